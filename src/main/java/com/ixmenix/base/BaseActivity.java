/*
 * Base for screens that wrap their layout in ToolBarHelper's toolbar and read the logged-in user
 * from GApplication in onCreate. The toolbar's back arrow finishes the activity. Subclasses set
 * the title through mToolBarHelper after they call setContentView(int).
 */
package com.ixmenix.base;

import android.os.Bundle;
import android.view.View;

import com.ixmenix.pojo.User;
import com.ixmenix.rnlibrary.base.RNBaseActivity;
import com.ixmenix.rnlibrary.utils.ToolBarHelper;

/**
 * Activity with the app's toolbar above its layout and the logged-in user at hand.
 */
public class BaseActivity extends RNBaseActivity {

    public GApplication app;
    public User user;
    public ToolBarHelper mToolBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GApplication) getApplication();
        user = app.getLoginUser();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Because setContentView(int) is overridden, subclasses get the toolbar just by setting
        // their layout. The call below takes a View, so it does not recurse into this method.
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(mToolBarHelper.getToolBar());
        // The action bar's own title is hidden; screens set titles through mToolBarHelper instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBarHelper.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
