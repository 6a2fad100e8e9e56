/*
 * Covers the login screen: the agreement popup shown while app.isAgree() is false, with its two
 * links and its yes and no buttons, then a successful login, the local hints for a missing phone
 * or password, the server's error message, and the permission request. The popup's links are
 * ClickableSpans inside one TextView, reached by index. Agreement state is held on app, so it
 * carries over to a second LoginActivity built in the same test. Every test starts by building
 * LoginActivity, except the one that logs in through the AppTest helper.
 */
package com.ixmenix.rninstallhelper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixmenix.base.DefaultWebActivity;
import com.ixmenix.pojo.User;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.cons.BaseConstance;
import com.ixmenix.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Invokes the ClickableSpan at position index among all spans on the TextView's text, the same
     * code a tap on that link runs. Here index 1 opens the privacy page (type "2") and index 0 the
     * agreement page (type "1").
     */
    private static void clickLink(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[index].onClick(text);
    }

    @Test
    public void firstLaunchAsksForTheAgreementUntilAgreed() {
        // Clearing the stored agreement makes the popup appear as the screen starts.
        app.setAgree(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        TextView content = popup.findViewById(R.id.tv_content);
        // The link starts a page while the popup stays open; the next link is tapped on the same
        // popup.
        clickLink(content, 1);
        Intent privacy = nextStarted();
        assertEquals("2", privacy.getStringExtra("type"));
        // Built from the started intent, the web screen loads PRIVACY_URL for type "2".
        DefaultWebActivity web = Robolectric.buildActivity(DefaultWebActivity.class, privacy).setup().get();
        assertEquals(BaseConstance.PRIVACY_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        clickLink(content, 0);
        assertEquals("1", nextStarted().getStringExtra("type"));

        // Tapping yes closes the popup, records the agreement on app and leaves the login screen
        // open.
        popup.findViewById(R.id.tv_yes).performClick();
        assertFalse(popup.isShowing());
        assertTrue(app.isAgree());
        assertFalse(login.isFinishing());
        // Once agreed, a new login screen shows no dialog, so the latest dialog is still the old
        // popup.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == popup);
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        app.setAgree(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping no finishes the login screen and leaves the agreement unrecorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(login.isFinishing());
        assertFalse(app.isAgree());
    }

    @Test
    public void loginKeepsTheUserAndOpensTheMainScreen() {
        // The login helper returns the stored user; this account is a business user.
        User user = login(BUSINESS);
        assertEquals("RM0002", user.getRMCode());
        assertTrue(user.isBusiness());
        // The first recorded request is the login, and it carries a non-empty push token.
        assertFalse(server.requests.get(0).get("tokenID").getAsString().isEmpty());
    }

    @Test
    public void loginRulesShowHintsAndTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: phone number first, then password, and only then the server,
        // whose error message is shown as a toast.
        click(login, R.id.btn_login);
        waitForToast("请输入手机号");
        type(login, R.id.et_userName, INSTALLER);
        click(login, R.id.btn_login);
        waitForToast("请输入密码");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        // After the server refuses, no user is kept and the login screen stays open.
        assertNull(app.getLoginUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void permissionsAreAskedAtMostOnceInTwoDays() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // The first screen asks for a permission; the second, opened right after, asks for none,
        // so the time of the last request outlives a single screen.
        assertTrue(shadowOf(first.get()).getLastRequestedPermission() != null);
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
