/*
 * Password-reset screen. The user first requests an SMS code by tapping tv_code, then submits
 * phone, code and the new password twice with btn_yes. getTelCode checks only that the phone is
 * non-empty, starts a 60-step countdown and posts "SendValidCode_ForgetPassword". requestData
 * checks all four fields in order, stops at the first empty one or at a password mismatch, and
 * posts "ForgetPassword". A reply counts as success only when the string form of its result is
 * "true". A successful reset closes the screen, and onDestroy releases the countdown view.
 */
package com.ixmenix.rninstallhelper.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.rnlibrary.view.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, Init {

    /**
     * et_userName holds the phone number: it is sent as "regTel" for the reset and as "tel" when a
     * code is requested.
     */
    private EditText et_userName, et_code, et_confirmPassword, et_password;
    private CountDownTextView tv_code;
    private Button btn_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
        initData();
    }

    @Override
    public void initView() {
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (CountDownTextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
        et_userName = (EditText) findViewById(R.id.et_userName);
    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("找回密码");
    }

    protected void requestData(){
        String userName = et_userName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            // Each field's own hint text doubles as its error toast, so the message wording comes
            // from the layout.
            CustomToast.showCustomToast(this, et_userName.getHint().toString());
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CustomToast.showCustomToast(this, et_code.getHint().toString());
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            CustomToast.showCustomToast(this, et_password.getHint().toString());
            return;
        }
        String confirPassword = et_confirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirPassword)) {
            CustomToast.showCustomToast(this, et_confirmPassword.getHint().toString());
            return;
        }
        // Both entries are trimmed before the comparison, so "abc " and "abc" count as equal and
        // "abc" is what gets sent.
        if (!TextUtils.equals(password, confirPassword)) {
            CustomToast.showCustomToast(this, "两次输入的密码不一致");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("regTel", userName);
        params.put("validCode", code);
        params.put("firstPassword", password);
        params.put("secondPassword", confirPassword);
        params.put("svcName", "ForgetPassword");
        Log.d(TAG, "requestData: ForgetPassword");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        // toString is called on the result, so a Boolean true and the string
                        // "true" both match; any other value leaves the screen open with no
                        // message.
                        if (TextUtils.equals("true", info.getResult().toString())) {
                            // finish only schedules the activity's end, so the activity context is
                            // still usable for the toast shown right after.
                            finish();
                            CustomToast.showCustomToast(FindPasswordActivity.this, "找回密码成功");
                        }
                    }
                }, "找回密码"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_code:
                getTelCode();
                break;
            case R.id.btn_yes:
                requestData();
                break;
        }
    }

    private void getTelCode() {
        String userName = et_userName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CustomToast.showCustomToast(this, et_userName.getHint().toString());
            return;
        }

        // The countdown starts before the request is sent, so it runs even when the code fails to
        // send.
        tv_code.setMaxNumber(60);
        tv_code.startCountDown();
        Map<String, Object> params = new HashMap<>();
        params.put("tel", userName);
        params.put("svcName", "SendValidCode_ForgetPassword");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        if (TextUtils.equals(info.getResult().toString(), "true")){
                            CustomToast.showCustomToast(FindPasswordActivity.this, "短信验证码已发送，请注意查收！");
                        }
                    }
                }, "登录"));
    }

    @Override
    protected void onDestroy() {
        // Guarded because tv_code is only assigned in initView; the countdown view is released
        // before the activity itself is torn down.
        if (tv_code != null){
            tv_code.onRelease();
        }
        super.onDestroy();
    }
}
