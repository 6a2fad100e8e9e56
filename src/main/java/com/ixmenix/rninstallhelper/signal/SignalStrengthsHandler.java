/*
 * Reports mobile signal strength per SIM slot to one registered listener. Registering adds a
 * subscriptions listener to SubscriptionManager. Each time that listener fires, all slot listeners
 * are removed and a new PhoneStatListener is attached for every slot with an active subscription;
 * then the registered listener is told which slots are ready. Each signal change on a slot is
 * converted to dBm by SignalStrengthHandler.getMobileDbm and forwarded with the card, the slot and
 * the GSM flag. The single instance is built lazily and torn down by destroyInstance, after which
 * getInstance builds a fresh one.
 */
package com.ixmenix.rninstallhelper.signal;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

/**
 * API 22+ signal source. Each SIM slot with an active subscription gets its own PhoneStateListener;
 * the dBm reading of each card and the cards' ready states go to a single registered listener.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public class SignalStrengthsHandler {

    /**
     * Static so the private constructor can read it. Each getInstance call overwrites it, but only
     * the call that builds the instance uses it.
     */
    private static Context mContext;

    /**
     * 网络信号强度监听
     */
    private OnSignalStrengthsChangedListener mOnSignalStrengthsChangedListener;

    private final TelephonyManager mTelephonyManager;
    private final SubscriptionManager mSubscriptionManager;
    private static SignalStrengthsHandler mInstance;
    /**
     * The index is the SIM slot, and a null entry means that slot has no listener. Only slots 0
     * and 1 are covered.
     */
    private final PhoneStatListener[] mListeners = new PhoneStatListener[2];

    public enum SimCard {
        SIM_CARD_1, SIM_CARD_2
    }

    public static SignalStrengthsHandler getInstance(Context context) {
        mContext = context;
        // The outer test skips locking once the instance exists; the inner test keeps two threads
        // from both constructing it.
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new SignalStrengthsHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stops listening and drops the listener and the singleton reference.
     */
    public void destroyInstance() {
        if (mInstance != null) {
            synchronized (mLock) {
                if (mInstance != null) {
                    // The subscriptions listener is removed first so it cannot attach slot
                    // listeners again after stopListening.
                    mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubscriptionsListener);
                    stopListening();
                    mOnSignalStrengthsChangedListener = null;
                    // Clearing the reference lets the next getInstance build a new handler with
                    // fresh system services.
                    mInstance = null;
                }
            }
        }
    }

    private SignalStrengthsHandler() {
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mSubscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    /**
     * Called once when registered and again whenever the SIM cards change.
     */
    private final SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionsListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
        @Override
        public void onSubscriptionsChanged() {
            // Old listeners are removed before rebuilding so a card that left or changed slot
            // stops reporting.
            stopListening();
            for (int slot = 0; slot < mListeners.length; slot++) {
                SubscriptionInfo info = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
                // An empty slot keeps its null entry, which the ready flags below report as false.
                if (info == null) {
                    continue;
                }
                // Below API 24 a listener follows the default subscription only.
                TelephonyManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? mTelephonyManager.createForSubscriptionId(info.getSubscriptionId()) : mTelephonyManager;
                // SimCard.values()[slot] maps slot 0 to SIM_CARD_1 and slot 1 to SIM_CARD_2. This
                // relies on the array and the enum both having two entries.
                mListeners[slot] = new PhoneStatListener(manager, SimCard.values()[slot], slot);
                manager.listen(mListeners[slot], PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            if (mOnSignalStrengthsChangedListener != null) {
                // Example: a phone with a card only in the second slot reports (false, true).
                mOnSignalStrengthsChangedListener.onSimStateChanged(mListeners[0] != null, mListeners[1] != null);
            }
        }
    };

    private void stopListening() {
        for (int slot = 0; slot < mListeners.length; slot++) {
            if (mListeners[slot] != null) {
                // Each listener unregisters through the manager it stored, because that is the one
                // it was listening on.
                mListeners[slot].mManager.listen(mListeners[slot], PhoneStateListener.LISTEN_NONE);
                mListeners[slot] = null;
            }
        }
    }

    private class PhoneStatListener extends PhoneStateListener {
        private final TelephonyManager mManager;
        private final SimCard mSimCard;
        private final int mSlotId;

        PhoneStatListener(TelephonyManager manager, SimCard simCard, int slotId) {
            mManager = manager;
            mSimCard = simCard;
            mSlotId = slotId;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // With no listener registered, the reading is dropped.
            if (mOnSignalStrengthsChangedListener != null) {
                mOnSignalStrengthsChangedListener.onSignalStrengthsChanged(mSimCard, mSlotId,
                        SignalStrengthHandler.getMobileDbm(signalStrength), signalStrength.isGsm());
            }
        }
    }

    /**
     * Starts listening to the SIM cards; a null argument is ignored.
     */
    public void registerOnSignalStrengthsChangedListener(
            OnSignalStrengthsChangedListener onSignalStrengthsChangedListener) {
        // Only one listener is kept, so a second call replaces the first.
        if (onSignalStrengthsChangedListener != null) {
            mOnSignalStrengthsChangedListener = onSignalStrengthsChangedListener;
            mSubscriptionManager.addOnSubscriptionsChangedListener(mSubscriptionsListener);
        }
    }

    public interface OnSignalStrengthsChangedListener {
        void onSignalStrengthsChanged(SimCard simCard, int slotId, int dbm, boolean isGsm);

        void onSimStateChanged(boolean sim1Ready, boolean sim2Ready);
    }

    /**
     * A zero-length array used only as the monitor for the singleton's double-checked locking.
     */
    public static byte[] mLock = new byte[0];
}
