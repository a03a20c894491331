/*
 * Subclass of WorkRequestBuilder: the caller fills the inherited workSpec, then build wraps the
 * androidx request in a ScheduledWork. Interval and flex are read as milliseconds, so 1,800,000
 * gives a 30-minute period. constraints must be set first, or build fails on a null.
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

/** Builds androidx's PeriodicWorkRequest for the worker class from workSpec. */
public final class PeriodicWorkRequestBuilder extends WorkRequestBuilder {
    public final Class<? extends ListenableWorker> workerClass;

    /** The int is unused; the schedule is set on workSpec. */
    public PeriodicWorkRequestBuilder(Class<? extends ListenableWorker> workerClass, int unused) {
        this.workerClass = workerClass;
    }

    @Override
    public final ScheduledWork build() {
        return new ScheduledWork(new PeriodicWorkRequest.Builder(workerClass,
                workSpec.intervalDuration, TimeUnit.MILLISECONDS, workSpec.flexDuration, TimeUnit.MILLISECONDS)
                .setConstraints(workSpec.constraints.toConstraints())
                .build());
    }
}
