package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (a push service, not served by Maven Central): the app's
 * handler for each delivered message.
 */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction xGNotifaction);
}
