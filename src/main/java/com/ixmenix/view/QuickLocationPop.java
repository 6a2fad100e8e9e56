/*
 * Centered popup that shows a caller-supplied title and forwards its two buttons to a
 * forgetPwdInterface listener. The title is stored by the constructor and only applied in
 * onCreate, once the pop_quick_location layout has been inflated.
 */
package com.ixmenix.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixmenix.rninstallhelper.R;

public class QuickLocationPop extends CenterPopupView {
    private TextView tvTitle,tvCheckPermission,tvAgain;
    private String mTitle;

    public QuickLocationPop(Context context,String title) {
        super(context);
        mTitle=title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle=findViewById(R.id.tv_title);
        // The permission-check button is the view with id tvForgetPwd in this layout.
        tvCheckPermission=findViewById(R.id.tvForgetPwd);
        tvAgain=findViewById(R.id.tvAgain);
        tvTitle.setText(mTitle);
        tvCheckPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set before or after the popup
                // is shown; with none set, taps do nothing.
                if (forgetPwdInterface != null) {
                    forgetPwdInterface.onCheckPermission();
                }
            }
        });
        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forgetPwdInterface != null) {
                    forgetPwdInterface.again();
                }
            }
        });
    }

    /**
     * Single listener; a later setForgetPwdInterface call replaces it.
     */
    private forgetPwdInterface forgetPwdInterface;

    public void setForgetPwdInterface(QuickLocationPop.forgetPwdInterface forgetPwdInterface) {
        this.forgetPwdInterface = forgetPwdInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_quick_location;
    }

    /**
     * onCheckPermission is called by tvCheckPermission and again by tvAgain.
     */
    public interface forgetPwdInterface{
        void onCheckPermission();
        void again();
    }
}
