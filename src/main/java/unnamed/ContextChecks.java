package unnamed;

import android.content.Context;

public final class ContextChecks {
    /** 0 (PackageManager.PERMISSION_GRANTED) when the app holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
