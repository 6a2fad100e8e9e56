/*
 * Application object that keeps the logged-in user in memory and keeps the privacy-agreement flag
 * in spUtil under "agree". On start it initialises utilcode's Utils. In the main process only, it
 * registers for XG push and shows each received message through XGNotificationUtil.sendNotice. The
 * user is lost with the process or when clearData runs, while the agree flag persists.
 */
package com.ixmenix.base;

import com.blankj.utilcode.util.Utils;
import com.ixmenix.pojo.User;
import com.ixmenix.rnlibrary.base.BaseApplication;
import com.ixmenix.utils.XGNotificationUtil;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import org.json.JSONException;

/**
 * Keeps the logged-in user and whether the privacy agreement was accepted; registers for push.
 */
public class GApplication extends BaseApplication {

    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Every process of the app creates its own Application, so this check keeps push
        // registration from repeating in the others.
        if (XGNotificationUtil.isMainProcess(this)) {
            // 注册信鸽推送，收到的消息在通知栏展示
            XGPushManager.registerPush(this);
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    try {
                        XGNotificationUtil.sendNotice(GApplication.this, xGNotifaction);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Not getUser(): the framework the build compiles against has a ContextWrapper.getUser().
     */
    public User getLoginUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isAgree() {
        // Defaults to false, so the agreement counts as not accepted until setAgree(true) is
        // called.
        return spUtil.getBoolean("agree", false);
    }

    public void setAgree(boolean agree) {
        spUtil.putBoolean("agree", agree);
    }

    public void clearData() {
        user = null;
    }
}
