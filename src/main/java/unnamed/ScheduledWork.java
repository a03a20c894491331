/*
 * Carries one built periodic request to UniqueWorkEnqueuer, which enqueues the first in its list.
 */
package unnamed;

import androidx.work.PeriodicWorkRequest;

public final class ScheduledWork {
    public final PeriodicWorkRequest request;

    public ScheduledWork(PeriodicWorkRequest request) {
        this.request = request;
    }
}
