/*
 * Maps policy to an androidx enum by its position, so 1 is the first constant, and enqueues only
 * the first request of the list under name. A policy of 0 or an empty list throws an index
 * exception when enqueue runs, not when the object is built.
 */
package unnamed;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import java.util.List;

/** Enqueues periodic work under a unique name; policy counts from 1 (2 is KEEP). */
public final class UniqueWorkEnqueuer {
    public final WorkManager workManager;
    public final String name;
    public final int policy;
    public final List<ScheduledWork> requests;

    /** parent is 0: the work follows no other. */
    public UniqueWorkEnqueuer(WorkManager workManager, String name, int policy, List<ScheduledWork> requests, int parent) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public final void enqueue() {
        workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.values()[policy - 1], requests.get(0).request);
    }
}
