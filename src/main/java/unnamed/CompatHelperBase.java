/*
 * Lowest level of the helper chain: draws content behind the bars, colours each bar from its
 * BarStyle and sets the tone of the status icons. Window settings do nothing at this level.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class CompatHelperBase extends CompatHelper {
    @Override
    public void applyBarStyles(BarStyle statusStyle, BarStyle navigationStyle, Window window, View view, boolean statusIsDark, boolean navigationIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusStyle.getScrim(statusIsDark));
        window.setNavigationBarColor(navigationStyle.getScrim(navigationIsDark));
        // statusIsDark true means a dark bar that needs light icons, hence the negation.
        new WindowInsetsControllerCompat(window, view).setAppearanceLightStatusBars(!statusIsDark);
    }

    @Override
    public void applyWindowSettings(Window window) {
    }
}
