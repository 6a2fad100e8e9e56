/*
 * A text view that counts down once a second on the main looper by re-posting itself. It shows the
 * remaining seconds and stays disabled until the count ends, then puts back the text it had at
 * start.
 */
package com.ixmenix.rnlibrary.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 说明：验证码倒计时，计时中显示剩余秒数且不可点击，结束后恢复原文字
 */
public class CountDownTextView extends AppCompatTextView implements Runnable {

    private int maxNumber = 60;
    private int number;
    private CharSequence originalText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void startCountDown() {
        // A call while the view is disabled, including during a countdown, is ignored, so a second
        // tap does not reset the count.
        if (!isEnabled()) {
            return;
        }
        originalText = getText();
        number = maxNumber;
        setEnabled(false);
        // run shows the first value at once: with maxNumber 60 it shows 60s down to 1s a second
        // apart and restores the text 60 seconds after start; with 0 or less it restores at once.
        run();
    }

    @Override
    public void run() {
        if (number > 0) {
            setText(number + "s");
            number--;
            handler.postDelayed(this, 1000);
        } else {
            setText(originalText);
            setEnabled(true);
        }
    }

    @Override
    public boolean performClick() {
        // Returning false while disabled keeps click listeners from firing during the count.
        return isEnabled() && super.performClick();
    }

    public void onRelease() {
        // Only stops further ticks; it does not restore the text or re-enable the view.
        handler.removeCallbacks(this);
    }
}
