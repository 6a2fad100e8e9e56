/*
 * Lists orders page by page in a pull-to-refresh view and starts the install-photo flow once the
 * device location is known. requestData fetches a page into the orders list, which the adapter
 * displays. An RxBus subscription adds new orders at the top or replaces a row when an order is
 * taken. An install tap or the update menu stores a row position, an order and a type, then
 * checkPermission asks for fine location. If permission is refused or location is off, a settings
 * prompt appears; otherwise initLocation resolves an address and opens the business or the regular
 * photo screen with those values.
 */
package com.ixmenix.rninstallhelper.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.lxj.xpopup.XPopup;
import com.ixmenix.adapter.CarListAdapter;
import com.ixmenix.base.BaseActivity;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.pojo.OrderItems;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.business.UpdateBusinessPhotoActivity;
import com.ixmenix.rninstallhelper.update.UpdatePhotoActivity;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.network.HttpManager;
import com.ixmenix.rnlibrary.network.api.NetworkSub;
import com.ixmenix.rnlibrary.network.api.RequestImp;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.view.SwipeRefreshRecycleView;
import com.ixmenix.utils.LoadingUtils;
import com.ixmenix.utils.LocationUtils;
import com.ixmenix.view.LocationFailPop;
import com.ixmenix.view.QuickLocationPop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class OrderListActivity extends BaseActivity implements Init{

  /**
   * Created lazily by getList and handed to the adapter; requestData clears and fills it, then
   * notifies the adapter.
   */
  private List<Order> orders;

  private SwipeRefreshRecycleView mSwipeRefreshRecycleView;

  private LocationUtils locationUtils;
  private double longitude, latitude;
  private String location;
  private Dialog mDialog;
  private LocationManager locationManager;
  /**
   * Request code for the system location settings screen; returning with it makes onActivityResult
   * run the permission and location check again.
   */
  private static final int REQUEST_GPS_CODE = 101;
  private LocationFailPop pop;
  private CarListAdapter mAdapter;
  /**
   * mPosition, mOrder and type are copied into the Bundle in initLocation. Type 1 comes from an
   * install tap on a row, and type 2 from the update menu, with position -1 and no order.
   */
  private int mPosition = 0;
  private Order mOrder;
  private int type;
  QuickLocationPop quickLocationPop;

  /**
   * Passed to LoadingUtils only when the loading dialog is first created.
   */
  protected boolean isNeedDialogWhite = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);
    initView();
    initData();
  }

  @Override
  public void initView() {
    mSwipeRefreshRecycleView = findViewById(R.id.mSwipeRefreshRecycleView);

  }

  @Override
  public void initData() {
    locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
    mToolBarHelper.setTitle("激活");

    mSwipeRefreshRecycleView.setLayoutManager(new LinearLayoutManager(this));
    mSwipeRefreshRecycleView.setOnLoadingListener(new SwipeRefreshRecycleView.LoadingListener() {

      @Override
      public void onRefresh() {
        // A refresh asks for page 1 again; PageIndex and PageTotal are then overwritten by each
        // successful response.
        PageIndex = 1;
        requestData(true);
      }

      @Override
      public void onLoadMore() {
        // With PageTotal 3 and PageIndex 3, load-more shows "no data" without sending a request.
        // At PageIndex 2, it moves to 3 first and then requests page 3.
        if(PageIndex >= PageTotal){
          mSwipeRefreshRecycleView.loadMoreNoData();
          return;
        }
        PageIndex++;
        requestData(false);
      }
    });
    mAdapter = new CarListAdapter(OrderListActivity.this,getList());
    mSwipeRefreshRecycleView.setAdapter(mAdapter);
    mSwipeRefreshRecycleView.setRefreshing(true);
    RxBus.getDefault().toObservable(OrderEvent.class).compose(applySchedulers()).subscribe(new Action1<OrderEvent>() {
      @Override
      public void call(OrderEvent orderEvent) {
        Order order = (Order) orderEvent.getObject();
        // Type 200 inserts the order at the top and type 100 replaces the row at the event's
        // position; any other type only refreshes the adapter.
        if(orderEvent.getEventType() == 200){//新订单
          mAdapter.getDatas().add(0,order);
        }else if (orderEvent.getEventType() == 100) {//接单
          // An event whose position is past the end of the current list is ignored, but the
          // adapter is still notified.
          if(mAdapter.getDatas().size() > orderEvent.getPosition()){
            mAdapter.getDatas().remove(orderEvent.getPosition());
            mAdapter.getDatas().add(orderEvent.getPosition(), order);
          }
        }
        mAdapter.notifyDataSetChanged();
      }
    });
    mAdapter.setOnItemInStallClickListener(new CarListAdapter.onItemInStallClickListener() {
      @Override
      public void onItemInstallClick(int position, Order order) {
        mPosition = position;
        mOrder = order;
        type  = 1;
        checkPermission();
      }
    });
  }
  /**
   * Either the GPS provider or the network provider counts as location being enabled.
   */
  public boolean isLocationEnabled() {
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }
  private void requestData(boolean isRefresh){
    HashMap<String, Object> requestMap = new HashMap<>();
    requestMap.put("rmCode", user.getRMCode());
    // This sends the already-advanced PageIndex, which is why the failure handlers step it back
    // for load-more.
    requestMap.put("pageIndex", PageIndex);
    requestMap.put("serviceType", "");
    requestMap.put("svcName", "SearchOrder");

    HttpManager.getInstance().submit(requestMap).compose(applyIoSchedulers())
        .subscribe(new NetworkSub(OrderListActivity.this, new RequestImp() {
          @Override
          public void onRequestSucceed(ResponseInfo info) {
            OrderItems orderItems = info.getObject(OrderItems.class);
            // A missing body or data list leaves the list as it is and only stops the loading
            // indicator.
            if (orderItems == null || orderItems.getData() == null) {
              if(isRefresh){
                mSwipeRefreshRecycleView.setRefreshing(false);
              }else{
                mSwipeRefreshRecycleView.loadMoreComplete();
              }
              return;
            }
            // The server's page index and total replace the local ones, so the next load-more
            // check uses them.
            PageIndex = orderItems.getPageIndex();
            PageTotal = orderItems.getPageTotal();

            if(isRefresh){
              // Old rows are cleared only after a successful refresh response, so a failed refresh
              // keeps them on screen.
              getList().clear();
              mSwipeRefreshRecycleView.setRefreshing(false);
            }else{
              mSwipeRefreshRecycleView.loadMoreComplete();
            }

            getList().addAll(orderItems.getData());
            mAdapter.notifyDataSetChanged();
          }
          @Override
          public void onRequestFailed(Context context, ResponseInfo info) {
            super.onRequestFailed(context, info);
            if(isRefresh){
              mSwipeRefreshRecycleView.setRefreshing(false);
            }else{
              // the page that failed is asked for again by the next load-more
              PageIndex--;
              mSwipeRefreshRecycleView.loadMoreComplete();
            }
          }

          @Override
          public void onError(Context context, Throwable t) {
            super.onError(context, t);
            if(isRefresh){
              mSwipeRefreshRecycleView.setRefreshing(false);
            }else{
              // the page that failed is asked for again by the next load-more
              PageIndex--;
              mSwipeRefreshRecycleView.loadMoreComplete();
            }
          }
        }, false, "列表"));
  }

  private List<Order> getList() {
    if (orders == null) {
      orders = new ArrayList<>();

    }
    return orders;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.update, menu);
    return super.onCreateOptionsMenu(menu);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.update) {
      // A new order: no row and no order from an earlier install tap.
      mPosition = -1;
      mOrder = null;
      type = 2;
      checkPermission();
    }
    return false;
  }
  private SpannableStringBuilder addColor(CharSequence text, int color) {
    SpannableStringBuilder style = new SpannableStringBuilder(text);
    // A color of 0 returns the text unstyled; any other value colors the whole text.
    if (color != 0) {
      style.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return style;
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_GPS_CODE) {
      checkPermission();
    }
  }
  private void checkPermission() {

    // requestEach emits one result for the location permission. Only a granted permission with a
    // provider enabled goes on to locate. A refusal, with or without a rationale, and disabled
    // location services all open the same settings prompt.
    new RxPermissions(this)
        .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
        .subscribe(
            permission -> {
              if (permission.granted) {
                if (isLocationEnabled()) {
                  initLocation();
                } else {
                  showLocationDialog();
                }
              } else if (permission.shouldShowRequestPermissionRationale) {
                showLocationDialog();
              } else {
                showLocationDialog();
              }
            }
        );
  }

  private void initLocation() {
    // The loading dialog stays up while locating and is closed by both the success and the failure
    // callback.
    showDialog();
    locationUtils = LocationUtils.getLocationUtils(this);
    locationUtils.setMyOnLocationChangedListener(new LocationUtils.MyOnLocationChangedListener() {
      @Override
      public void onLocationChanged(AMapLocation aMapLocation) {
        closeDialog();
        // When the full address is empty, a location string is built from province, city, district
        // and POI name.
        if(TextUtils.isEmpty(aMapLocation.getAddress())){
          location = aMapLocation.getProvince()+aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getPoiName();
        }else{
          location = aMapLocation.getAddress();
        }
        Log.e("详细地址",location);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Order",mOrder);
        bundle.putInt("Position",mPosition);
        bundle.putString("address",location);
        bundle.putInt("type",type);
        // Business users go to the business photo screen and everyone else to the regular one,
        // both with the same Bundle.
        if(user.isBusiness()){//商家
          jumpActivity(false,bundle,UpdateBusinessPhotoActivity.class);
        }else{
          jumpActivity(false,bundle,UpdatePhotoActivity.class);
        }
      }

      @Override
      public void onLocationFailed(int errCode, String errorInfo) {
        closeDialog();
        showLocationPop();
      }
    });
    locationUtils.startLocation();
  }

  protected void showDialog(){
    // The loading dialog is built once and reused, and it is never shown twice at the same time.
    if(null == mDialog){
      mDialog = LoadingUtils.createLoadingDialog(OrderListActivity.this,isNeedDialogWhite);
    }
    if(!mDialog.isShowing()){
      mDialog.show();
    }
  }

  protected void closeDialog(){
    if(null != mDialog && mDialog.isShowing()){
      mDialog.dismiss();
    }
  }

  private void showLocationPop() {
    // A new popup is built on every location failure; both of its buttons dismiss it and restart
    // the permission and location check.
    quickLocationPop = new QuickLocationPop(OrderListActivity.this, "未能获取定位，请重试");
    new XPopup.Builder(this)
        .dismissOnBackPressed(true)
        .dismissOnTouchOutside(false)
        .asCustom(quickLocationPop).show();
    quickLocationPop.setForgetPwdInterface(new QuickLocationPop.forgetPwdInterface() {
      @Override
      public void onCheckPermission() {
        quickLocationPop.dismiss();
        checkPermission();
      }

      @Override
      public void again() {
        quickLocationPop.dismiss();
        checkPermission();
      }
    });
  }

  private void showLocationDialog(){
    // The settings popup is built once and reused. Its button opens the location settings with
    // REQUEST_GPS_CODE, so coming back triggers another check. The isShow guard keeps a second
    // copy from stacking on the first.
    if(pop == null){
      pop = new LocationFailPop(OrderListActivity.this);
      pop.setGpsListener(new LocationFailPop.GpsListener() {
        @Override
        public void gpsset() {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivityForResult(intent, REQUEST_GPS_CODE);
          pop.dismiss();
        }
      });
    }
    if(!pop.isShow()){
      new XPopup.Builder(OrderListActivity.this)
          .dismissOnBackPressed(true)
          .dismissOnTouchOutside(false)
          .asCustom(pop).show();
    }
  }
}
