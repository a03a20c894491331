/*
 * After the inherited styling, turns off the status bar's enforced contrast so that the chosen
 * status colour shows as set.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class CompatHelperApi29 extends CompatHelperApi28 {
    @Override
    public void applyBarStyles(BarStyle statusStyle, BarStyle navigationStyle, Window window, View view, boolean statusIsDark, boolean navigationIsDark) {
        super.applyBarStyles(statusStyle, navigationStyle, window, view, statusIsDark, navigationIsDark);
        window.setStatusBarContrastEnforced(false);
    }
}
