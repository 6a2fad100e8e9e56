/*
 * Loading dialog whose content shows an image running an animation, and which a tap outside the
 * window cannot dismiss.
 */
package com.ixmenix.rnlibrary.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixmenix.rnlibrary.R;

/**
 * 等待层
 */
public class ProgressFragment extends RNBaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        // Inflated without a parent because the dialog window becomes its container through
        // setContentView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_progress, null, false);
        initView(view);
        dialog.setContentView(view);
        // Only outside taps are blocked; cancelling with the back key is not changed here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        ImageView imgProgress = view.findViewById(R.id.img_progress);
        imgProgress.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation));
    }
}
