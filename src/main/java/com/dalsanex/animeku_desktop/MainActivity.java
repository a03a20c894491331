/*
 * Hosts the app's WebView. It styles the system bars, schedules the periodic episode check, sends
 * a "path" extra from launch or notification intents into the page and handles full-screen video.
 * A path waits in pendingPath until the RustWebView exists. openPendingPath is called from
 * onCreate, onNewIntent and onWebViewCreated, so whichever of path and view arrives last delivers
 * it. FullscreenChromeClient forwards ordinary WebChromeClient calls to a delegate and places
 * custom views over the decor view. exitFullscreen undoes that, and it is reached from
 * onHideCustomView or from backCallback.
 */
package com.dalsanex.animeku_desktop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.activity.OnBackPressedCallback;
import androidx.work.WorkManager;

import org.json.JSONObject;

import unnamed.ActivityRunnable;
import unnamed.BarStyle;
import unnamed.BarsController;
import unnamed.BarsControllerApi26;
import unnamed.BarsControllerImpl;
import unnamed.CollectionSizes;
import unnamed.CompatHelper;
import unnamed.CompatHelperApi26;
import unnamed.CompatHelperApi28;
import unnamed.CompatHelperApi29;
import unnamed.CompatHelperApi30;
import unnamed.CompatHelperBase;
import unnamed.DarkModeDetector;
import unnamed.DecorViewHelper;
import unnamed.NetworkRequestSpec;
import unnamed.OpenPathResultCallback;
import unnamed.PeriodicWorkRequestBuilder;
import unnamed.ScheduledWork;
import unnamed.ScrimColors;
import unnamed.UniqueWorkEnqueuer;
import unnamed.WorkConstraints;
import unnamed.WorkRequestBuilder;
import unnamed.WorkSpecification;

public final class MainActivity extends TauriActivity {
    public static final int INDEX = 0;
    /**
     * customView is non-null exactly while a full-screen view is attached, and it guards both
     * entering and leaving fullscreen.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public RustWebView webView;
    /**
     * pendingPath holds the latest "path" extra until the page script receives it.
     */
    public String pendingPath;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * The callback starts disabled and is enabled only in onShowCustomView, so at other times Back
     * behaves as usual.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public final void handleOnBackPressed() {
            exitFullscreen();
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        // One style uses zero colors and the other uses the scrim colors; both take their light or
        // dark choice from the same detector.
        DarkModeDetector darkModeDetector = DarkModeDetector.INSTANCE;
        BarStyle transparentStyle = new BarStyle(0, 0, darkModeDetector);
        BarStyle scrimStyle = new BarStyle(ScrimColors.lightScrim, ScrimColors.darkScrim, darkModeDetector);

        View decorView = getWindow().getDecorView();
        // Both flags come from the same resources, so the status bar and the navigation bar always
        // get the same dark-mode value.
        boolean statusIsDark = (Boolean) darkModeDetector.invoke(decorView.getResources());
        boolean navigationIsDark = (Boolean) darkModeDetector.invoke(decorView.getResources());

        int sdkInt = Build.VERSION.SDK_INT;
        // The helper is chosen by API level: below 26 the base class, 26–27 Api26, 28 Api28, 29
        // Api29, and 30 or above Api30.
        CompatHelper styler = sdkInt < 30 ? (sdkInt < 29 ? (sdkInt < 28 ? (sdkInt < 26 ? new CompatHelperBase() : new CompatHelperApi26()) : new CompatHelperApi28()) : new CompatHelperApi29()) : new CompatHelperApi30();
        styler.applyBarStyles(transparentStyle, scrimStyle, getWindow(), decorView, statusIsDark, navigationIsDark);
        styler.applyWindowSettings(getWindow());

        super.onCreate(bundle);

        WorkRequestBuilder workBuilder = new PeriodicWorkRequestBuilder(EpisodeCheckWorker.class, 1);
        WorkSpecification workSpec = workBuilder.workSpec;
        // Setting the flex equal to the 30-minute interval lets WorkManager run the check at any
        // point within each period.
        long millis = TimeUnit.MINUTES.toMillis(30);
        workSpec.intervalDuration = millis;
        workSpec.flexDuration = millis;

        // The set is freshly created and empty, so the empty-set branch runs and the work has no
        // content-URI triggers.
        LinkedHashSet set = new LinkedHashSet<>();
        NetworkRequestSpec networkRequest = new NetworkRequestSpec(null);
        int size = set.size();
        Set contentUriTriggers;
        if (size != 0) {
            if (size != 1) {
                contentUriTriggers = new LinkedHashSet<>(CollectionSizes.mapCapacity(set.size()));
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    contentUriTriggers.add(iterator.next());
                }
            } else {
                contentUriTriggers = Collections.singleton(set instanceof List ? ((List) set).get(0) : set.iterator().next());
            }
        } else {
            contentUriTriggers = Collections.emptySet();
        }
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, false, false, -1L, -1L, contentUriTriggers);
        workSpec.constraints = constraints;
        ScheduledWork request = workBuilder.build();
        List<ScheduledWork> versions = Collections.singletonList(request);
        // The unique name "episode-check" keeps one periodic job for every launch, instead of
        // adding another copy each time onCreate runs.
        new UniqueWorkEnqueuer(WorkManager.getInstance(this), "episode-check", 2, versions, 0).enqueue();
        
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is removed after it is read, so the same intent does not deliver the path
            // a second time.
            String path = intent.getStringExtra("path");
            if (path != null) {
                pendingPath = path;
                intent.removeExtra("path");
                // In onCreate the WebView usually does not exist yet, so this call returns at once
                // and onWebViewCreated delivers the path later.
                openPendingPath(0);
            }
        }
    }

    /**
     * When a notification tap reaches the running activity, the new path replaces any path still
     * waiting.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra("path");
        if (path == null) {
            return;
        }
        pendingPath = path;
        intent.removeExtra("path");
        openPendingPath(0);
    }

    @Override
    public final void onWebViewCreated(RustWebView rustWebView) {
        webView = rustWebView;
        openPendingPath(0);
        // The back callback is tied to this activity's lifecycle; it stays inert until fullscreen
        // enables it.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        if (Build.VERSION.SDK_INT >= 26) {
            rustWebView.post(new WebViewSetupTask(rustWebView, this));
        }
    }

    /**
     * The attempt index i goes unchanged to OpenPathResultCallback; every caller in this class
     * passes 0.
     */
    public final void openPendingPath(int i) {
        RustWebView rustWebView = webView;
        if (rustWebView == null) {
            return;
        }
        String path = pendingPath;
        if (path == null) {
            return;
        }
        // quote turns the path into a JSON string literal, which is also a valid JavaScript
        // string. For example, a"b becomes "a\"b", so quotes in a path cannot break the script.
        String escapedPath = JSONObject.quote(path);
        // If the page has not yet defined __wibOpenPath, the script evaluates to false, and that
        // value reaches the callback.
        String script = "window.__wibOpenPath ? window.__wibOpenPath(" + escapedPath + ") : false";
        rustWebView.evaluateJavascript(script, new OpenPathResultCallback(this, i, rustWebView));
    }

    public final void exitFullscreen() {
        // Without an attached custom view there is nothing to undo, so repeated calls are
        // harmless.
        View view = customView;
        if (view == null) {
            return;
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        ((FrameLayout) decorView).removeView(view);

        // The bar controller is chosen the same way as in onShowCustomView, so showing the bars
        // here reverses the hiding done there.
        DecorViewHelper insets = new DecorViewHelper(decorView);

        int sdkInt = Build.VERSION.SDK_INT;
        BarsController insetsController;
        if (sdkInt < 30) {
            insetsController = sdkInt < 26 ? new BarsControllerImpl(window, insets, 0) : new BarsControllerApi26(window, insets, 0);
        } else {
            insetsController = new BarsControllerImpl(window, insets, 1);
        }
        insetsController.showSystemBars();
        // Restores the orientation recorded on entry.
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        getWindow().getDecorView().postDelayed(new ActivityRunnable(6, this), 2000L);
        // Back handling is handed back to the dispatcher, and the view state is cleared.
        // onCustomViewHidden then tells the WebView that its full-screen view is gone.
        backCallback.setEnabled(false);
        customView = null;
        WebChromeClient.CustomViewCallback callback = customViewCallback;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        customViewCallback = null;
    }

    public static final class Companion {
    }

    /**
     * Each override forwards to the delegate when there is one. Without a delegate it returns the
     * "not handled" value false, does nothing, or denies the request.
     */
    public final class FullscreenChromeClient extends WebChromeClient {
        public final WebChromeClient delegate;
        public FullscreenChromeClient(WebChromeClient delegate) {
            this.delegate = delegate;
        }

        @Override
        public final Bitmap getDefaultVideoPoster() {
            Bitmap bitmap = null;
            if (delegate != null) {
                bitmap = delegate.getDefaultVideoPoster();
            }
            return bitmap;
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            consoleMessage.getClass();
            boolean consoleMessage2 = false;
            if (delegate != null) {
                consoleMessage2 = delegate.onConsoleMessage(consoleMessage);
            }
            return consoleMessage2;
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String string, GeolocationPermissions.Callback callback) {
            string.getClass();
            callback.getClass();
            if (delegate != null) {
                delegate.onGeolocationPermissionsShowPrompt(string, callback);
            }
        }

        @Override
        public final void onHideCustomView() {
            exitFullscreen();
        }

        @Override
        public final boolean onJsAlert(WebView webView, String string, String string2, JsResult jsResult) {
            webView.getClass();
            string.getClass();
            string2.getClass();
            jsResult.getClass();
            boolean jsAlert = false;
            if (delegate != null) {
                jsAlert = delegate.onJsAlert(webView, string, string2, jsResult);
            }
            return jsAlert;
        }

        @Override
        public final boolean onJsConfirm(WebView webView, String string, String string2, JsResult jsResult) {
            webView.getClass();
            string.getClass();
            string2.getClass();
            jsResult.getClass();
            boolean jsConfirm = false;
            if (delegate != null) {
                jsConfirm = delegate.onJsConfirm(webView, string, string2, jsResult);
            }
            return jsConfirm;
        }

        @Override
        public final boolean onJsPrompt(WebView webView, String string, String string2, String string3, JsPromptResult jsPromptResult) {
            webView.getClass();
            string.getClass();
            string2.getClass();
            jsPromptResult.getClass();
            boolean jsPrompt = false;
            if (delegate != null) {
                jsPrompt = delegate.onJsPrompt(webView, string, string2, string3, jsPromptResult);
            }
            return jsPrompt;
        }

        @Override
        public final void onPermissionRequest(PermissionRequest permissionRequest) {
            permissionRequest.getClass();
            if (delegate != null) {
                delegate.onPermissionRequest(permissionRequest);
            } else {
                // Without a delegate, permission requests are denied instead of being left
                // pending.
                permissionRequest.deny();
            }
        }

        @Override
        public final void onReceivedTitle(WebView webView, String string) {
            webView.getClass();
            if (delegate != null) {
                delegate.onReceivedTitle(webView, string);
            }
        }

        @Override
        public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            view.getClass();
            customViewCallback.getClass();
            // A second show request while one view is attached is refused at once by hiding the
            // new view.
            if (customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            customView = view;
            MainActivity.this.customViewCallback = customViewCallback;
            // The current orientation is recorded so that exitFullscreen can restore portrait or
            // landscape.
            orientation = getResources().getConfiguration().orientation;
            // The view is given a black background and added over the whole decor view at full
            // size.
            view.setBackgroundColor(Color.BLACK);
            ((FrameLayout) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            DecorViewHelper insets = new DecorViewHelper(window.getDecorView());

            int sdkInt = Build.VERSION.SDK_INT;
            BarsController insetsController;
            if (sdkInt < 30) {

                insetsController = sdkInt < 26 ? new BarsControllerImpl(window, insets, 0) : new BarsControllerApi26(window, insets, 0);
            } else {
                insetsController = new BarsControllerImpl(window, insets, 1);
            }

            insetsController.hideSystemBars();
            insetsController.setSwipeBehavior();
            // Fullscreen forces sensor landscape until exitFullscreen restores the recorded
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            backCallback.setEnabled(true);

        }

        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            webView.getClass();
            valueCallback.getClass();
            fileChooserParams.getClass();
            // Returning false without a delegate tells the WebView that no file chooser was shown.
            boolean showFileChooser = false;
            if (delegate != null) {
                showFileChooser = delegate.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
            return showFileChooser;
        }
    }
}
