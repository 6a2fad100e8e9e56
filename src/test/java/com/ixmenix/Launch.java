/*
 * Test that boots the app from its launcher entry against an AppServer seeded from
 * stubs/seed.json. The activity is found through the package manager's launch intent, so whatever
 * the manifest marks as launcher is started. After the main looper runs pending work, the decor
 * view and any showing dialogs are drawn into one bitmap and their visible texts printed. The
 * server is stopped in finally, even if launching throws.
 */
package com.ixmenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import standin.AppServer;

/**
 * Starts the app as a user would: the server stand-in, then the manifest's launcher activity
 * under Robolectric. Saves the screen to target/launch.png and prints the texts on it.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        AppServer server = AppServer.start("stubs/seed.json");
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launch intent only names the component, so the class is loaded by name to give
            // Robolectric a concrete type.
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // Runs tasks posted to the main thread during startup, so delayed UI updates and
            // dialogs appear before capture.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            System.out.println("== " + type.getSimpleName());
            print(screen);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs shown and later dismissed are still listed, so only ones still showing
                // are drawn.
                if (!dialog.isShowing()) continue;
                View popup = dialog.getWindow().getDecorView();
                canvas.save();
                // Centers the dialog over the screen: a 480 by 800 screen with a 400 by 200 dialog
                // translates by 40 and 300.
                canvas.translate((screen.getWidth() - popup.getWidth()) / 2f, (screen.getHeight() - popup.getHeight()) / 2f);
                popup.draw(canvas);
                canvas.restore();
                System.out.println("== dialog on top");
                print(popup);
            }
            // PNG is lossless, so the quality value of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/launch.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Returning here also skips all children of a hidden group.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
