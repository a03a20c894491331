/*
 * MainActivityTest expects lightScrim as the navigation bar colour of the launched window.
 */
package unnamed;

/** The navigation bar's default scrims in light and dark mode. */
public final class ScrimColors {
    public static final int lightScrim = 0xE6FFFFFF;
    public static final int darkScrim = 0x801B1B1B;
}
