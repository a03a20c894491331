package com.dalsanex.animeku_desktop;

import android.util.Log;

/** Stand-in for the Tauri framework's native core (not served by any registry): logs each call. */
public final class Rust {
    /**
     * Only logs the call, whereas Tauri's ipc passes the message to the native core.
     */
    public static void ipc(String webViewId, String url, String message) {
        Log.i("Rust", "ipc " + webViewId + " " + url + " " + message);
    }
}
