/*
 * Looks up and shows the latest GPS position for a vehicle device ID. The ID comes from the Order
 * in the launching Intent, or the user types it and taps ll_location. Both paths end in
 * requestPosition, which posts a "GetGPSData" request through HttpManager. When the reply holds a
 * position with both coordinates, showInfoWindow reveals the card. initView must run before
 * initData, because initData writes into et_location and may start a request whose result is shown
 * in views found by initView.
 */
package com.ixmenix.rninstallhelper.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.pojo.GPSInfo;
import com.ixmenix.pojo.GPSInfoItems;
import com.ixmenix.pojo.Order;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;
import com.ixmenix.rnlibrary.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位界面
 */
public class LocationActivity extends BaseActivity implements Init, View.OnClickListener {

    /**
     * Set only from the "Order" Serializable extra; stays null when the activity is started
     * without it.
     */
    private Order order;
    CardView cv_content;
    TextView tvAddress;
    TextView tvTime;
    TextView tvSpeed;
    TextView tvStatus;
    private LinearLayout ll_location;
    private EditText et_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initView();
        initData();
    }

    @Override
    public void initView() {
        cv_content = (CardView)findViewById(R.id.cv_content);
        tvAddress = (TextView) findViewById(R.id.tv_Address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);
        et_location = (EditText) findViewById(R.id.et_location);
        // The card stays hidden until a reply carries a first GPS entry with non-empty latitude
        // and longitude.
        ViewUtil.setInvisible(cv_content);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Bundle bl = getIntent().getExtras();
            // Extras can be absent, so the null check keeps getSerializable from being called on a
            // null Bundle.
            if (bl !=null )order = (Order) bl.getSerializable("Order");
            if (order != null) {
                // Only customer type 0 triggers an automatic lookup with the old device ID; for
                // any other type the user must enter an ID and tap.
                if (order.getCustomerType() == 0){
                    et_location.setText(order.getOldDeviceID());
                    requestPosition(order.getOldDeviceID());
                }
            }
        }
        mToolBarHelper.setTitle("定位");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_location:
                String deviceId = et_location.getText().toString().trim();
                if (TextUtils.isEmpty(deviceId)){
                    CustomToast.showCustomToast(this, "请输入车载号！");
                    return;
                }
                // Accepts only 11 or 13 characters that start with "1"; for example "13800000000"
                // passes, while "23800000000" and a 12-character ID are rejected with a toast.
                // Other characters are not checked to be digits.
                if (deviceId.length() != 11 && deviceId.length() != 13) {
                    CustomToast.showCustomToast(this, "只支持11位或者13位车载号！");
                    return;
                }
                if (!deviceId.startsWith("1")) {
                    CustomToast.showCustomToast(this, "车载号是以1开头的数字！");
                    return;
                }
                requestPosition(deviceId);
                break;
        }
    }

    protected void requestPosition(String deviceID) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceID", deviceID);
        params.put("svcName", "GetGPSData");
        HttpManager.getInstance().submit(params).compose(applyIoSchedulers())
                .subscribe(new NetworkSub(this, new RequestImp() {
                    @Override
                    public void onRequestSucceed(ResponseInfo info) {
                        GPSInfoItems item = info.getObject(GPSInfoItems.class);
                        // Only the first entry of the returned list is used; an empty list becomes
                        // null and falls into the "no position" toast below.
                        GPSInfo gpsInfo = item.getData().isEmpty() ? null : item.getData().get(0);
                        // An empty list or a null first entry means there is no fix, so the card
                        // stays hidden.
                        if (gpsInfo == null) {
                            CustomToast.showCustomToast(LocationActivity.this, "暂无最新位置");
                            return;
                        }
                        // Latitude and then longitude must both be non-empty; either one empty
                        // shows the same toast and leaves the card as it was.
                        if (TextUtils.isEmpty(gpsInfo.getNM_LATITUDE())) {
                            CustomToast.showCustomToast(LocationActivity.this, "暂无最新位置");
                            return;
                        }
                        if (TextUtils.isEmpty(gpsInfo.getNM_LONGITUDE())) {
                            CustomToast.showCustomToast(LocationActivity.this, "暂无最新位置");
                            return;
                        }
                        showInfoWindow(gpsInfo);
                    }
                }, "定位"));
    }

    private void showInfoWindow(GPSInfo gpsInfo) {
        // The card is made visible before it is filled, and only the time and state texts are
        // written from the reply.
        ViewUtil.setVisible(cv_content);
        tvTime.setText(gpsInfo.getDT_GPSDATETIME());
        tvStatus.setText(gpsInfo.getStrState());
    }
}
