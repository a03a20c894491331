/*
 * Abstract hooks for hiding and showing the bars; BarsControllerImpl picks between the insets
 * controller and the visibility flags by its mode.
 */
package unnamed;

/** Hides and shows the status and navigation bars. */
public abstract class BarsController {
    public abstract void hideSystemBars();

    public abstract void showSystemBars();

    /** Hidden bars come back for a moment on a swipe from the edge. */
    public abstract void setSwipeBehavior();
}
