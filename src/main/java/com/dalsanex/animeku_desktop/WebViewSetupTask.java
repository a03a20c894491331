/*
 * When run, reads whatever chrome client the view holds at that moment and installs a new
 * FullscreenChromeClient over it, so the earlier client's behaviour stays reachable through the
 * wrapper.
 */
package com.dalsanex.animeku_desktop;

/** Puts the activity's FullscreenChromeClient around the view's current chrome client. */
public final class WebViewSetupTask implements Runnable {
    public final RustWebView view;
    public final MainActivity activity;

    public WebViewSetupTask(RustWebView view, MainActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void run() {
        view.setWebChromeClient(activity.new FullscreenChromeClient(view.getWebChromeClient()));
    }
}
