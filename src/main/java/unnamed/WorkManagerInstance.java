package unnamed;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkManagerInstance {
    public static WorkManager getInstance(Context context) {
        return WorkManager.getInstance(context);
    }
}
