/*
 * Replaces the API 28 cutout setting with ALWAYS, which MainActivityTest expects on the launched
 * window.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class CompatHelperApi30 extends CompatHelperApi29 {
    @Override
    public void applyWindowSettings(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
