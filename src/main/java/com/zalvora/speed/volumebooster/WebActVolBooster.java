package com.zalvora.speed.volumebooster;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy shipped in assets, so it needs no network.
 */
public class WebActVolBooster extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webact_volbooster);

        webView = (WebView) findViewById(R.id.privacy_webview);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
