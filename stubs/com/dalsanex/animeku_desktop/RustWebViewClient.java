package com.dalsanex.animeku_desktop;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Stand-in for the Tauri framework's web view client (not served by any registry). */
public class RustWebViewClient extends WebViewClient {
    public String currentUrl = "about:blank";

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
    }
}
