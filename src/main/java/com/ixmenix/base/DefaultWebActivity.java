/*
 * Loads either the user agreement page or the privacy policy page into a WebView, chosen by the
 * intent's "type" extra.
 */
package com.ixmenix.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmenix.rninstallhelper.R;
import com.ixmenix.rnlibrary.cons.BaseConstance;

/**
 * Shows the user agreement ("type" "1") or the privacy policy ("type" "2").
 */
public class DefaultWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Only "2" selects the privacy policy; any other value, or no extra at all, shows the
        // agreement.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            mToolBarHelper.setTitle("隐私政策");
            webView.loadUrl(BaseConstance.PRIVACY_URL);
        } else {
            mToolBarHelper.setTitle("用户协议");
            webView.loadUrl(BaseConstance.USER_AGREEMENT_URL);
        }
    }
}
