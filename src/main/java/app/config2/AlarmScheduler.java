/*
 * Schedules and cancels a repeating RTC_WAKEUP broadcast to AlarmReceiver. Both methods build the
 * same intent, with the same class, data URI and request code 0, so cancelAlarm resolves to the
 * PendingIntent that startRepeatingAlarm registered, and the two must change together.
 */
package app.config2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrivia.woaiphonics.view.receiver.AlarmReceiver;

public class AlarmScheduler {

    // Start Repeating Alarm
    public static void startRepeatingAlarm(Context context, long triggerAtTime, long interval){
        Intent intent = new Intent(context, AlarmReceiver.class);

        Uri eventUri = Uri.parse("content://calendar/calendar_alerts/" +
                1);
        // The data URI takes part in intent matching, so it must equal the one set in cancelAlarm.
        intent.setData(eventUri);

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so a repeat call replaces the
        // earlier schedule instead of adding a second alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Our first alarm will run at a specific time
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, pIntent);

    }

    // Cancel Alarm
    public static void cancelAlarm(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);

        Uri eventUri = Uri.parse("content://calendar/calendar_alerts/" +
                1);
        intent.setData(eventUri);

        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancel Alarm
        am.cancel(pIntent);
    }
}
