package app.tauri.plugin;

import android.app.Activity;

/** Stand-in for the Tauri framework's plug-in base class (not served by any registry). */
public abstract class Plugin {
    /**
     * Ignores the activity, which Tauri's Plugin keeps.
     */
    public Plugin(Activity activity) {
    }
}
