/*
 * Wraps an Android Dialog styled with bottomdialog. Its content view is inflated from the
 * subclass's layout and handed to initView, and the dialog is then shown centered, full width and
 * not cancelable. Either construct it with content built at once, or use the delayInit constructor
 * and call initData before showing.
 */
package com.ixmenix.rninstallhelper.support;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixmenix.rninstallhelper.R;

public abstract class CenterPopupView<T> {

    protected Dialog dialog;
    protected T data;
    protected Context context;

    /**
     * initView runs inside this constructor, before the subclass's field initializers and
     * constructor body have run. In this form data is still null.
     */
    CenterPopupView(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.bottomdialog);
        View contentView = View.inflate(context, getImplLayoutId(), null);
        initView(contentView);
        dialog.setContentView(contentView);
    }

    CenterPopupView(Context context, T data) {
        this.context = context;
        dialog = new Dialog(context, R.style.bottomdialog);
        View contentView = View.inflate(context, getImplLayoutId(), null);
        // data is assigned before initView so the subclass can read it while binding views.
        this.data = data;
        initView(contentView);
        dialog.setContentView(contentView);
    }

    /**
     * This form only creates the dialog; the content stays empty until initData inflates and binds
     * it.
     */
    public CenterPopupView(Context context, boolean delayInit) {
        this.context = context;
        dialog = new Dialog(context, R.style.bottomdialog);
    }

    public void initData() {
        View contentView = View.inflate(context, getImplLayoutId(), null);
        initView(contentView);
        dialog.setContentView(contentView);
    }


    protected abstract void initView(View view);

    /**
     * Returns 0, which names no layout, so subclasses override it to supply the resource to
     * inflate.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * The window is centered, not bottom-aligned. A dialog that is already showing is left
     * untouched, and setCancelable(false) stops back presses and outside taps from closing it.
     */
    public void showBottomDialog() {
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
