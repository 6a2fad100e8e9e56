/*
 * Process-wide singleton that listens for cellular signal-strength changes and forwards each
 * reading in dBm to one registered callback. getInstance stores the latest Context in a static
 * field and builds the handler on the first call. The constructor starts telephony listening at
 * once, and destroyInstance stops it and clears the singleton so the next getInstance starts over.
 * Readings come from SignalStrength.getDbm through reflection, with -1 when that call fails.
 */
package com.ixmenix.rninstallhelper.signal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class SignalStrengthHandler {

    public static final String TAG = "SignalStrengthsManager";
    /**
     * Overwritten by every getInstance call. The constructor and each signal callback use
     * whichever Context was set last.
     */
    private static Context mContext;
    /**
     * Codes returned by getNetWorkType. It also returns -1 for a connected network whose type is
     * neither WIFI nor MOBILE.
     */
    private static final int NETWORKTYPE_WIFI = 0;
    private static final int NETWORKTYPE_4G = 1;
    private static final int NETWORKTYPE_2G = 2;
    private static final int NETWORKTYPE_NONE = 3;

    /**
     * 网络信号强度监听
     */
    private OnSignalStrengthListener mOnSignalStrengthListener;

    private final TelephonyManager mTelephonyManager;
    private static SignalStrengthHandler mInstance;
    private PhoneStatListener mListener;

    /**
     * Assigns mContext before the null check because the constructor reads it. The second null
     * check inside the lock stops two racing first calls from building two handlers.
     */
    public static SignalStrengthHandler getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new SignalStrengthHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stops listening and drops the listener and the singleton reference. The next getInstance
     * builds a new handler, which listens again.
     */
    public void destroyInstance() {
        if (mInstance != null) {
            synchronized (mLock) {
                if (mInstance != null) {
                    mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
                    if (mOnSignalStrengthListener != null) {
                        mOnSignalStrengthListener = null;
                    }
                    // Only the static reference is cleared. A caller still holding this object has
                    // a handler that no longer receives callbacks, so registering on it delivers
                    // nothing.
                    mInstance = null;
                }
            }
        }
    }

    private SignalStrengthHandler() {
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStatListener();
        // Signal-strength callbacks start immediately. They go to whatever listener is registered
        // by the time each one arrives, and are dropped while none is.
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (mOnSignalStrengthListener == null) {
                return;
            }
            // Every code getNetWorkType can return is listed below, and each case forwards the
            // same dBm value, so every reading reaches the listener.
            int dbm = getMobileDbm(signalStrength);
            int netWorkType = getNetWorkType(mContext);
            switch (netWorkType) {
                case -1:
                    mOnSignalStrengthListener.onSignalStrength(dbm);
                    break;
                case NETWORKTYPE_WIFI:
                    mOnSignalStrengthListener.onSignalStrength(dbm);
                    break;
                case NETWORKTYPE_2G:
                    mOnSignalStrengthListener.onSignalStrength(dbm);
                    break;
                case NETWORKTYPE_4G:
                    mOnSignalStrengthListener.onSignalStrength(dbm);
                    break;
                case NETWORKTYPE_NONE:
                    mOnSignalStrengthListener.onSignalStrength(dbm);
                    break;
            }
        }
    }

    /**
     * Returns NETWORKTYPE_NONE when there is no active network or it is not connected. For a
     * connected network, WIFI and MOBILE type names are matched case-insensitively, MOBILE is
     * split by isFastMobileNetwork, and any other type name stays -1.
     */
    public static int getNetWorkType(Context context) {
        int mNetworkType = -1;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                mNetworkType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                mNetworkType = isFastMobileNetwork(context) ? NETWORKTYPE_4G
                        : NETWORKTYPE_2G;
            }
        } else {
            mNetworkType = NETWORKTYPE_NONE;
        }

        return mNetworkType;
    }

    /**
     * Only LTE counts as fast. Every other network type, including unknown, returns false and is
     * reported as NETWORKTYPE_2G.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
        }
        return false;
    }

    /**
     * Looks up getDbm on SignalStrength by reflection and returns its value. If the lookup or the
     * call throws, the failure is logged under TAG and -1 is returned.
     */
    static int getMobileDbm(SignalStrength signalStrength) {
        int dbm = -1;
        try {
            Method method = SignalStrength.class.getDeclaredMethod("getDbm");
            dbm = (int) method.invoke(signalStrength);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return dbm;
    }

    /**
     * A null argument is ignored and leaves the current listener in place. Otherwise the previous
     * listener is replaced, since only one is kept.
     */
    public void registerOnSignalStrengthsListener(
            OnSignalStrengthListener onSignalStrengthListener) {
        if (onSignalStrengthListener != null) {
            mOnSignalStrengthListener = onSignalStrengthListener;
        }
    }

    public interface OnSignalStrengthListener {
        void onSignalStrength(int signalStrength);
    }

    /**
     * Shared monitor for getInstance and destroyInstance. The zero-length array serves only as a
     * lock object.
     */
    public static byte[] mLock = new byte[0];
}
