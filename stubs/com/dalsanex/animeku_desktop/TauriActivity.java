package com.dalsanex.animeku_desktop;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for the activity that the Tauri framework generates (not served by any registry): it
 * shows the page's web view, with the IPC bridge as "ipc", and reports the view when made.
 */
public abstract class TauriActivity extends ComponentActivity {
    public static final String START_URL = "http://tauri.localhost/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebView webView = new RustWebView(this, "main");
        RustWebViewClient client = new RustWebViewClient();
        webView.setWebViewClient(client);
        webView.addJavascriptInterface(new Ipc(webView, client), "ipc");
        setContentView(webView);
        webView.loadUrl(START_URL);
        onWebViewCreated(webView);
    }

    public void onWebViewCreated(RustWebView webView) {
    }
}
