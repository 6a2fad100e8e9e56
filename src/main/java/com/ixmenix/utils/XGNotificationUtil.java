/*
 * Helpers around pushed XGNotifaction messages and the app's process state. sendNotice turns a
 * message into a system notification whose tap sends a broadcast carrying the message content.
 * getExtraValue reads the optional custom1 field from the message's custom JSON. clearNotify
 * removes this app's posted notifications, while isMainProcess and isOnForeground scan
 * ActivityManager's running-process list. The methods share no state and can be called in any
 * order.
 */
package com.ixmenix.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lxj.xpopup.R;
import com.tencent.android.tpush.XGNotifaction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XGNotificationUtil {

    /**
     * 在通知栏展示信息
     */
    public static void sendNotice( Context context, XGNotifaction xgNotifaction) throws JSONException {
        // The content is used three times: as the broadcast's Value extra, as the collapsed and
        // expanded text, and as the summary line.
        String value=xgNotifaction.getContent();
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        // 点击通知时发送广播给 NotificationBroadcastReceiver
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("Value", value);
        // Extras are not compared when matching PendingIntents, so the notify id is the request
        // code: each notice keeps its own value, and one that replaces a notice updates it.
        // ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, xgNotifaction.getNotifyId(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(com.ixmenix.rninstallhelper.R.mipmap.ic_launcher).setWhen(System.currentTimeMillis())
                .setContentTitle(xgNotifaction.getTitle())
                .setTicker(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setContentText(xgNotifaction.getContent()).setStyle(new NotificationCompat.BigTextStyle()
                .bigText(xgNotifaction.getContent())
                .setBigContentTitle(xgNotifaction.getTitle())
                .setSummaryText(value));
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(defaultSoundUri);
        // Auto-cancel removes the notice once tapped; setDefaults(0) clears the default sound,
        // vibration and lights flags, so the explicitly set sound above still plays but no default
        // vibration or lights are added.
        builder.setAutoCancel(true).setDefaults(0).build();
        manager.notify(xgNotifaction.getNotifyId(), builder.build(
        ));

    }
    /**
     * 获取透传信息
     */
    public static String getExtraValue(XGNotifaction xgNotifaction) throws JSONException {
        // Null or empty custom content yields an empty string without parsing; malformed JSON
        // throws JSONException to the caller.
        if (xgNotifaction.getCustomContent() == null || xgNotifaction.getCustomContent().length() == 0) {
            return "";
        }
        JSONObject json = new JSONObject(xgNotifaction.getCustomContent());
        // isNull is true both when custom1 is absent and when it holds JSON null, so
        // {"custom1":null} returns "" while {"custom1":"abc"} returns "abc".
        if (!json.isNull("custom1")) {
            return json.getString("custom1");
        }
        return "";
    }


    /**
     * 清除通知栏
     */
    public static void clearNotify(Context activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * 是不是主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both pid and name must match: a secondary process named package plus ":suffix" has a
            // different name, so it returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 应用是否在前台
     */
    public static boolean isOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // The first entry named after the package decides; only exact IMPORTANCE_FOREGROUND
        // counts, so a visible but not foreground process returns false, as does a list without
        // the package.
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
