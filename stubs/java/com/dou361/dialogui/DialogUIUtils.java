package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the DialogUI library (not served by Maven Central): shows a caller's view in a
 * plain Dialog and dismisses it.
 */
public class DialogUIUtils {

    public static Alert showCustomAlert(Context context, View contentView) {
        return new Alert(context, contentView);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Alert {
        private final Dialog dialog;

        Alert(Context context, View contentView) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }
}
