/*
 * Checks that a message delivered through XGPushManager.deliver becomes a system notification, and
 * that tapping it opens MainActivity only while the app is in the background. It also checks that
 * each notification keeps its own message, and how the custom1 extra is read. deliverAndTap serves
 * both tap tests: it posts notification 7, checks its title and text, sends its content intent and
 * requires every notification to be cleared.
 */
package com.ixmenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ixmenix.rninstallhelper.MainActivity;
import com.ixmenix.testsupport.AppTest;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;

import java.util.Collections;

public class PushTest extends AppTest {

    /** Delivers a message through the push stand-in and taps its notification. */
    private NotificationManager deliverAndTap() throws Exception {
        XGPushManager.deliver(new XGNotifaction(7, "新订单", "您有一个新的安装订单", null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the first XGNotifaction argument, 7.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("新订单", shadowOf(notification).getContentTitle());
        assertEquals("您有一个新的安装订单", shadowOf(notification).getContentText());
        notification.contentIntent.send();
        // Idling lets whatever the content intent triggers run before the notification count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        return manager;
    }

    @Test
    public void pushedMessageBecomesANotificationWhoseTapOpensTheApp() throws Exception {
        ActivityManager.RunningAppProcessInfo background =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED makes the app's own process look backgrounded, which is the case where
        // a tap must start MainActivity.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        deliverAndTap();
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tapInTheForegroundOnlyClearsTheNotifications() throws Exception {
        deliverAndTap();
        // With no process list set up, the app counts as foreground, so the tap only clears
        // notifications and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void eachNotificationKeepsItsOwnMessage() {
        XGPushManager.deliver(new XGNotifaction(7, "新订单", "第一条", null));
        XGPushManager.deliver(new XGNotifaction(8, "新订单", "第二条", null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each PendingIntent's saved Intent carries its message under Value; ids 7 and 8 must not
        // end up sharing one intent.
        Intent first = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        Intent second = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals("第一条", first.getStringExtra("Value"));
        assertEquals("第二条", second.getStringExtra("Value"));
    }

    @Test
    public void extraValueIsCustom1OrEmpty() throws Exception {
        // custom1 is read from the JSON in the fourth argument; empty content or a missing key
        // gives an empty string, not null.
        assertEquals("DD20261200001", XGNotificationUtil.getExtraValue(
                new XGNotifaction(1, "t", "c", "{\"custom1\":\"DD20261200001\"}")));
        assertEquals("", XGNotificationUtil.getExtraValue(new XGNotifaction(1, "t", "c", "")));
        assertEquals("", XGNotificationUtil.getExtraValue(new XGNotifaction(1, "t", "c", "{\"custom2\":\"x\"}")));
    }
}
