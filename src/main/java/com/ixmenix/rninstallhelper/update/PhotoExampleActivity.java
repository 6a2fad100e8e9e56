/*
 * Shows a static screen of example photos from its layout under a fixed title, with no other
 * behavior.
 */
package com.ixmenix.rninstallhelper.update;

import android.os.Bundle;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.rninstallhelper.R;

/**
 * 图片示例
 */
public class PhotoExampleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_example);
        mToolBarHelper.setTitle("图片示例");
    }
}
