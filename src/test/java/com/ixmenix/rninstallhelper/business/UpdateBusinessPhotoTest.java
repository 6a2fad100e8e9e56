/*
 * Drives the business photo screen end to end against the test server. open builds the intent the
 * order list would send, takePhoto and answerCamera play the camera's part with a file and wait
 * until the screen reports the upload, and lastSubmit reads what the screen finally posted. The
 * tests cover loading an order's images, watermarking an uploaded slot photo, adding and deleting
 * grid photos, the location lookup, submitting with a video and the rules for a new entry.
 */
package com.ixmenix.rninstallhelper.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenix.pojo.Order;
import com.ixmenix.pojo.OrderEvent;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.base.RxBus;
import com.ixmenix.testsupport.AppTest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Native graphics gives bitmaps real pixels, which the watermark test decodes and samples.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateBusinessPhotoTest extends AppTest {

    /**
     * Must match an order in the server's seed data; the grid test expects its record at index 12
     * of server.orders.
     */
    private static final String ORDER = "DD20261200013";

    /** Grants what the login screen and the camera ask for, so neither opens the system prompt. */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // PictureSelector ignores a second open within 800 ms, as of a double tap; tests run faster
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** Logs in as the business user and opens the screen as the order list does. */
    private UpdateBusinessPhotoActivity open(String orderCode, int type) {
        // The server records are then read to fill the Order extra.
        login(BUSINESS);
        Bundle bundle = new Bundle();
        // With a null orderCode no record matches, so no Order is put and the screen opens for a
        // new entry.
        for (JsonObject o : server.orders) {
            if (o.get("OrderCode").getAsString().equals(orderCode)) {
                bundle.putSerializable("Order", new Gson().fromJson(o, Order.class));
            }
        }
        // Position is passed back unchanged in the OrderEvent posted on submit, where the test
        // checks for 3.
        bundle.putInt("Position", 3);
        bundle.putString("address", "杭州市西湖路8号");
        bundle.putInt("type", type);
        Intent intent = new Intent(app, UpdateBusinessPhotoActivity.class).putExtras(bundle);
        // setup runs the activity through to resumed, so its first server requests are already
        // started.
        return Robolectric.buildActivity(UpdateBusinessPhotoActivity.class, intent).setup().get();
    }

    private static BGASortableNinePhotoLayout grid(Activity activity) {
        return activity.findViewById(R.id.muilt_putimg);
    }

    /** Answers the camera the screen opened with a black JPEG; returns the request code. */
    private int takePhoto(Activity activity) throws Exception {
        // A plain black picture lets the watermark test tell drawn white text from the photo
        // itself.
        File jpeg = new File(app.getCacheDir(), "camera.jpg");
        Bitmap black = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            black.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return answerCamera(activity, jpeg, "image/jpeg");
    }

    private int answerCamera(Activity activity, File file, String mimeType) {
        // The next activity started for a result must be PictureSelector's camera screen; its
        // request code shows which slot asked: 0 for slot one, 3 for the grid, 4 for video.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), camera.intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths point to the same file, so the screen finds it whichever field it reads.
        media.setAndroidQToPath(file.getPath());
        media.setMimeType(mimeType);
        // Delivers the selection as a successful camera result, as PictureSelector would on
        // return.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The screen shows this toast after the server accepts the upload, so callers see the
        // updated state once this returns.
        waitForToast("上传成功");
        return camera.requestCode;
    }

    /**
     * Keeps the last SubmitPhotoNew request seen, or null if none was sent.
     */
    private Map<String, JsonElement> lastSubmit() {
        Map<String, JsonElement> found = null;
        for (Map<String, JsonElement> r : server.requests) {
            if (r.get("svcName").getAsString().equals("SubmitPhotoNew")) found = r;
        }
        return found;
    }

    /**
     * String.valueOf turns a missing tag into "null", so a slot that never started a Glide request
     * fails the contains check instead of throwing.
     */
    private static String glideModel(ImageView view) {
        return String.valueOf(view.getTag(R.id.glide_custom_view_target_tag));
    }

    @Test
    public void anOrderOpensWithItsImagesInTheSlotsAndTheGrid() {
        UpdateBusinessPhotoActivity screen = open(ORDER, 1);
        // Images arrive asynchronously, so the test waits for the grid to fill before checking it.
        waitFor(() -> grid(screen).getData().size() == 1);
        assertTrue(grid(screen).getData().get(0).endsWith("/files/seed_4.jpg"));
        int[] slots = {R.id.img_first, R.id.img_second, R.id.img_third};
        for (int i = 0; i < 3; i++) {
            ImageView slot = screen.findViewById(slots[i]);
            assertTrue(glideModel(slot).contains("/files/seed_" + (i + 1) + ".jpg"));
            waitFor(() -> slot.getDrawable() instanceof BitmapDrawable);
        }
        // Child 0 of a grid item is its picture; child 1 is the delete control used in later
        // tests.
        ImageView tile = (ImageView) ((ViewGroup) grid(screen).getChildAt(0)).getChildAt(0);
        waitFor(() -> tile.getDrawable() instanceof BitmapDrawable);
        assertEquals("13912345678", ((TextView) screen.findViewById(R.id.et_deviceID)).getText().toString());
        assertEquals("车载号：", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        // Type 1 opens with the device-ID tab selected.
        assertTrue(screen.findViewById(R.id.tv_deviceID).isSelected());
    }

    @Test
    public void aCameraPhotoForSlotOneIsWatermarkedUploadedAndShown() throws Exception {
        UpdateBusinessPhotoActivity screen = open(ORDER, 1);
        waitFor(() -> grid(screen).getData().size() == 1);
        click(screen, R.id.img_first);
        // Request code 0 is the one for slot one.
        assertEquals(0, takePhoto(screen));

        // Seed images start with seed_, so this leaves only the file uploaded in this test.
        File[] uploads = server.uploadDir.listFiles((dir, name) -> !name.startsWith("seed_"));
        assertEquals(1, uploads.length);
        Bitmap stored = BitmapFactory.decodeFile(uploads[0].getPath());
        int white = 0;
        // Counts bright pixels in the bottom-left 150 by 45 pixel area; on a black photo only the
        // drawn text can pass a red value of 160.
        for (int x = 0; x < 150; x++) {
            for (int y = stored.getHeight() - 45; y < stored.getHeight(); y++) {
                if (Color.red(stored.getPixel(x, y)) > 160) white++;
            }
        }
        assertTrue("no text at the bottom left", white > 20);
        // A point near the top right stays dark, showing the text is only at the bottom left.
        assertTrue(Color.red(stored.getPixel(250, 50)) < 40);
        ImageView first = screen.findViewById(R.id.img_first);
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);

        click(screen, R.id.btn_submit);
        waitFor(() -> lastSubmit() != null);
        JsonObject slot = lastSubmit().get("fileNames").getAsJsonArray().get(0).getAsJsonObject();
        // The slot is sent under the server's stored file name rather than the local path.
        assertEquals(uploads[0].getName(), slot.get("filename").getAsString());
        assertEquals(2, slot.get("operation").getAsInt());
    }

    @Test
    public void gridPhotosAreAddedAndDeleted() throws Exception {
        UpdateBusinessPhotoActivity screen = open(ORDER, 1);
        BGASortableNinePhotoLayout grid = grid(screen);
        waitFor(() -> grid.getData().size() == 1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, grid.getData().size());
        grid.getChildAt(0).performClick();
        assertEquals(3, takePhoto(screen));
        assertEquals(1, grid.getData().size());
        assertTrue(new File(grid.getData().get(0)).isFile());

        click(screen, R.id.btn_submit);
        waitFor(() -> lastSubmit() != null);
        String sent = lastSubmit().get("fileNames").toString();
        // The removed seed image is still reported, at index 0 with operation 1.
        assertTrue(sent.contains("{\"index\":0,\"filename\":\"seed_4.jpg\",\"operation\":1}"));
        // The order record is checked only after the screen finishes, once the server has saved
        // the submit.
        waitFor(screen::isFinishing);
        String stored = server.uploadDir.list((dir, name) -> !name.startsWith("seed_"))[0];
        // After submit the record holds the three slot images and the new upload; seed_4 is gone.
        assertEquals("[\"seed_1.jpg\",\"seed_2.jpg\",\"seed_3.jpg\",\"" + stored + "\"]",
                server.orders.get(12).get("FileNames").getAsString());
    }

    @Test
    public void theGpsLookupShowsTheDevicesNewestRecord() {
        UpdateBusinessPhotoActivity screen = open(ORDER, 1);
        click(screen, R.id.btn_find_location);
        // The latest dialog may at first be a loading dialog, so the test waits for one that has
        // the location time view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_location_time) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设备号：13912345678", ((TextView) dialog.findViewById(R.id.tv_deviceId)).getText().toString());
        assertEquals("定位方式：基站定位", ((TextView) dialog.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("定位时间：2026-12-17 09:15:00", ((TextView) dialog.findViewById(R.id.tv_location_time)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // A device number with no location record gives a toast instead of the dialog.
        type(screen, R.id.et_deviceID, "13900000000");
        click(screen, R.id.btn_find_location);
        waitForToast("未查询到该设备的定位信息");
    }

    @Test
    public void submitSendsThePhotosAndPostsTheOrderEvent() throws Exception {
        List<OrderEvent> events = new ArrayList<>();
        // Subscribed before opening the screen so the event posted on submit is not missed.
        RxBus.getDefault().toObservable(OrderEvent.class).subscribe(events::add);
        UpdateBusinessPhotoActivity screen = open(ORDER, 1);
        waitFor(() -> grid(screen).getData().size() == 1);
        RecyclerView videos = screen.findViewById(R.id.recyclerViewVideo);
        // The first child of the video list is its add item.
        videos.getChildAt(0).performClick();
        File video = new File(app.getCacheDir(), "video.mp4");
        // Content does not matter; the file only needs to exist with an .mp4 name.
        Files.write(video.toPath(), new byte[2048]);
        assertEquals(4, answerCamera(screen, video, "video/mp4"));
        assertEquals(1, videos.getAdapter().getItemCount());
        click(screen, R.id.btn_submit);
        waitFor(() -> !events.isEmpty());

        Map<String, JsonElement> sent = lastSubmit();
        assertEquals(ORDER, sent.get("orderCode").getAsString());
        assertEquals("杭州市西湖路8号", sent.get("address").getAsString());
        // Four entries, as many as the order's three slot images and one grid image.
        assertEquals(4, sent.get("fileNames").getAsJsonArray().size());
        assertTrue(sent.get("fileVideos").getAsJsonArray().get(0).getAsString().endsWith(".mp4"));
        // The event carries type 100 and the order with its status changed to pending review.
        assertEquals(100, events.get(0).getEventType());
        assertEquals(3, events.get(0).getPosition());
        assertEquals("待审核", ((Order) events.get(0).getObject()).getOrderStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tabsAndPhotoRules() throws Exception {
        // No order with type 2 opens an empty form.
        UpdateBusinessPhotoActivity screen = open(null, 2);
        type(screen, R.id.et_deviceID, "AZ001");
        type(screen, R.id.et_vin, "LSVAB4180E2000099");
        click(screen, R.id.btn_submit);
        // On the device-ID tab, a number that is neither 11 nor 13 characters is refused before
        // any request.
        waitForToast("只支持11位或者13位车载号！");

        type(screen, R.id.et_deviceID, "13912345678");
        grid(screen).getChildAt(0).performClick();
        takePhoto(screen);
        click(screen, R.id.btn_submit);
        // A photo alone is not enough; the group photo of device and VIN is still missing, so
        // nothing is submitted.
        waitForToast("请添加设备与车架号合照");
        assertEquals(null, lastSubmit());

        ((ViewGroup) grid(screen).getChildAt(0)).getChildAt(1).performClick();
        // Switching to the install-ID tab hides the location lookup and accepts a short ID such as
        // AZ001.
        click(screen, R.id.tv_installID);
        assertTrue(screen.findViewById(R.id.tv_installID).isSelected());
        assertFalse(screen.findViewById(R.id.tv_deviceID).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_find_location).getVisibility());
        type(screen, R.id.et_deviceID, "AZ001");
        click(screen, R.id.btn_submit);
        waitFor(screen::isFinishing);
        assertEquals(1, lastSubmit().get("customerType").getAsInt());
        // The new entry is expected at index 0 of server.orders, with the typed ID stored as its
        // old device ID.
        assertEquals("AZ001", server.orders.get(0).get("OldDeviceID").getAsString());
    }
}
