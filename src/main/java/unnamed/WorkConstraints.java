/*
 * Holds work constraints as plain values and turns them into androidx Constraints in
 * toConstraints. The network type is mapped by its position in NetworkType.values(): 2 minus 1
 * picks index 1. A 0, or a value above the enum's size, throws ArrayIndexOutOfBoundsException when
 * toConstraints runs, not when the object is built. The charging, idle, battery and storage flags,
 * the content-trigger delays in milliseconds and the trigger set pass straight through in the
 * constructor's order.
 */
package unnamed;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import java.util.Set;

/** Work constraints; ints for enums count from 1 (network type 2 is CONNECTED). */
public final class WorkConstraints {
    public final NetworkRequestSpec networkRequest;
    public final int networkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    public final Set<Constraints.ContentUriTrigger> contentUriTriggers;

    /**
     * The set is taken raw, so the types of its elements are not checked when it is stored.
     */
    public WorkConstraints(NetworkRequestSpec networkRequest, int networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.networkType = networkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public final Constraints toConstraints() {
        return new Constraints(NetworkType.values()[networkType - 1], requiresCharging, requiresDeviceIdle,
                requiresBatteryNotLow, requiresStorageNotLow, contentTriggerUpdateDelayMillis,
                contentTriggerMaxDelayMillis, contentUriTriggers);
    }
}
