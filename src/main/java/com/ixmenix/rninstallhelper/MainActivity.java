/*
 * Home screen with four buttons, each opening one screen: the order list, location, signal check
 * or settings. The activity is its own click listener and picks the target by the clicked view's
 * id. Every target is started through the base class's jumpActivity with false and null arguments.
 */
package com.ixmenix.rninstallhelper;

import android.os.Bundle;
import android.view.View;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.rninstallhelper.location.LocationActivity;
import com.ixmenix.rninstallhelper.order.OrderListActivity;
import com.ixmenix.rninstallhelper.setting.SettingActivity;
import com.ixmenix.rninstallhelper.signal.CheckSignalActivity;

/**
 * Home screen: one entry for each area of the app.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is BaseActivity's setContentView, which creates mToolBarHelper, so the title can
        // only be set after it.
        setContentView(R.layout.activity_main);
        mToolBarHelper.setTitle(getString(R.string.app_name));
        findViewById(R.id.btn_order).setOnClickListener(this);
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_signal).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_order:
                jumpActivity(false, null, OrderListActivity.class);
                break;
            case R.id.btn_location:
                jumpActivity(false, null, LocationActivity.class);
                break;
            case R.id.btn_signal:
                jumpActivity(false, null, CheckSignalActivity.class);
                break;
            case R.id.btn_setting:
                jumpActivity(false, null, SettingActivity.class);
                break;
        }
    }
}
