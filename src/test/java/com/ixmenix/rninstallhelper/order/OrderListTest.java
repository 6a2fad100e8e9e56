/*
 * Exercises the order list screen: paged loading, binding a device through a row's dialog, the
 * install button that opens a photo screen depending on user type and location state, and a new
 * order posted on RxBus. The rows live in a RecyclerView inside the swipe-refresh layout, and its
 * adapter is a CarListAdapter whose data the tests read directly. A row is scrolled into view and
 * laid out before one of its buttons is clicked. locationOn grants location permission, turns on
 * the GPS provider and can add a last known fix, so each install test can choose which location
 * branch the screen takes.
 */
package com.ixmenix.rninstallhelper.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.adapter.CarListAdapter;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.business.UpdateBusinessPhotoActivity;
import com.ixmenix.rninstallhelper.update.UpdatePhotoActivity;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.testsupport.AppTest;
import com.ixmenix.utils.LocationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


public class OrderListTest extends AppTest {

    /**
     * Logs in as tel, opens the list and waits until the first page has at least one row.
     */
    private OrderListActivity open(String tel) {
        login(tel);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> adapter(list).getItemCount() > 0);
        return list;
    }

    /**
     * Walks the swipe layout's children from index 0 and returns the first one that is a
     * RecyclerView.
     */
    private static RecyclerView recycler(OrderListActivity list) {
        ViewGroup swipe = list.findViewById(R.id.mSwipeRefreshRecycleView);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) return (RecyclerView) swipe.getChildAt(i);
        }
    }

    private static CarListAdapter adapter(OrderListActivity list) {
        return (CarListAdapter) recycler(list).getAdapter();
    }

    /** Clicks a view of the row at position, as the user taps it. */
    private static void clickRow(OrderListActivity list, int position, int id) {
        RecyclerView recycler = recycler(list);
        // A row has no view holder until it has been scrolled into view and laid out, so the click
        // waits for one.
        recycler.scrollToPosition(position);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private void locationOn(boolean withFix) {
        LocationUtils.sLocationUtils = null; // the singleton outlives the test's application
        // Permission and an enabled provider are set in every case; only withFix decides whether a
        // last known location exists.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (withFix) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.27);
            fix.setLongitude(120.15);
            // The fix is stamped with the current time and placed on the GPS provider, so the
            // install flow has an address to pass on.
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    @Test
    public void listLoadsPageOneThenMoreUntilPageTotal() {
        OrderListActivity list = open(INSTALLER);
        // The first page holds 10 rows. Scrolling to row 9 loads a second page of 2 more, for 12;
        // scrolling to row 11 loads nothing further, so exactly two SearchOrder requests are made.
        assertEquals(10, adapter(list).getItemCount());
        assertEquals("DD20261200001", adapter(list).getDatas().get(0).getOrderCode());
        recycler(list).scrollToPosition(9);
        waitFor(() -> adapter(list).getItemCount() == 12);
        recycler(list).scrollToPosition(11);
        waitFor(() -> true);
        assertEquals(12, adapter(list).getItemCount());
        assertEquals(2, server.requests.stream().filter(r -> r.get("svcName").getAsString().equals("SearchOrder")).count());
    }

    @Test
    public void bindADeviceFromARow() {
        OrderListActivity list = open(INSTALLER);
        // Row 1 is the second order; its bind dialog shows the frame value "100002".
        clickRow(list, 1, R.id.btn_bind);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bind = ShadowDialog.getLatestDialog();
        TextView frame = bind.findViewById(R.id.tv_frame);
        TextView device = bind.findViewById(R.id.edit_car);
        assertEquals("100002", frame.getText().toString());

        // The device number rules match the location screen's and are checked before the frame
        // number.
        String[][] rules = {{"", "请输入车载号！"}, {"1398765432", "只支持11位或者13位车载号！"},
                {"23987654321", "车载号是以1开头的数字！"}};
        for (String[] rule : rules) {
            device.setText(rule[0]);
            bind.findViewById(R.id.btn_bind).performClick();
            waitForToast(rule[1]);
        }
        // The frame's last six characters are "100003", which differ from the "100002" shown, so
        // the bind is refused.
        device.setText("13987654321");
        frame.setText("LSVAB4180E2100003");
        bind.findViewById(R.id.btn_bind).performClick();
        waitForToast("与上次车架号后6位不匹配:100002");

        // The last six characters now match, so the bind succeeds.
        frame.setText("LSVAB4180E2100002");
        bind.findViewById(R.id.btn_bind).performClick();
        waitForToast("绑定成功");
        // The bound number replaces row 1's device ID in place; the row count stays at 10.
        waitFor(() -> "13987654321".equals(adapter(list).getDatas().get(1).getOldDeviceID()));
        assertEquals(10, adapter(list).getItemCount());
    }

    @Test
    public void installFromARowOrTheMenuOpensThePhotoScreen() {
        locationOn(true);
        OrderListActivity list = open(INSTALLER);
        // With a fix, row 2's install starts UpdatePhotoActivity with that order, Position 2, type
        // 1 and an address.
        clickRow(list, 2, R.id.btn_install);
        Intent photo = waitForStarted(UpdatePhotoActivity.class);
        assertEquals("DD20261200003", ((Order) photo.getSerializableExtra("Order")).getOrderCode());
        assertEquals(2, photo.getIntExtra("Position", -9));
        assertEquals(1, photo.getIntExtra("type", 0));
        assertNotNull(photo.getStringExtra("address"));

        // The menu item starts the same screen for a new order: no Order, Position -1 and type 2.
        shadowOf(list).clickMenuItem(R.id.update);
        Intent newOrder = waitForStarted(UpdatePhotoActivity.class);
        assertNull(newOrder.getSerializableExtra("Order"));
        assertEquals(-1, newOrder.getIntExtra("Position", 0));
        assertEquals(2, newOrder.getIntExtra("type", 0));

        // Logged in as BUSINESS, the install button opens UpdateBusinessPhotoActivity instead.
        OrderListActivity business = open(BUSINESS);
        clickRow(business, 0, R.id.btn_install);
        Intent businessPhoto = waitForStarted(UpdateBusinessPhotoActivity.class);
        assertEquals("DD20261200013", ((Order) businessPhoto.getSerializableExtra("Order")).getOrderCode());
    }

    @Test
    public void noFixOffersARetryAndLocationOffOffersTheSettings() {
        // The provider is on but there is no fix, so install shows a retry dialog; tapping retry
        // closes it.
        locationOn(false);
        OrderListActivity list = open(INSTALLER);
        clickRow(list, 0, R.id.btn_install);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAgain) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("未能获取定位，请重试", ((TextView) retry.findViewById(R.id.tv_title)).getText().toString());
        retry.findViewById(R.id.tvAgain).performClick();
        assertTrue(!retry.isShowing());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the provider turned off, the dialog instead offers the system location settings,
        // started for a result.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        clickRow(list, 0, R.id.btn_install);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvStartServer) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvStartServer).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aNewOrderEventAddsARowAtTheTop() {
        OrderListActivity list = open(INSTALLER);
        Order order = new Order();
        order.setOrderCode("DD-NEW");
        OrderEvent event = new OrderEvent();
        // An event of type 200 carrying an order inserts it at index 0, taking the count from 10
        // to 11.
        event.setEventType(200);
        event.setObject(order);
        RxBus.getDefault().post(event);
        waitFor(() -> adapter(list).getItemCount() == 11);
        assertEquals("DD-NEW", adapter(list).getDatas().get(0).getOrderCode());
    }
}
