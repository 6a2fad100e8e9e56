/*
 * Shows a centered consent popup whose body text links to the user agreement and privacy policy
 * pages. Its two buttons either leave or accept. Declining finishes the hosting activity.
 * Accepting records consent on the application object, calls the optional OnAgreeListener and
 * dismisses the popup.
 */
package com.ixmenix.rninstallhelper.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ixmenix.base.DefaultWebActivity;
import com.ixmenix.base.GApplication;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.utils.TextSpanUtils;

/**
 * 隐私政策弹框
 */
public class AgreePopView extends com.lxj.xpopup.core.CenterPopupView {

    public AgreePopView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_no = findViewById(R.id.tv_no);
        TextView tv_yes = findViewById(R.id.tv_yes);
        // The click builder turns the two bracketed titles into colored clickable spans inside
        // tv_content. Each span opens DefaultWebActivity, and the position passed to onClick
        // decides which page type is requested.
        TextSpanUtils.getBuilder()
                .click(StringUtils.getString(R.string.pop_agree), getResources().getColor(R.color.colorPrimaryDark), new TextSpanUtils.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(getContext(),DefaultWebActivity.class);
                        // Position 0 sends type "1" and position 1 sends type "2". Any other
                        // position starts the activity with no type extra.
                        switch (position){
                            case 0:
                                intent.putExtra("type","1");
                                break;
                            case 1:
                                intent.putExtra("type","2");
                                break;
                        }
                        getContext().startActivity(intent);
                    }
                },"《用户协议》","《隐私政策》")
                .clickInto(tv_content);

        // The cast requires the popup to be created with an Activity as its context; otherwise
        // tapping decline throws ClassCastException.
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
        tv_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GApplication) getContext().getApplicationContext()).setAgree(true);
                if (onAgreeListener != null) {
                    onAgreeListener.agree();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_agree;
    }

    private OnAgreeListener onAgreeListener;

    public interface OnAgreeListener {
        void agree();
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null turns the
     * callback off.
     */
    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }
}
