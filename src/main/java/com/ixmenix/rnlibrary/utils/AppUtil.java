/*
 * Reads the app's label and version name from PackageManager into an AppInfo.
 */
package com.ixmenix.rnlibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 说明：应用信息
 */
public class AppUtil {

    public static AppInfo getAppInfo(Context context) {
        AppInfo info = new AppInfo();
        PackageManager pm = context.getPackageManager();
        // The label comes from the application info, not the package lookup, so it is set even if
        // the lookup below fails.
        info.name = context.getApplicationInfo().loadLabel(pm).toString();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            info.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static class AppInfo {
        private String name;
        private String versionName;

        public String getName() {
            return name;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
