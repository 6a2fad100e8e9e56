/*
 * Bottom dialog offering take photo, pick photo or cancel. The choice is passed to the IGetImage
 * given at construction, which does the actual work.
 */
package com.ixmenix.rnlibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenix.rnlibrary.R;

/**
 * 说明：选择图片来源，拍照或相册，由实现 IGetImage 的页面去取图
 */
public class ImagePickerDialog extends Dialog implements View.OnClickListener {

    public interface IGetImage {
        void takePhoto();

        void pickPhoto();
    }

    private IGetImage getImage;

    public ImagePickerDialog(Context context, IGetImage getImage) {
        super(context, R.style.bottomdialog);
        this.getImage = getImage;
        setContentView(R.layout.dialog_image_picker);
        // Anchors the window to the bottom of the screen, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so cancel needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            getImage.takePhoto();
        } else if (v.getId() == R.id.tv_pick_photo) {
            getImage.pickPhoto();
        }
    }
}
