/*
 * A stateless singleton that serves as BarStyle's dark-mode test: it takes a Resources object and
 * returns a boxed Boolean, and any other argument type throws ClassCastException.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Answers whether night mode is on in the resources' configuration. */
public final class DarkModeDetector implements SingleArgFunction {
    public static final DarkModeDetector INSTANCE = new DarkModeDetector();

    @Override
    public final Object invoke(Object resources) {
        int uiMode = ((Resources) resources).getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
