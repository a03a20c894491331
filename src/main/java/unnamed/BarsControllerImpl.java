/*
 * Hides or shows the status and navigation bars, and turns on swipe-to-reveal, by one of two
 * routes chosen by mode. Mode 1 calls the window's insets controller. Any other mode edits the
 * decor view's system UI visibility bits through setFlags, which reads the current bits first so
 * that flags it does not touch survive.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** Mode 1: the window's WindowInsetsController (API 30); mode 0: the system UI visibility flags. */
public class BarsControllerImpl extends BarsController {
    /**
     * Covers both bars at once on the flag route, as systemBars() does on the controller route.
     */
    public static final int BAR_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    public final Window window;
    public final DecorViewHelper helper;
    public final int mode;

    public BarsControllerImpl(Window window, DecorViewHelper helper, int mode) {
        this.window = window;
        this.helper = helper;
        this.mode = mode;
    }

    @Override
    public void hideSystemBars() {
        // Window.getInsetsController exists only from API 30, so mode 1 needs that level.
        if (mode == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            setFlags(BAR_FLAGS, true);
        }
    }

    @Override
    public void showSystemBars() {
        if (mode == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            setFlags(BAR_FLAGS, false);
        }
    }

    @Override
    public void setSwipeBehavior() {
        if (mode == 1) {
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }
    }

    /**
     * Read-modify-write: a view that already holds LAYOUT_STABLE keeps it when the bar bits are
     * added, and clearing removes only the given bits.
     */
    public final void setFlags(int flags, boolean on) {
        View view = helper.view;
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? visibility | flags : visibility & ~flags);
    }
}
