/*
 * Each builder starts with its own empty WorkSpecification for callers to fill.
 */
package unnamed;

public abstract class WorkRequestBuilder {
    public final WorkSpecification workSpec = new WorkSpecification();

    public abstract ScheduledWork build();
}
