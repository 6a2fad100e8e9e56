/*
 * Logs in as the installer, opens the main screen and taps each entry button in turn, checking
 * that each starts its own screen.
 */
package com.ixmenix.rninstallhelper;

import com.ixmenix.rninstallhelper.location.LocationActivity;
import com.ixmenix.rninstallhelper.order.OrderListActivity;
import com.ixmenix.rninstallhelper.setting.SettingActivity;
import com.ixmenix.rninstallhelper.signal.CheckSignalActivity;
import com.ixmenix.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends AppTest {

    @Test
    public void eachEntryOpensItsScreen() {
        login(INSTALLER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // entries and screens pair by index, so both arrays must keep the same length and order.
        int[] entries = {R.id.btn_order, R.id.btn_location, R.id.btn_signal, R.id.btn_setting};
        Class<?>[] screens = {OrderListActivity.class, LocationActivity.class, CheckSignalActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            waitForStarted(screens[i]);
        }
    }
}
