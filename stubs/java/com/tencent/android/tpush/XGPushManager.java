package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent push SDK (a push service, not served by Maven Central): registering
 * makes the device token and turns delivery on; deliver is the push channel's side, handing a
 * message that arrived to the app's callback.
 */
public class XGPushManager {

    private static boolean registered;
    private static XGPushNotifactionCallback callback;

    public static void registerPush(Context context) {
        XGPushConfig.getToken(context);
        registered = true;
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback notifactionCallback) {
        callback = notifactionCallback;
    }

    /** Hands a pushed message to the app, once it has registered and set its callback. */
    public static void deliver(XGNotifaction notifaction) {
        if (registered && callback != null) {
            callback.handleNotify(notifaction);
        }
    }
}
