package com.ixmenix.base;

import com.blankj.utilcode.util.Utils;
import com.ixmenix.pojo.User;
import com.ixmenix.rnlibrary.base.BaseApplication;

/**
 * Keeps the logged-in user and whether the privacy agreement was accepted.
 */
public class GApplication extends BaseApplication {

    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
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
        return spUtil.getBoolean("agree", false);
    }

    public void setAgree(boolean agree) {
        spUtil.putBoolean("agree", agree);
    }

    public void clearData() {
        user = null;
    }
}
