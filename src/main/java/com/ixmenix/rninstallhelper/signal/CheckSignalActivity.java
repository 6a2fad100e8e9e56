/*
 * Shows the cellular signal level for each SIM slot and the number of GPS satellites currently
 * heard. onCreate binds the views, then initData decides once whether a SIM is usable, prompts for
 * GPS, and starts GPS updates plus a satellite-status listener that rewrites tv_gps_info. Each
 * onResume, if a SIM is usable, registers a signal callback: SignalStrengthsHandler with per-slot
 * rows on API 22 and up, or SignalStrengthHandler with a single row below that. Both paths turn
 * dBm into a 0–32 level with getGSM. onPause tears down the API-22 handler, and onDestroy removes
 * the GPS listeners.
 */
package com.ixmenix.rninstallhelper.signal;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmenix.base.BaseActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.interfaces.Init;
import com.ixmenix.rnlibrary.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckSignalActivity extends BaseActivity implements Init {
    /**
     * Starts true, and initData sets it false only for the ABSENT and UNKNOWN SIM states, so
     * network-locked, PIN and PUK states still count as available. onResume and onPause both test
     * it, so registration and teardown follow the same condition.
     */
    private boolean simAvailable = true;
    /**
     * Reused by updateGpsStatus, which clears and refills it on each satellite-status event, so
     * its size is the count from the latest event only.
     */
    private List<GpsSatellite> numSatelliteList = new ArrayList<>();
    private StringBuilder sb;
    private TextView tv_gsm_info1;
    private TextView tv_gsm_info2;
    private TextView tv_gps_info;
    private LinearLayout ll_gsm_info;
    private LinearLayout ll_gsm_info1;
    private LinearLayout ll_gsm_info2;
    private TextView tv_tip;
    private TextView tv_gsm_name1;
    private TextView tv_gsm_info;
    private TextView tv_gsm_name2;
    /**
     * Kept in a field so onDestroy can pass removeUpdates the same instance that initData
     * registered.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_signal);
        initView();
        // initData must run before the first onResume so that simAvailable is already decided when
        // the signal listeners would be registered.
        initData();
    }

    @Override
    public void initView() {
        mToolBarHelper.setTitle("信号检测");
        tv_gsm_info1 = (TextView) findViewById(R.id.tv_gsm_info1);
        tv_gsm_info2 = (TextView) findViewById(R.id.tv_gsm_info2);
        tv_gps_info = (TextView) findViewById(R.id.tv_gps_info);
        ll_gsm_info = findViewById(R.id.ll_gsm_info);
        ll_gsm_info1 = findViewById(R.id.ll_gsm_info1);
        ll_gsm_info2 = findViewById(R.id.ll_gsm_info2);
        tv_tip = findViewById(R.id.tv_tip);
        tv_gsm_name1 = findViewById(R.id.tv_gsm_name1);
        tv_gsm_name2 = findViewById(R.id.tv_gsm_name2);
        tv_gsm_info = findViewById(R.id.tv_gsm_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a usable SIM no signal listener is registered, so the GSM rows are never
        // updated.
        if (!simAvailable) {
            return;
        }
        // API 22 and up reports per SIM slot through SignalStrengthsHandler, while older versions
        // get one reading with no slot from SignalStrengthHandler. A new anonymous listener is
        // created on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SignalStrengthsHandler.getInstance(this).registerOnSignalStrengthsChangedListener(new SignalStrengthsHandler.OnSignalStrengthsChangedListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrengthsHandler.SimCard simCard, int slotId, int dbm, boolean isGsm) {
                    // Slots are matched by the string form of simCard, so a value equal to neither
                    // name updates no row.
                    if (TextUtils.equals(simCard.toString(), "SIM_CARD_1")) {
                        tv_gsm_name1.setText(isGsm ? "GSM信号：" : "CDMA信号：");
                        // getGSM turns dBm into a level. For example, -100 dBm is not at or below
                        // -101 but is at or below -99, so it shows 8.
                        tv_gsm_info1.setText(getGSM(dbm) + "");
                    }

                    if (TextUtils.equals(simCard.toString(), "SIM_CARD_2")) {
                        tv_gsm_name2.setText(isGsm ? "GSM信号：" : "CDMA信号：");
                        tv_gsm_info2.setText(getGSM(dbm) + "");
                    }
                }

                @Override
                public void onSimStateChanged(boolean isSim1Ready, boolean isSim2Ready) {
                    // Each ready slot's row is shown and each not-ready slot's row is hidden. The
                    // tip appears only when neither slot is ready.
                    if (isSim1Ready) {
                        ViewUtil.setVisible(ll_gsm_info1);
                    } else {
                        ViewUtil.setInvisible(ll_gsm_info1);
                    }

                    if (isSim2Ready) {
                        ViewUtil.setVisible(ll_gsm_info2);
                    } else {
                        ViewUtil.setInvisible(ll_gsm_info2);
                    }

                    if (!isSim1Ready && !isSim2Ready) {
                        ViewUtil.setVisible(tv_tip);
                    } else {
                        ViewUtil.setInvisible(tv_tip);
                    }
                }
            });
        } else {
            // registerOnSignalStrengthsListener keeps a single listener, so each resume replaces
            // the previous resume's listener rather than adding another.
            SignalStrengthHandler.getInstance(this).registerOnSignalStrengthsListener(new SignalStrengthHandler.OnSignalStrengthListener() {
                @Override
                public void onSignalStrength(int signalStrength) {
                    // The row is revealed on the first reading, not at registration, so it appears
                    // only once telephony has delivered a value.
                    ViewUtil.setVisible(ll_gsm_info);
                    tv_gsm_info.setText(getGSM(signalStrength) + "");
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the condition in onResume, so destroyInstance runs only when this path
        // registered a listener. Below API 22 nothing is torn down here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && simAvailable) {
            SignalStrengthsHandler.getInstance(this).destroyInstance();
        }
    }

    @Override
    public void initData() {
        // 检测SIM卡是否准备好
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once at creation. A SIM inserted or removed later does not change simAvailable
        // until the activity is created again.
        int sim_state = telManager.getSimState();
        switch (sim_state) {
            case TelephonyManager.SIM_STATE_READY:
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                simAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                simAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;
            default:
                break;
        }
        // Only prompts and does not wait, so GPS updates are requested below even while the
        // provider is still off.
        openGPSSettings();
        // 创建一个位置管理者
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The listener does nothing. The 1000 ms / 1 m request keeps the GPS provider running so
        // that satellite status events reach statusListener, until onDestroy removes both.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });
        // statusListener is a field initializer, so it already exists when onCreate reaches this
        // point. Its callbacks drive the satellite count shown in tv_gps_info.
        lm.addGpsStatusListener(statusListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both removals must use the exact objects registered in initData, because a different
        // instance would leave the registered listeners in place.
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        lm.removeUpdates(locationListener);
        lm.removeGpsStatusListener(statusListener);
    }

    /**
     * Returns at once when the GPS provider is enabled. Otherwise it shows a toast and opens the
     * system location settings screen on top of this one.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();
        // Opens the location settings screen. The request code 0 is not checked here.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns the satellite count as text. A null status gives "0", and a satellite-status event
     * gives the number of satellites with nonzero SNR. Any other event gives an empty string,
     * which blanks tv_gps_info.
     */
    private String updateGpsStatus(int event, GpsStatus status) {
        StringBuilder sb = new StringBuilder("");
        if (status == null) {
            sb.append("0");
        } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = status.getMaxSatellites();
            Iterator<GpsSatellite> it = status.getSatellites().iterator();
            numSatelliteList.clear();
            int count = 0;
            // Satellites with zero SNR are skipped and not counted, and the loop also ends once
            // count exceeds maxSatellites. For example, four satellites with SNRs 30, 0, 25 and 18
            // give "3".
            while (it.hasNext() && count <= maxSatellites) {
                GpsSatellite s = it.next();
                if (s.getSnr() != 0) {
                    numSatelliteList.add(s);
                    count++;
                }
            }
            sb.append("" + numSatelliteList.size());
        }
        return sb.toString();
    }

    /**
     * Each event reads the current status again from LocationManager. Passing null asks it to
     * return a new GpsStatus rather than fill an existing one.
     */
    private final GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            GpsStatus gpsStatus = lm.getGpsStatus(null);
            tv_gps_info.setText(updateGpsStatus(event, gpsStatus));
        }

    };


    /**
     * Maps dBm to a level from 0 to 32 in 2 dB steps. -115 or below gives 0, -114 and -113 give 1,
     * and so on up to -54 and -53 giving 31; anything above -53 gives 32. A reading of -1, which
     * SignalStrengthHandler reports when reflection fails, lands on 32.
     */
    private int getGSM(int w) {//将信号强度转换成GSM几格
        if (w <= -115) {
            w = 0;
        } else if (w <= -113) {
            w = 1;
        } else if (w <= -111) {
            w = 2;
        } else if (w <= -109) {
            w = 3;
        } else if (w <= -107) {
            w = 4;
        } else if (w <= -105) {
            w = 5;
        } else if (w <= -103) {
            w = 6;
        } else if (w <= -101) {
            w = 7;
        } else if (w <= -99) {
            w = 8;
        } else if (w <= -97) {
            w = 9;
        } else if (w <= -95) {
            w = 10;
        } else if (w <= -93) {
            w = 11;
        } else if (w <= -91) {
            w = 12;
        } else if (w <= -89) {
            w = 13;
        } else if (w <= -87) {
            w = 14;
        } else if (w <= -85) {
            w = 15;
        } else if (w <= -83) {
            w = 16;
        } else if (w <= -81) {
            w = 17;
        } else if (w <= -79) {
            w = 18;
        } else if (w <= -77) {
            w = 19;
        } else if (w <= -75) {
            w = 20;
        } else if (w <= -73) {
            w = 21;
        } else if (w <= -71) {
            w = 22;
        } else if (w <= -69) {
            w = 23;
        } else if (w <= -67) {
            w = 24;
        } else if (w <= -65) {
            w = 25;
        } else if (w <= -63) {
            w = 26;
        } else if (w <= -61) {
            w = 27;
        } else if (w <= -59) {
            w = 28;
        } else if (w <= -57) {
            w = 29;
        } else if (w <= -55) {
            w = 30;
        } else if (w <= -53) {
            w = 31;
        } else {
            w = 32;
        }
        return w;
    }

}
