/*
 * Centered popup shown when location fails, with a button that marks GPS setup as started and
 * calls the registered GpsListener; if the popup is dismissed without that button having been
 * tapped, it finishes the activity hosting it.
 */
package com.ixmenix.view;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixmenix.rninstallhelper.R;

public class LocationFailPop extends CenterPopupView {
    private TextView tvServer;
    private boolean isAddress,isLocation;
    private GpsListener gpsListener;

    public LocationFailPop(Context context) {
        super(context);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException on
        // dismiss.
        if(!isAddress&&!isLocation){
            //未获取到地址，未开启GPS，直接关闭页面
            ((FragmentActivity)getContext()).finish();
        }
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        tvServer=findViewById(R.id.tvStartServer);
        tvServer.setOnClickListener(v -> {
            // Set before the callback so the later dismissal keeps the activity open.
            isLocation=true;
            if(gpsListener!=null){
                gpsListener.gpsset();
            }
        });

    }

    public void setGpsListener(GpsListener gpsListener) {
        this.gpsListener = gpsListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_location_fail;
    }

    public interface  GpsListener{
        void  gpsset();
    }
}
