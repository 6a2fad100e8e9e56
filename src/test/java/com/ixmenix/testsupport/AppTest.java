/*
 * Base class for app-level tests: it stops the server after each test, and a subclass may replace
 * it mid-test. The static helpers type, click and waitFor drive views and pump the main looper,
 * because the app answers from worker threads. login goes through LoginActivity like a user, so
 * later screens see a logged-in user.
 */
package com.ixmenix.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixmenix.base.GApplication;
import com.ixmenix.pojo.User;
import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rninstallhelper.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.AppServer;

/**
 * Runs each test against a fresh server stand-in on this machine (the hosts file points
 * install.appserver.example at it), with the privacy agreement already accepted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Login phone numbers; login sends each with the password 123456.
     */
    public static final String INSTALLER = "13800000001";
    public static final String BUSINESS = "13800000002";

    /**
     * Protected and non-final, so a subclass can stop it and start a replacement; stopServer then
     * stops whichever instance is current.
     */
    protected AppServer server;
    protected GApplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start("stubs/seed.json");
        app = (GApplication) RuntimeEnvironment.getApplication();
        app.setAgree(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the app's requests run on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // 20-second limit; on timeout the latest toast text goes into the error to show what the
        // app last reported.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // idle runs the tasks posted to the main thread, so results handed back from worker
            // threads reach the views; the 10 ms sleep gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles once so the main-thread work the click posts has run; type does not idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, or null; each is answered once. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent waitForStarted(Class<?> activity) {
        Intent[] found = new Intent[1];
        // Intents for other activities are taken and dropped while waiting, so a test that needs
        // one of them must take it first.
        waitFor(() -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in through the login screen, as the user does. */
    protected User login(String tel) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userName, tel);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // Reaching MainActivity means the login request finished; getLoginUser then returns the
        // user the app stored.
        waitForStarted(com.ixmenix.rninstallhelper.MainActivity.class);
        return app.getLoginUser();
    }
}
