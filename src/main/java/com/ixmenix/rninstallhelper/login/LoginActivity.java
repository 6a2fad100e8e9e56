/*
 * Login screen that also keeps first use behind an agreement popup and asks for runtime
 * permissions at most once every two days. initView wires the buttons and makes the two titles
 * inside login_agree clickable, each opening DefaultWebActivity with its own type. initData shows
 * AgreePopView when the application reports no agreement, underlines the two link texts and
 * decides whether to call checkMyPermission. submit sends the phone, password and push token with
 * svcName "Login". When a User is parsed from the reply, it is stored on GApplication and
 * MainActivity is opened.
 */
package com.ixmenix.rninstallhelper.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixmenix.base.DefaultWebActivity;
import com.ixmenix.base.GApplication;
import com.ixmenix.pojo.User;
import com.ixmenix.rninstallhelper.MainActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.support.AgreePopView;
import com.ixmenix.rnlibrary.base.RNBaseActivity;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.utils.TextSpanUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends RNBaseActivity
        implements View.OnClickListener, Init {

    private EditText et_userName;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_registered;
    private TextView tv_findPassword;
    private TextView tv_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    @Override
    public void initView() {
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_registered = (TextView) findViewById(R.id.tv_registered);
        tv_registered.setOnClickListener(this);
        tv_findPassword = (TextView) findViewById(R.id.tv_findPassword);
        tv_findPassword.setOnClickListener(this);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);

        TextSpanUtils.getBuilder()
                .click(getString(R.string.login_agree), getResources().getColor(R.color.colorPrimaryDark), new TextSpanUtils.OnClickListener() {
                    @Override
                    public void onClick(int index) {
                        Intent it = new Intent(LoginActivity.this, DefaultWebActivity.class);
                        // Index 0 maps to type "1" and index 1 to type "2"; any other index starts
                        // DefaultWebActivity with no type extra.
                        switch (index) {
                            case 0:
                                it.putExtra("type", "1");
                                break;
                            case 1:
                                it.putExtra("type", "2");
                                break;
                        }
                        startActivity(it);
                    }
                }, "《用户协议》", "《隐私政策》")
                .clickInto(tv_privacy);
    }

    @Override
    public void initData() {
        if (!((GApplication) getApplication()).isAgree()) {
            // The popup ignores both back presses and outside touches, so only AgreePopView's own
            // controls can close it.
            new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(new AgreePopView(this)).show();
        }
        // setFlags replaces all existing paint flags with underline plus anti-alias, rather than
        // adding to them.
        tv_registered.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_findPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //判断两天内授权权限
        long sincePermissionAsked = System.currentTimeMillis() - BApp.spUtil.getLong("permission", 0);
        // Two days is 1000*60*60*24*2 = 172,800,000 ms, which still fits in an int. When no
        // timestamp was ever saved the default 0 makes the difference the whole current time, so
        // the first launch always checks.
        if (sincePermissionAsked > (1000 * 60 * 60 * 24 * 2)){
            checkMyPermission();
        }
    }

    private void checkMyPermission() {
        // If any one of the four permissions is missing, all four are requested together under
        // request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // The timestamp is saved whether or not a request dialog was shown, which restarts the
        // two-day wait on every check.
        BApp.spUtil.putLong("permission",System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_registered:
                jumpActivity(false, null, RegisteredActivity.class);
                break;
            case R.id.tv_findPassword:
                jumpActivity(false, null, FindPasswordActivity.class);
                break;

        }
    }

    private void submit() {
        String userName = et_userName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CustomToast.showCustomToast(this, et_userName.getHint().toString());
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            CustomToast.showCustomToast(this, et_password.getHint().toString());
            return;
        }
        // Reached only after both trimmed fields are non-empty; an empty field shows its hint as
        // the toast instead.
        Map<String, Object> params = new HashMap<>();
        params.put("regTel", userName);
        params.put("password", password);
        params.put("tokenID", XGPushConfig.getToken(getApplicationContext()));
        params.put("svcName", "Login");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        User user = info.getObject(User.class);
                        // A null User leaves the user on this screen with no message; only a
                        // parsed User is stored and leads to MainActivity.
                        if (user != null) {
                            //登录成功
                            ((GApplication) getApplication()).setUser(user);
                            jumpActivity(true, null, MainActivity.class);
                        }
                    }
                }, "登录"));
    }
}
