/*
 * Shows a dialog for binding a vehicle device number to an order's frame number and submitting the
 * binding to the server. newInstance packs the order and its list position into the arguments, and
 * onCreate reads them back. onCreateDialog inflates the layout and fills it from the order, and
 * the bind button runs submit. On success, submit posts an OrderEvent of type 100 on RxBus with
 * the returned order and the original position, then closes the dialog.
 */
package com.ixmenix.rninstallhelper.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixmenix.base.BaseDialogFragment;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.base.RNBaseActivity;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.CustomToast;

import java.util.HashMap;
import java.util.List;

public class BindCarFragment extends BaseDialogFragment implements
    View.OnClickListener {
  private EditText tvFrame, editCar;
  private Button btnBind, btnCancel;
  private List<String> resultList;

  private Order order;
  int position;
  private RadioButton cb_master_Device, cb_deputyDevice;

  /**
   * The order and position go through the arguments Bundle rather than straight into fields, so
   * they are still there when the system recreates the fragment.
   */
  public static BindCarFragment newInstance(Order order,int position) {
    BindCarFragment fragment = new BindCarFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("Order", order);
    bundle.putInt("Position",position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, order stays null: init leaves every field empty and submit returns at
    // once.
    if (getArguments() != null) {
      order = (Order)getArguments().getSerializable("Order");
      position = getArguments().getInt("Position");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_bind_car,null);
    // initView must run before init, because init writes into the views that initView looks up.
    initView(view);
    init();
    builder.setView(view);

    return builder.create();
  }

  private void initView(View view) {
    tvFrame = view.findViewById(R.id.tv_frame);
    editCar = view.findViewById(R.id.edit_car);
    btnBind = view.findViewById(R.id.btn_bind);
    btnCancel = view.findViewById(R.id.btn_cancel);

    btnBind.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    cb_master_Device = view.findViewById(R.id.cb_master_Device);
    cb_deputyDevice = view.findViewById(R.id.cb_deputyDevice);
  }

  private void init() {
    if (order != null) {
      tvFrame.setText(order.getVinNo());
      // The device field is prefilled only when the order carries an old device ID; otherwise it
      // is left empty for typing.
      if(!TextUtils.isEmpty(order.getOldDeviceID())){
        editCar.setText(order.getOldDeviceID());
      }
      // A repair type of 1 checks the master-device button, and any other value, 0 included,
      // checks the deputy one; submit maps them back to 1 and 2.
      if(order.getRepairType() == 1){
        cb_master_Device.setChecked(true);
      }else{
        cb_deputyDevice.setChecked(true);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_bind) {
      submit();
    } else if (id == R.id.btn_cancel) {
      dismiss();
    }
  }

  private void submit() {
    if (order == null) {
      return;
    }
    // The checks stop at the first failure and show a toast. The device number must be non-empty,
    // 11 or 13 characters long, and start with "1". The frame must be non-empty, at least 7
    // characters long, and end with the order's VIN.
    String number = editCar.getText().toString().trim();
    if (TextUtils.isEmpty(number)) {
      CustomToast.showCustomToast(getActivity(), "请输入车载号！");
      return;
    }
    if(number.length() != 11 && number.length() != 13){
      CustomToast.showCustomToast(getActivity(), "只支持11位或者13位车载号！");
      return;
    }
    if(!number.startsWith("1")){
      CustomToast.showCustomToast(getActivity(), "车载号是以1开头的数字！");
      return;
    }
    String frame = tvFrame.getText().toString().trim();
    if (TextUtils.isEmpty(frame)) {
      CustomToast.showCustomToast(getActivity(), "请输入车架号！");
      return;
    }
    if(frame.length() < 7){
      CustomToast.showCustomToast(getActivity(),"请输入至少7位车架号！");
      return;
    }
    // This length guard keeps the substring start from going negative. For example, with VIN
    // "1234567" and frame "LSVAB1234567" (12 characters), lastNo starts at index 5 and equals
    // "1234567", so the check passes.
    if(frame.length() < order.getVinNo().length()){
      CustomToast.showCustomToast(getActivity(),"与上次车架号后"+order.getVinNo().length()+"位不匹配:"+order.getVinNo());
      return;
    }
    String lastNo =  frame.substring(frame.length() - order.getVinNo().length(),frame.length());
    if (!TextUtils.equals(lastNo,order.getVinNo())){
      CustomToast.showCustomToast(getActivity(),"与上次车架号后"+order.getVinNo().length()+"位不匹配:"+order.getVinNo());
      return;
    }

    int repairType = cb_deputyDevice.isChecked() ? 2 : 1;
    HashMap<String, Object> requestMap = new HashMap<String, Object>();
    requestMap.put("rmCode", user.getRMCode());
    requestMap.put("orderCode", order.getOrderCode());
    requestMap.put("customerType", 0);
    requestMap.put("deviceIDorJobID", number);
    requestMap.put("vinno", frame);
    requestMap.put("repairType",repairType);
    requestMap.put("serviceType", "接单");
    requestMap.put("svcName", "SubmitBinging");

    // NetworkSub is given the host activity cast to RNBaseActivity, so the dialog only works when
    // shown from such an activity.
    HttpManager.getInstance().submit(requestMap).compose(applyIOSchedulers()).subscribe(
        new NetworkSub((RNBaseActivity) getActivity(), new RequestImp() {

          @Override
          public void onRequestSucceed(ResponseInfo info) {
            CustomToast.showCustomToast(getActivity(), "绑定成功");
            Order orderInfo = info.getObject(Order.class);
            OrderEvent orderEvent = new OrderEvent();
            orderEvent.setObject(orderInfo);
            orderEvent.setPosition(position);
            // OrderListActivity handles type 100 by replacing the row at this position with the
            // returned order.
            orderEvent.setEventType(100);
            RxBus.getDefault().post(orderEvent);
            dismiss();
          }
        }, "提交审核"));
  }

}
