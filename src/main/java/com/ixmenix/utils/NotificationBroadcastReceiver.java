/*
 * Handles the notification_clicked broadcast by bringing up MainActivity when the app is not in
 * the foreground, then clearing all of this app's notifications.
 */
package com.ixmenix.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmenix.rninstallhelper.MainActivity;

/**
 * 广播接受者用于处理跳转逻辑
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("notification_clicked",intent.getAction())) {
            String msgContent = intent.getStringExtra("Value");
            if (!XGNotificationUtil.isOnForeground(context)) {
                //如果该APP没有在前台执行，则启动该Activity
                Intent target = new Intent(context, MainActivity.class);
                // A receiver's context is not an Activity, so starting one from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(target);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }

    }
}
