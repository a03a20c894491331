/*
 * Lets content extend into short-edge display cutouts; the bar styling is inherited unchanged from
 * the API 26 level.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class CompatHelperApi28 extends CompatHelperApi26 {
    @Override
    public void applyWindowSettings(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
