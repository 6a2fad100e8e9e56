package com.ixmenix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixmenix.rninstallhelper.R;

/**
 * 加载框
 */
public class LoadingUtils {

    /** A spinning loading dialog that back and outside taps don't close; white puts it on a white card. */
    public static Dialog createLoadingDialog(Context context, boolean white) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_progress, null);
        if (white) {
            view.setBackgroundColor(Color.WHITE);
        }
        view.findViewById(R.id.img_progress).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }
}
