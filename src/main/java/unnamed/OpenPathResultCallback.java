/*
 * Serves both as the callback for one evaluation of __wibOpenPath and as the delayed retry: a
 * negative answer posts this object, and its run asks the activity for try i + 1. With i counted
 * from 0, tries 0 to 19 make 20, and a miss on try 19 stops quietly with pendingPath still set.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalsanex.animeku_desktop.MainActivity;

/**
 * The page's answer to __wibOpenPath: "true" clears the pending path; anything else means the page
 * is not ready yet, so the path is offered again a little later, at most MAX_TRIES times.
 */
public final class OpenPathResultCallback implements ValueCallback<String>, Runnable {
    public static final int MAX_TRIES = 20;
    public static final long RETRY_DELAY_MS = 500L;
    public final MainActivity activity;
    public final int i;
    public final WebView view;

    public OpenPathResultCallback(MainActivity activity, int i, WebView view) {
        this.activity = activity;
        this.i = i;
        this.view = view;
    }

    @Override
    public final void onReceiveValue(String value) {
        if ("true".equals(value)) {
            activity.pendingPath = null;
        } else if (i + 1 < MAX_TRIES) {
            view.postDelayed(this, RETRY_DELAY_MS);
        }
    }

    @Override
    public final void run() {
        activity.openPendingPath(i + 1);
    }
}
