/*
 * Plain mutable fields; constraints stays null until a caller sets it.
 */
package unnamed;

/** The schedule of a periodic work request, in milliseconds, and its constraints. */
public final class WorkSpecification {
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints;
}
