/*
 * Registration screen. Tapping tv_code checks that the phone is exactly 11 characters, posts
 * "SendValidCode_Reg" and starts a 60-step countdown on tv_code. btn_registered checks phone,
 * code, user name and both passwords in that order, then posts "Reg" with all of them. Each reply
 * counts as success only when the string form of its result is "true". A successful registration
 * shows a toast and closes the screen, and onDestroy releases the countdown view.
 */
package com.ixmenix.rninstallhelper.login;

import android.os.Bundle;
import android.text.TextUtils;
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

public class RegisteredActivity extends BaseActivity implements View.OnClickListener, Init {

    private EditText et_tel;
    private EditText et_code;
    private CountDownTextView tv_code;
    private EditText et_user;
    private EditText et_confirmPassword;
    private EditText et_password;
    private Button btn_registered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
        initData();
    }

    @Override
    public void initView() {
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (CountDownTextView) findViewById(R.id.tv_code);
        et_user = (EditText) findViewById(R.id.et_user);
        tv_code.setOnClickListener(this);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
        btn_registered = (Button) findViewById(R.id.btn_registered);
        btn_registered.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_registered:
                submit();
                break;
            case R.id.tv_code:
                if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
                    CustomToast.showCustomToast(this, getString(R.string.input_tel));
                    return;
                }
                // Length is measured on the trimmed text, so "1380000000" (10 characters) is
                // rejected with error_bit; the characters are not checked to be digits.
                if (et_tel.getText().toString().trim().length() != 11) {
                    CustomToast.showCustomToast(this, getString(R.string.error_bit));
                    return;
                }
                // The request is sent first and the countdown starts in the same click, so the
                // countdown runs whatever the server replies.
                getTelCode();
                tv_code.setMaxNumber(60);
                tv_code.startCountDown();
                break;
        }
    }

    private void getTelCode() {
        Map<String, Object> params = new HashMap<>();
        // The phone is read again from et_tel rather than passed in, which gives the same trimmed
        // value checked in onClick.
        params.put("tel", et_tel.getText().toString().trim());
        params.put("svcName", "SendValidCode_Reg");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        if (TextUtils.equals(info.getResult().toString(), "true")){
                            CustomToast.showCustomToast(RegisteredActivity.this, "短信验证码已发送，请注意查收！");
                        }
                    }
                }, "登录"));
    }

    private void submit() {
        String tel = et_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            CustomToast.showCustomToast(this, getString(R.string.input_tel));
            return;
        }
        // Repeats the 11-character rule from the code button, so a submit made without first
        // requesting a code is still checked.
        if (et_tel.getText().toString().trim().length() != 11) {
            CustomToast.showCustomToast(this, getString(R.string.error_bit));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CustomToast.showCustomToast(this, et_code.getHint().toString());
            return;
        }
        String userName = et_user.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CustomToast.showCustomToast(this, et_user.getHint().toString());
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

        // Both passwords are trimmed before the comparison, and both copies are sent once they
        // match.
        if (!TextUtils.equals(password, confirPassword)) {
            CustomToast.showCustomToast(this, "两次输入的密码不一致");
            return;
        }


        Map<String, Object> params = new HashMap<>();
        params.put("regTel", tel);
        params.put("validCode", code);
        // userName is the separate name from et_user, while the phone number is sent as "regTel".
        params.put("userName", userName);
        params.put("firstPassword", password);
        params.put("secondPassword", confirPassword);
        params.put("svcName", "Reg");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        // Any result other than "true" leaves the form filled in, so the user can
                        // correct it and submit again.
                        if (TextUtils.equals(info.getResult().toString(), "true")){
                            //注册成功
                            CustomToast.showCustomToast(RegisteredActivity.this, "注册成功");
                            finish();
                        }
                    }
                }, "登录"));
    }

    @Override
    protected void onDestroy() {
        // Guarded because tv_code is only assigned in initView; the countdown view is released
        // before super.onDestroy.
        if (tv_code != null){
            tv_code.onRelease();
        }
        super.onDestroy();
    }
}
