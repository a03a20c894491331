/*
 * Passes every argument, mode included, straight to BarsControllerImpl and overrides nothing.
 */
package unnamed;

import android.view.Window;

/** The system UI visibility flags, as BarsControllerImpl's mode 0. */
public class BarsControllerApi26 extends BarsControllerImpl {
    public BarsControllerApi26(Window window, DecorViewHelper helper, int mode) {
        super(window, helper, mode);
    }
}
