/*
 * Holds the view whose system UI visibility BarsControllerImpl edits.
 */
package unnamed;

import android.view.View;

public final class DecorViewHelper {
    public final View view;

    public DecorViewHelper(View view) {
        this.view = view;
    }
}
