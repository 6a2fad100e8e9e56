/*
 * Drives the device-location lookup screen, reached either from the main screen's button or built
 * directly with or without an order in its intent. A lookup runs when the lookup row is clicked,
 * or on start for an order of customer type 0. Each test then waits for the result card to become
 * visible, or for a toast, and reads the card's text fields. Device numbers are checked on the
 * screen before anything is sent: empty, a length other than 11 or 13, and a first digit other
 * than 1 are all rejected without a request.
 */
package com.ixmenix.rninstallhelper.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmenix.pojo.Order;
import com.ixmenix.rninstallhelper.MainActivity;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationTest extends AppTest {

    /**
     * Reads the current text of a TextView on the location screen; the cast fails if the id names
     * another kind of view.
     */
    private static String text(LocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The result card stays hidden until a lookup succeeds, so waiting for it to show is how the
     * tests know the answer has been applied.
     */
    private static void waitForCard(LocationActivity activity) {
        waitFor(() -> activity.findViewById(R.id.cv_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lookupByTypedNumberShowsTheNewestFix() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_location);
        // The screen is built from the intent that MainActivity started, so it gets the same
        // extras it would get on a device.
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                waitForStarted(LocationActivity.class)).setup().get();
        // Before any lookup the result card is hidden.
        assertEquals(View.GONE, location.findViewById(R.id.cv_content).getVisibility());

        // Eleven digits starting with 1 passes every local rule, so this click reaches the server.
        type(location, R.id.et_location, "13912345678");
        click(location, R.id.ll_location);
        waitForCard(location);
        assertEquals("2026-12-17 09:15:00", text(location, R.id.tv_time));
        assertEquals("基站定位", text(location, R.id.tv_status));
    }

    @Test
    public void anOrderOfCustomerType0LooksUpAtOnce() {
        Order order = new Order();
        // Customer type 0 with an old device ID makes the screen fill in that 13-digit number and
        // look it up on start, with no click.
        order.setCustomerType(0);
        order.setOldDeviceID("1391234567890");
        Intent intent = new Intent().putExtra("Order", order);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        assertEquals("1391234567890", text(location, R.id.et_location));
        waitForCard(location);
        assertEquals("2026-12-15 18:00:00", text(location, R.id.tv_time));
    }

    @Test
    public void deviceNumberRulesAndAnUnknownDevice() {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        click(location, R.id.ll_location);
        waitForToast("请输入车载号！");
        // Ten and twelve digits fall on either side of 11 and below 13, so both fail the length
        // rule.
        for (String number : new String[]{"1391234567", "139123456789"}) {
            type(location, R.id.et_location, number);
            click(location, R.id.ll_location);
            waitForToast("只支持11位或者13位车载号！");
        }
        type(location, R.id.et_location, "23912345678");
        click(location, R.id.ll_location);
        waitForToast("车载号是以1开头的数字！");
        // None of the rejected numbers produced a request.
        assertTrue(server.requests.isEmpty());

        // This number has a valid form but the server has no fix for it, so a toast is shown and
        // the card stays hidden.
        type(location, R.id.et_location, "13900000000");
        click(location, R.id.ll_location);
        waitForToast("未查询到该设备的定位信息");
        assertEquals(View.GONE, location.findViewById(R.id.cv_content).getVisibility());
    }
}
