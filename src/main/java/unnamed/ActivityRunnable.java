/*
 * A Runnable that carries a kind code and an activity; run acts only for kind 6 and does nothing
 * for every other code.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** A deferred step on the activity; kind 6 hands the orientation back to the system. */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunnable(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            // UNSPECIFIED lets the system choose the orientation again after an earlier fixed
            // request.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
