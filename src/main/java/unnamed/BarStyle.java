/*
 * Holds a pair of scrim colours and a dark-mode test for one bar; getScrim picks between the pair
 * from a flag that the caller works out.
 */
package unnamed;

/** One system bar's colour in light and in dark mode. */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    /**
     * Takes the Resources and answers a Boolean, as DarkModeDetector does.
     */
    public final SingleArgFunction detectDarkMode;

    public BarStyle(int lightScrim, int darkScrim, SingleArgFunction detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    public final int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
