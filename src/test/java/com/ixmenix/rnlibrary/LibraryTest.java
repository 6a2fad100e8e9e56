/*
 * Exercises the rnlibrary utility classes, one per test, under Robolectric. It covers file
 * logging, double comparison and rounding, view visibility and recolouring, ResponseInfo list
 * conversion, media metadata, the toolbar's search mode and the running-service check. Each test
 * builds its own activity or context, and none shares state with another.
 */
package com.ixmenix.rnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmenix.pojo.Order;
import com.ixmenix.rnlibrary.pojo.ResponseInfo;
import com.ixmenix.rnlibrary.utils.DoubleUtil;
import com.ixmenix.rnlibrary.utils.LogMgr;
import com.ixmenix.rnlibrary.utils.ToolBarHelper;
import com.ixmenix.rnlibrary.utils.UnclassifiedUtil;
import com.ixmenix.rnlibrary.utils.ViewUtil;
import com.ixmenix.utils.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The helpers that nothing in the app calls yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void logMgrAppendsToTodaysLogFile() throws Exception {
        LogMgr.info("TAG", "第一条");
        LogMgr.error("TAG", "second");
        // LogMgr is expected to write one file per day under RuNo/LogInfo, named by yyyy-MM-dd
        // followed by log.txt.
        File log = new File(Environment.getExternalStorageDirectory() + "/RuNo/LogInfo/",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "log.txt");
        // Decoded as GBK, so the Chinese entry is only found if LogMgr writes in that charset.
        String text = new String(Files.readAllBytes(log.toPath()), Charset.forName("GBK"));
        assertTrue(text.contains("INFO") && text.contains("第一条"));
        // The file is appended to: the first entry must come before the second.
        assertTrue(text.indexOf("第一条") < text.indexOf("second"));
    }

    @Test
    public void doubleUtilComparesAndRounds() {
        // compare gives -1, 0 or 1, and treats 2 and 2.0 as equal.
        assertEquals(-1, DoubleUtil.compare(1.5, 2));
        assertEquals(0, DoubleUtil.compare(2, 2.0));
        assertEquals(1, DoubleUtil.compare(2.01, 2));
        assertEquals(3.14, DoubleUtil.getDouble(3.14159, 2), 0);
        // 2.5 to 0 places gives 3.0, so halves round up. The binary double 2.675 sits just below
        // 2.675, yet it must still give 2.68, so the rounding cannot work on the raw binary value.
        assertEquals(3.0, DoubleUtil.getDouble(2.5, 0), 0);
        assertEquals(2.68, DoubleUtil.getDouble(2.675, 2), 0);
    }

    @Test
    public void viewUtilTogglesAndRecolours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView text = new TextView(activity);
        inner.addView(text);
        outer.addView(inner);
        // setInvisible gives GONE, not INVISIBLE; setVisible restores VISIBLE from either state.
        ViewUtil.setInvisible(text);
        assertEquals(View.GONE, text.getVisibility());
        ViewUtil.setVisible(text);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setVisibility(View.INVISIBLE);
        ViewUtil.setVisible(text);
        assertEquals(View.VISIBLE, text.getVisibility());

        // The TextView sits two levels below outer, so the recolour must reach children of nested
        // layouts.
        ViewUtil.changeLayoutChildStatus(outer, android.R.color.holo_red_dark, -1);
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), text.getCurrentTextColor());
    }

    @Test
    public void responseListsComeBackAsTheGivenModel() {
        ResponseInfo info = new ResponseInfo();
        // Gson turns the array into a generic list of maps; getListObject must convert that into
        // Order objects.
        info.setResult(new Gson().fromJson("[{\"OrderCode\":\"DD1\"}]", Object.class));
        List<Order> orders = info.getListObject(Order.class);
        assertEquals("DD1", orders.get(0).getOrderCode());
    }

    @Test
    public void mediaWithoutAPictureStillGivesAnEntity() {
        // The file's only metadata is a duration, with no embedded picture; both calls must still
        // return an object.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/voice.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        assertNotNull(MediaUtil.getMediaPath(RuntimeEnvironment.getApplication(), "/sdcard/voice.mp3"));
        assertNotNull(MediaUtil.getMediaInfo("/sdcard/voice.mp3"));
    }

    @Test
    public void toolBarSearchModeHandsTheKeywordToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBarHelper helper = new ToolBarHelper(activity, R.layout.fragment_progress);
        String[] searched = new String[1];
        helper.setOnSearch(keyword -> searched[0] = keyword);
        helper.setSearchVisible();
        View search = helper.getContentView().findViewById(R.id.ll_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((TextView) helper.getContentView().findViewById(R.id.et_search)).setText(" 订单 ");
        helper.getContentView().findViewById(R.id.img_search).performClick();
        assertEquals("订单", searched[0]);
        // setTitle leaves search mode, hiding ll_search again.
        helper.setTitle("标题");
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("标题", helper.getTitle());
    }

    @Test
    public void unclassifiedUtilFindsARunningService() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName("com.ixmenix.rninstallhelper", "com.example.PushService");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        // Matching goes by the service's class name; a name missing from the list gives false.
        assertTrue(UnclassifiedUtil.isRunningService(context, "com.example.PushService"));
        assertFalse(UnclassifiedUtil.isRunningService(context, "com.example.Other"));
    }
}
