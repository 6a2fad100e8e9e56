/*
 * Checks under Robolectric that a CenterPopupView subclass inflates the layout it names and binds
 * the data it was given. TextPopup supplies the layout id and fills tv_content from the base
 * class's data in initView. A popup built with the boolean constructor has no content view until
 * initData is called, and the dialog stays open on back.
 */
package com.ixmenix.rninstallhelper.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixmenix.rninstallhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CenterPopupViewTest {

    static class TextPopup extends CenterPopupView<String> {
        TextView content;

        TextPopup(Activity activity, String data) {
            super(activity, data);
        }

        TextPopup(Activity activity) {
            super(activity, true);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.layout_pop_agree;
        }

        @Override
        protected void initView(View view) {
            content = view.findViewById(R.id.tv_content);
            content.setText(data);
        }
    }

    @Test
    public void showsItsLayoutWithItsDataAndOnlyCodeClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextPopup popup = new TextPopup(activity, "内容");
        popup.showBottomDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("内容", popup.content.getText().toString());
        // Back press leaves the dialog showing, so only a call from code dismisses it.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(popup.dialog.isShowing());

        TextPopup later = new TextPopup(activity);
        assertNull(later.content);
        later.initData();
        assertTrue(later.content != null);
    }
}
