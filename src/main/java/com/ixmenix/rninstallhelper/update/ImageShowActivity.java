/*
 * Displays one image, loaded with Glide from the string passed in the "ImagePath" extra, under a
 * fixed title.
 */
package com.ixmenix.rninstallhelper.update;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixmenix.base.BaseActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.interfaces.Init;

public class ImageShowActivity extends BaseActivity implements Init {

    private ImageView img_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        // initView must run first because initData loads into img_show.
        initView();
        initData();
    }

    @Override
    public void initView() {
        img_show = findViewById(R.id.img_show);
    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("图片详情");
        if (getIntent() != null) {
            // The path is read as a plain string extra; if the extra is missing, this yields null.
            String path = getIntent().getStringExtra("ImagePath");
            Glide.with(this).load(path).into(img_show);
        }
    }
}
