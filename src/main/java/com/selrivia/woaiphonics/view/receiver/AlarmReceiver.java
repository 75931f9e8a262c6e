/*
 * Turns each broadcast it receives into the same fixed reminder notification. onReceive logs the
 * arrival and calls sendNotification, which builds the notification, registers a channel on
 * Android 8.0 and later, and posts it.
 */
package com.selrivia.woaiphonics.view.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.selrivia.woaiphonics.R;

public class AlarmReceiver extends BroadcastReceiver {
    // 通知ID
    private static final int NOTIFICATION_ID = 1001;
    // 通知标志
    private static final int NOTIFICATION_FLAG=3;
    // 通知管理器
    private NotificationManager m_notificationMgr = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("hdd", "--------收到提醒");
        this.sendNotification(context);
    }

    /**
     * Every call posts under the same NOTIFICATION_ID, so a new reminder replaces one that is
     * still showing instead of adding another.
     */
    private void sendNotification(Context context) {
        //设置创建通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建通知Builder
        Notification.Builder builder = new Notification.Builder(context);
        //等等各种设置
        builder.setContentText("坚持学习，成就更好的未来。")
                .setContentTitle("52拼音").setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis());
        // From API 26 a notification must belong to a channel to be shown. Creating a channel
        // whose id already exists adds no second channel, so running this on every alarm still
        // leaves one channel, "001".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "001";
            NotificationChannel channel = new NotificationChannel(id, "my_channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
            builder.setChannelId(id);
        }
        //构建通知
        Notification notification = builder.build();
        //发送通知
        manager.notify(NOTIFICATION_ID, notification);
    }

}
