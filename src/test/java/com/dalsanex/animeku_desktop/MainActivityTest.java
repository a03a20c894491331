/*
 * Launches MainActivity under Robolectric with a test WorkManager and checks four things: the
 * periodic check and the bar styling at launch, the delivery of a path extra to the page with
 * retries, fullscreen custom views with back handling, and the forwarding of page messages to the
 * native log. launch drains the main looper after setup, so work posted at start-up has run before
 * any assertion.
 */
package com.dalsanex.animeku_desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ScrimColors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The synchronous executor makes the state of enqueued work readable at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new androidx.work.Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    private ActivityController<MainActivity> launch(String path) {
        // Uses the app's real launch intent, so the activity starts as it would from the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (path != null) {
            intent.putExtra("path", path);
        }
        // setup() drives create, start and resume in turn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void launchSchedulesTheCheckAndStylesTheBars() throws Exception {
        MainActivity activity = launch(null).get();
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("episode-check").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // The check repeats every 30 minutes and needs a connected network.
        assertEquals(Duration.ofMinutes(30).toMillis(), infos.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(NetworkType.CONNECTED, infos.get(0).getConstraints().getRequiredNetworkType());
        Window window = activity.getWindow();
        // The status bar is fully transparent; Robolectric's default configuration is not night
        // mode, so the navigation bar takes the light scrim.
        assertEquals(0, window.getStatusBarColor());
        assertEquals(ScrimColors.lightScrim, window.getNavigationBarColor());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, window.getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void aPathReachesThePageUntilItAnswersTrue() {
        // The quote inside the path checks the escaping into the script's string literal.
        ActivityController<MainActivity> controller = launch("/anime/a\"b");
        MainActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        // Slashes come out as \/ and the quote as \", as JSON quoting does; when the page function
        // is absent, the script yields false.
        assertEquals("window.__wibOpenPath ? window.__wibOpenPath(\"\\/anime\\/a\\\"b\") : false", web.getLastEvaluatedJavascript());
        // The extra is removed once it has been read.
        assertFalse(activity.getIntent().hasExtra("path"));
        ValueCallback<String> first = web.getLastEvaluatedJavascriptCallback();
        // A negative answer schedules a retry 500 ms later, and idling for one second runs it.
        first.onReceiveValue("false");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(web.getLastEvaluatedJavascriptCallback() != first);
        // The retry is a new callback that counts try 1.
        assertEquals(1, ((unnamed.OpenPathResultCallback) web.getLastEvaluatedJavascriptCallback()).i);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // A true answer clears the pending path.
        assertNull(activity.pendingPath);

        // A path from a new intent is evaluated at once and stays pending until the page answers
        // true.
        controller.newIntent(new Intent().putExtra("path", "/manga/x"));
        assertTrue(web.getLastEvaluatedJavascript().contains("(\"\\/manga\\/x\")"));
        assertEquals("/manga/x", activity.pendingPath);
    }

    @Test
    public void customViewGoesFullscreenAndBackLeavesIt() {
        MainActivity activity = launch(null).get();
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        // Launch replaced the chrome client with the fullscreen wrapper.
        assertTrue(client instanceof MainActivity.FullscreenChromeClient);
        View video = new View(activity);
        int[] hidden = new int[2];
        // Showing a custom view attaches it to the decor view, hides the system bars with
        // swipe-to-reveal and locks the orientation to sensor landscape.
        client.onShowCustomView(video, () -> hidden[0]++);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        assertEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // A second view while one is shown is refused: its hide callback fires at once.
        client.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);

        // Back leaves fullscreen: the view is detached, the bars are shown, the first hide
        // callback fires once, and the orientation becomes sensor portrait, then unspecified after
        // a delay.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(video.getParent());
        assertEquals(WindowInsets.Type.systemBars(), bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // A second back press with nothing shown does not call the callback again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, hidden[0]);

        boolean[] denied = new boolean[1];
        // With no wrapped client, the permission request is denied.
        activity.new FullscreenChromeClient(null).onPermissionRequest(new PermissionRequest() {
            public android.net.Uri getOrigin() { return null; }
            public String[] getResources() { return new String[0]; }
            public void grant(String[] resources) { }
            public void deny() { denied[0] = true; }
        });
        assertTrue(denied[0]);
        String[] title = new String[1];
        // Titles are forwarded to the wrapped client.
        activity.new FullscreenChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String text) {
                title[0] = text;
            }
        }).onReceivedTitle(activity.webView, "Beranda");
        assertEquals("Beranda", title[0]);
    }

    @Test
    public void pageMessagesReachTheNativeCore() {
        MainActivity activity = launch(null).get();
        // Starting a page records its URL, which the logged message carries.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "http://tauri.localhost/list", null);
        Ipc ipc = (Ipc) shadowOf(activity.webView).getJavascriptInterface("ipc");
        ShadowLog.clear();
        // The message is logged under the Rust tag together with the URL; the null message is
        // dropped, so exactly one log line results.
        ipc.postMessage("{\"cmd\":\"x\"}");
        ipc.postMessage(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Rust");
        assertEquals(1, logs.size());
        assertEquals("ipc main http://tauri.localhost/list {\"cmd\":\"x\"}", logs.get(0).msg);
    }
}
