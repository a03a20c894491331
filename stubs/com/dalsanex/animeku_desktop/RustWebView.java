package com.dalsanex.animeku_desktop;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the Tauri framework's web view (not served by any registry). */
public class RustWebView extends WebView {
    private final String webViewId;

    public RustWebView(Context context, String webViewId) {
        super(context);
        this.webViewId = webViewId;
    }

    public String getWebViewId() {
        return webViewId;
    }
}
