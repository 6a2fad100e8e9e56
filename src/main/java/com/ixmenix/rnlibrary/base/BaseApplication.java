/*
 * Application subclass that creates a preferences helper on start and keeps a lazily created list
 * of live activities, which finishAllActivities finishes in one pass.
 */
package com.ixmenix.rnlibrary.base;

import android.app.Activity;
import android.app.Application;

import com.ixmenix.rnlibrary.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    public SPUtil spUtil;

    /**
     * RNBaseActivity adds each activity in onCreate and removes it in onDestroy.
     */
    private List<Activity> activities;

    @Override
    public void onCreate() {
        super.onCreate();

        spUtil=new SPUtil(this,"RN_SP");
    }

    public List<Activity> getActivityList(){
        if(activities==null)
            activities=new ArrayList<>();

        return activities;
    }

    public void finishAllActivities() {
        if(activities!=null&&activities.size()!=0)
            for (Activity a : activities) {
                a.finish();
            }
    }
}
