/*
 * Drives UpdatePhotoActivity end to end against the local server. Each test logs in as the
 * installer, adds photos through the camera and gallery choices, and waits for each row's upload
 * status. It then checks what submit posts on the RxBus and what the server stored. open()
 * registers MediaStoreProvider and subscribes events before the activity starts, so events holds
 * each OrderEvent posted during the test, in order.
 */
package com.ixmenix.rninstallhelper.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.AppServer;

public class UpdatePhotoTest extends AppTest {

    /** The system's media store: a scanned file gets a content Uri, which a query turns back into its path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A path's index in this list is the id at the end of the Uri that add returns, e.g. the
         * first path added becomes .../media/0.
         */
        final List<String> files = new ArrayList<>();

        Uri add(String path) {
            files.add(path);
            return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has exactly one value, so the caller's projection must name one column or
            // MatrixCursor.addRow throws; an id past the list's end throws as well.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<OrderEvent> events = new ArrayList<>();
    private MediaStoreProvider media;

    /**
     * Permissions and login come first, then the provider and the subscription, and the activity
     * last, so the activity starts logged in and none of its events are missed.
     */
    private UpdatePhotoActivity open(Bundle bundle) {
        // granted earlier, so the login screen starts no permission prompt for login() to trip on
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        login(INSTALLER);
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        RxBus.getDefault().toObservable(OrderEvent.class).subscribe(events::add);
        Intent intent = new Intent(app, UpdatePhotoActivity.class);
        // With a null bundle the activity starts without order extras, as the second test does.
        if (bundle != null) intent.putExtras(bundle);
        return Robolectric.buildActivity(UpdatePhotoActivity.class, intent).setup().get();
    }

    /**
     * Writes a real, decodable 8x8 JPEG at quality 90, so the upload and the byte comparison have
     * an actual image file.
     */
    private static void jpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the add tile and picks 拍照 or 从相册选择; answers the camera or gallery as the user does. */
    private static ShadowActivity.IntentForResult addPhoto(Activity activity, int choice) {
        // Position 0 of the list is the add tile; photos land from position 1 on.
        clickItem(activity, 0);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Returns the camera or gallery intent the choice started, so the caller can answer it
        // with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String camera(UpdatePhotoActivity activity) throws IOException {
        ShadowActivity.IntentForResult camera = addPhoto(activity, R.id.tv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The activity picks takePhotoPath before it fires the capture intent; the test writes the
        // JPEG there itself, as a camera app would.
        String path = activity.takePhotoPath;
        jpeg(new File(path));
        // A null data Intent fits a capture that wrote its image to the path named in the request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return path;
    }

    private static RecyclerView.ViewHolder item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The row may not be bound until the adapter updates, so this pumps the main looper until
        // it is.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickItem(Activity activity, int position) {
        item(activity, position).itemView.performClick();
    }

    private static void waitForStatus(Activity activity, int position, String status) {
        // Reads the row's tv_status text, which changes as that row's upload runs, and waits for
        // the exact text given.
        waitFor(() -> status.equals(((TextView) item(activity, position).itemView.findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void cameraAndGalleryPhotosUploadAndSubmitUpdatesTheOrderRow() throws IOException {
        // Uses the first seeded order; Position 3 must come back unchanged as the event's
        // position.
        Order order = new Gson().fromJson(server.orders.get(0), Order.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Order", order);
        bundle.putInt("Position", 3);
        bundle.putString("address", "杭州市解放路10号");
        bundle.putInt("type", 1);
        UpdatePhotoActivity activity = open(bundle);
        // The device field and the master-device radio are filled from the Order passed in the
        // bundle.
        assertEquals("13912340001", ((TextView) activity.findViewById(R.id.et_deviceID)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.cb_master_Device)).isChecked());

        String cameraPath = camera(activity);
        waitForStatus(activity, 1, "上传成功");

        ShadowActivity.IntentForResult gallery = addPhoto(activity, R.id.tv_pick_photo);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "gallery.jpg");
        jpeg(picked);
        // The gallery answers with a content Uri, which the activity has to resolve through
        // MediaStoreProvider.query back to the cached file's path.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(media.add(picked.getPath())));
        waitForStatus(activity, 2, "上传成功");

        // Tapping a photo row, not the add tile, opens ImageShowActivity with that photo's local
        // path under ImagePath.
        clickItem(activity, 1);
        Intent show = waitForStarted(ImageShowActivity.class);
        assertEquals(cameraPath, show.getStringExtra("ImagePath"));
        // Setting up the started activities checks that each runs with the intent the app built.
        Robolectric.buildActivity(ImageShowActivity.class, show).setup();
        click(activity, R.id.tv_example);
        Robolectric.buildActivity(PhotoExampleActivity.class, waitForStarted(PhotoExampleActivity.class)).setup();

        type(activity, R.id.et_vin, "LSVAB12345");
        ((RadioButton) activity.findViewById(R.id.cb_deputyDevice)).setChecked(true);
        click(activity, R.id.btn_submit);
        waitFor(activity::isFinishing);
        OrderEvent event = events.get(0);
        // Editing an order passed in yields type 100 and the original position 3; the test without
        // a bundle gets 200 instead.
        assertEquals(100, event.getEventType());
        assertEquals(3, event.getPosition());
        Order sent = (Order) event.getObject();
        assertEquals("DD20261200001", sent.getOrderCode());
        assertEquals("LSVAB12345", sent.getVinNo());
        assertEquals(2, sent.getRepairType());
        // Each uploaded row keeps the file name it was stored under; FileNames must be their JSON
        // array in list order, e.g. ["a","b"].
        String first = activity.mAdapter.getDatas().get(1).getUpdateFileName();
        String second = activity.mAdapter.getDatas().get(2).getUpdateFileName();
        assertEquals(new Gson().toJson(new String[]{first, second}), sent.getFileNames());
        // The server's stored bytes must equal the camera file's, so the upload sends the file
        // unaltered.
        assertArrayEquals(Files.readAllBytes(new File(cameraPath).toPath()), Files.readAllBytes(new File(server.uploadDir, first).toPath()));
    }

    @Test
    public void deviceVinAndUnfinishedUploadsBlockSubmit() throws IOException {
        // With no bundle the form starts empty, and each submit shows a toast for the first check
        // that fails, in this order.
        UpdatePhotoActivity activity = open(null);
        click(activity, R.id.btn_submit);
        waitForToast("请输入车载号！");
        // 12 digits, then 11 digits starting with 2, are each refused with their own toast before
        // the VIN is checked.
        type(activity, R.id.et_deviceID, "139123400011");
        click(activity, R.id.btn_submit);
        waitForToast("只支持11位或者13位车载号！");
        type(activity, R.id.et_deviceID, "23912340001");
        click(activity, R.id.btn_submit);
        waitForToast("车载号是以1开头的数字！");
        type(activity, R.id.et_deviceID, "13912340009");
        click(activity, R.id.btn_submit);
        waitForToast("请输入车架号！");
        // A 6-character VIN is refused; the 10-character one passes.
        type(activity, R.id.et_vin, "100001");
        click(activity, R.id.btn_submit);
        waitForToast("请输入至少7位车架号！");
        type(activity, R.id.et_vin, "LSVAB12345");

        // With the server stopped the camera upload fails, and submit is refused while a failed
        // row remains.
        server.stop();
        camera(activity);
        waitForStatus(activity, 1, "上传失败");
        click(activity, R.id.btn_submit);
        waitForToast("有上传失败文件，请点击重新上传，或者删除后重试！");

        // A fresh server from the same seed, so the failed row's retry can succeed.
        server = AppServer.start("stubs/seed.json");
        // Tapping a failed row retries its upload instead of opening the viewer.
        clickItem(activity, 1);
        // performClick without idling the looper, so the retry is still running when submit checks
        // and gives a different toast.
        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast("图片上传中，请稍后再试！");
        waitForStatus(activity, 1, "上传成功");
        camera(activity);
        waitForStatus(activity, 2, "上传成功");
        // Deleting the second photo leaves one image, which the created order's OrderImages size
        // of 1 confirms.
        item(activity, 2).itemView.findViewById(R.id.tv_delete).performClick();
        click(activity, R.id.btn_submit);
        waitFor(activity::isFinishing);
        OrderEvent event = events.get(0);
        assertEquals(200, event.getEventType());
        Order created = (Order) event.getObject();
        assertEquals("13912340009", created.getOldDeviceID());
        assertEquals(1, created.getOrderImages().size());
        // The created order's code must match the first order the fresh server now holds.
        assertEquals(created.getOrderCode(), server.orders.get(0).get("OrderCode").getAsString());
    }
}
