/*
 * Lets the logged-in user reset their password with an SMS code. Tapping the code label asks the
 * server to text a code to the user's registered phone and starts a 60-second countdown. Tapping
 * the confirm button checks the three fields and submits them. Both requests send a HashMap whose
 * svcName picks the server operation, run through applyIoSchedulers and report back through
 * NetworkSub. Success is shown only when the result's string form is "true", and the countdown
 * view is released in onDestroy.
 */
package com.ixmenix.rninstallhelper.setting;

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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,Init {
    private EditText et_code;
    private EditText et_password;
    private EditText et_confirmPassword;
    private Button btn_yes;
    /**
     * This label both triggers the SMS request and shows the remaining seconds, so it holds a
     * running countdown until onDestroy releases it.
     */
    private CountDownTextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The views are bound before any click can arrive, because requestData and onClick read
        // these fields.
        initView();
        initData();
    }

    @Override
    public void initView() {
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_password = findViewById(R.id.et_password);
        et_confirmPassword = findViewById(R.id.et_confirmPassword);
    }

    @Override
    public void initData() {
        mToolBarHelper.setTitle("修改密码");
    }

    //修改密码接口
    protected void requestData(){
        // Fields are checked in screen order, and the first empty one stops the request with its
        // own hint as the toast text. Input is trimmed, so an entry of only spaces counts as
        // empty.
        String regCode = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(regCode)){
            CustomToast.showCustomToast(this, et_code.getHint().toString());
            return;
        }
        String pwd1 = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1)){
            CustomToast.showCustomToast(this, et_password.getHint().toString());
            return;
        }
        String pwd2 = et_confirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)){
            CustomToast.showCustomToast(this, et_confirmPassword.getHint().toString());
            return;
        }
        // Only the two password entries are compared here; whether the code is valid is decided by
        // the server through validValue.
        if (!TextUtils.equals(pwd1,pwd2)){
            CustomToast.showCustomToast(this,"两次输入的密码不一致");
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        // The phone number comes from the logged-in user rather than from input, so the request
        // always targets the current account.
        info.put("regTel",user.getRegTel());
        info.put("validCode", regCode);
        info.put("firstPassword",pwd1);
        info.put("secondPassword",pwd2);
        info.put("svcName", "SetPassword");

        HttpManager.getInstance().submit(info)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        // Any result other than "true" shows nothing from this callback.
                        if (TextUtils.equals("true",info.getResult().toString())){
                            CustomToast.showCustomToast(ChangePasswordActivity.this,"修改密码成功");
                        }
                    }
                },"修改密码"));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_yes:
                requestData();
                break;
            case R.id.tv_code:
                // 点击发送验证码，开启倒计时
                getTelCode();
                // The countdown starts as soon as the request is submitted, without waiting for
                // the reply, so it runs even if sending the code fails.
                tv_code.setMaxNumber(60);
                tv_code.startCountDown();
                break;
            default:
                break;
        }
    }

    //获取手机验证码
    private void getTelCode() {
        HashMap<String, Object> map = new HashMap<>();
        // The code is sent to the same registered number that requestData later submits as regTel.
        map.put("tel", user.getRegTel());
        map.put("svcName", "SendValidCode_SetPassword");
        HttpManager.getInstance().submit(map)
                .compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        if (TextUtils.equals(info.getResult().toString(), "true")){
                            CustomToast.showCustomToast(ChangePasswordActivity.this,"短信验证码已发送，请注意查收！");
                        }
                    }
                },"登录"));
    }


    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView assigned the view. The
        // countdown is released before super.onDestroy runs.
        if (tv_code != null){
            tv_code.onRelease();
        }
        super.onDestroy();
    }
}
