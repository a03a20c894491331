/*
 * Keeps the base bar colours and status icon tone, then also gives the navigation bar dark icons
 * when it is light, that is when navigationIsDark is false.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public class CompatHelperApi26 extends CompatHelperBase {
    @Override
    public void applyBarStyles(BarStyle statusStyle, BarStyle navigationStyle, Window window, View view, boolean statusIsDark, boolean navigationIsDark) {
        super.applyBarStyles(statusStyle, navigationStyle, window, view, statusIsDark, navigationIsDark);
        new WindowInsetsControllerCompat(window, view).setAppearanceLightNavigationBars(!navigationIsDark);
    }
}
