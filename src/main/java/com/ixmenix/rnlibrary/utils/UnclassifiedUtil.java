/*
 * Holds a static check for whether a service with a given fully qualified class name is currently
 * running, and a private constructor that throws so the class cannot be instantiated.
 */
package com.ixmenix.rnlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;

public class UnclassifiedUtil {
    private UnclassifiedUtil() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 判断服务是否运行
     * @param mContext
     * @param serviceName 服务的完整类名
     */
    public static boolean isRunningService(Context mContext, String serviceName) {
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 1000 entries the ActivityManager reports are searched, and the match is
        // an exact class name comparison.
        for (ActivityManager.RunningServiceInfo runningService : myManager.getRunningServices(1000)) {
            if (serviceName.equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
