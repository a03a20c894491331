/*
 * Boots the app inside Robolectric and prints its state rather than asserting anything. The
 * startup provider must run before anything calls WorkManager.getInstance. The activity is then
 * built with the launch intent. The main looper is drained so that posted work is done before the
 * unique work, the page and the script are read back.
 */
package com.dalsanex.animeku_desktop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test): does Android's part under Robolectric, the WorkManager provider and a
 * launcher's start of MainActivity (with -Dpath=... as a notice's tap gives it), then prints what
 * the app did. Run: mvn -q test -Dtest=Start [-Dpath=/anime/some-id]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The authority is the package name plus .androidx-startup, which androidx.startup uses
        // for its provider; skipping this leaves WorkManager uninitialized for the lookup below.
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // This is the intent a launcher tap sends; it is null if no launcher activity is declared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If no -Dpath is given, the intent has no path extra, just as in a plain launch.
        if (System.getProperty("path") != null) {
            intent.putExtra("path", System.getProperty("path"));
        }
        // setup() takes the activity through create, start and resume, so the web view exists
        // before it is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the tasks that startup posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork("episode-check").get()) {
            // The interval is in milliseconds, so 900000 prints as 15 min.
            System.out.println("unique work episode-check: " + info.getState() + ", every "
                    + info.getPeriodicityInfo().getRepeatIntervalMillis() / 60000 + " min, " + info.getConstraints());
        }
        System.out.println("page: " + activity.webView.getUrl() + ", chrome client: " + activity.webView.getWebChromeClient());
        System.out.println("script handed to the page: " + shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
