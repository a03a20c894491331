/*
 * Bridges page messages to native code: postMessage is exposed to JavaScript and passes the
 * WebView id, the client's current URL and the message text to Rust.ipc.
 */
package com.dalsanex.animeku_desktop;

import android.webkit.JavascriptInterface;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(RustWebView rustWebView, RustWebViewClient rustWebViewClient) {
        // The getClass calls make a null argument fail at once with NullPointerException.
        rustWebView.getClass();
        rustWebViewClient.getClass();
        this.webView = rustWebView;
        this.webViewClient = rustWebViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String str) {
        // Null messages are dropped without calling native code.
        if (str != null) {
            Rust.ipc(this.webView.getWebViewId(), this.webViewClient.currentUrl, str);
        }
    }
}
