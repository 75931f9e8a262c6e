/*
 * Schedules and cancels a repeating RTC_WAKEUP broadcast to AlarmReceiver. Both methods build the
 * same Intent with the same data URI and request code 0. AlarmManager matches PendingIntents by
 * Intent.filterEquals, which compares component and data, so cancel finds the alarm that was set,
 * and a new set replaces the earlier alarm rather than adding a second one.
 */
package com.selrivia.woaiphonics.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrivia.woaiphonics.view.receiver.AlarmReceiver;

/**
 * 说明：闹钟提醒补充
 */
public class AlarmTimer {
    public static void setRepeatingAlarmTimer(Context context, long firstTime, long timeSpace)
    {

        Intent myIntent=new Intent(context,AlarmReceiver.class);

        myIntent.setData(Uri.parse("content://calendar/calendar_alerts/1"));

        PendingIntent pi = PendingIntent.getBroadcast(context,0,myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // firstTime is wall-clock epoch milliseconds, and timeSpace is the repeat interval in
        // milliseconds, for example 86400000 for once a day.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,firstTime,timeSpace,pi);

    }


    public static void cancelAlarmTimer(Context context){
        //取消AlarmManager
        Intent myIntent=new Intent(context,AlarmReceiver.class);

        // Must stay identical to the data set in setRepeatingAlarmTimer, or the PendingIntent will
        // not match and the alarm keeps firing.
        myIntent.setData(Uri.parse("content://calendar/calendar_alerts/1"));

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, myIntent,
                0);

        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarm.cancel(sender);
    }
}
