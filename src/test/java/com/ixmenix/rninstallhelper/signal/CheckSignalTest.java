/*
 * Tests the signal check screen: the cell bars for each ready SIM read from TelephonyManager, the
 * tip shown when there is no SIM, the count of GPS satellites, and how listeners are removed as
 * the screen pauses or closes. The nested shadow supplies the GpsStatus calls on LocationManager,
 * keeps its listeners in a list and notifies them from sendSatellites, so a test can both feed a
 * status and check that the screen unregistered. Every test starts with fine location granted and
 * the TelephonyManager at hand. The last test uses SignalStrengthHandler directly, without opening
 * a screen.
 */
package com.ixmenix.rninstallhelper.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ixmenix.rninstallhelper.MainActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.testsupport.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Config annotation puts the shadow in place for every test in this class.
 */
@Config(shadows = CheckSignalTest.ShadowGpsStatusLocationManager.class)
public class CheckSignalTest extends AppTest {

    /** The GpsStatus calls as a targetSdk 29 app has them on a newer system (Robolectric refuses them past API 30). */
    @Implements(LocationManager.class)
    public static class ShadowGpsStatusLocationManager extends ShadowLocationManager {
        /**
         * Listeners the screen registered; sendSatellites notifies them and the test checks that
         * the list is empty after the screen is destroyed.
         */
        private final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();
        private GpsStatus lastStatus;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return gpsListeners.add(listener);
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            gpsListeners.remove(listener);
        }

        /**
         * Ignores the status passed in and returns the last one built; it is null until
         * sendSatellites runs.
         */
        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            return lastStatus;
        }

        /**
         * The status is stored before the listeners are told, so a listener that calls
         * getGpsStatus in its callback sees the new satellites.
         */
        void sendSatellites(GnssStatus status) {
            lastStatus = GpsStatus.create(status, 0);
            for (GpsStatus.Listener listener : gpsListeners) {
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        }
    }

    private TelephonyManager telephony;

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private ActivityController<CheckSignalActivity> openFromMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_signal);
        return Robolectric.buildActivity(CheckSignalActivity.class, waitForStarted(CheckSignalActivity.class)).setup();
    }

    /**
     * Reports a single GSM cell strength whose rssi is dbm, as the telephony manager's current
     * signal strength.
     */
    private void sendDbm(int dbm) {
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build())).build());
    }

    private static int visibility(CheckSignalActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(CheckSignalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oneReadySimShowsItsBars() {
        // One ready SIM with subscription id 7 in slot 0, mapped back to the same manager, gives
        // one visible GSM row, a hidden second row and no tip.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(7, telephony);
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfoList(Collections.singletonList(
                        SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo()));
        ActivityController<CheckSignalActivity> controller = openFromMainMenu();
        CheckSignalActivity signal = controller.get();
        assertEquals(View.VISIBLE, visibility(signal, R.id.ll_gsm_info1));
        assertEquals(View.GONE, visibility(signal, R.id.ll_gsm_info2));
        assertEquals(View.GONE, visibility(signal, R.id.tv_tip));

        // -100 shows "8". The -80 sent while paused leaves "8", and -60 after resuming shows "28".
        sendDbm(-100);
        assertEquals("GSM信号：", text(signal, R.id.tv_gsm_name1));
        assertEquals("8", text(signal, R.id.tv_gsm_info1));
        // paused, the screen stops listening; resumed, it listens again
        controller.pause();
        sendDbm(-80);
        assertEquals("8", text(signal, R.id.tv_gsm_info1));
        controller.resume();
        sendDbm(-60);
        assertEquals("28", text(signal, R.id.tv_gsm_info1));
    }

    @Test
    public void noSimShowsTheTip() {
        // With no SIM, both GSM rows are hidden and the tip is shown.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CheckSignalActivity signal = openFromMainMenu().get();
        assertEquals(View.GONE, visibility(signal, R.id.ll_gsm_info1));
        assertEquals(View.GONE, visibility(signal, R.id.ll_gsm_info2));
        assertEquals(View.VISIBLE, visibility(signal, R.id.tv_tip));
    }

    @Test
    public void gpsStatusShowsTheSatellitesWithASignalUntilTheScreenCloses() {
        ActivityController<CheckSignalActivity> controller = Robolectric.buildActivity(CheckSignalActivity.class).setup();
        CheckSignalActivity signal = controller.get();
        ShadowGpsStatusLocationManager gps = Shadow.extract(app.getSystemService(Context.LOCATION_SERVICE));
        // The first two satellites have a nonzero signal and are used in the fix, while the third
        // has neither, so the screen shows 2.
        gps.sendSatellites(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 40, 100, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 25, 30, 200, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 0, 10, 300, false, false, false, false, 0, false, 0)
                .build());
        assertEquals("2", text(signal, R.id.tv_gps_info));
        // Full teardown must remove both the GpsStatus listener and every location update
        // listener.
        controller.pause().stop().destroy();
        assertTrue(gps.gpsListeners.isEmpty());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theSourceBeforeApi22DropsSignalsWithoutAListenerAndStopsOnDestroy() {
        // No screen is open, so the strength sent has no listener to reach; destroying the
        // instance must leave the telephony manager listening to no events.
        SignalStrengthHandler handler = SignalStrengthHandler.getInstance(app);
        sendDbm(-100);
        handler.destroyInstance();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
