/*
 * Only a wrapper: the constructor stores the request as given, and nothing here reads or checks
 * it.
 */
package unnamed;

import android.net.NetworkRequest;

/** A framework NetworkRequest that the work needs, or null for none. */
public final class NetworkRequestSpec {
    public final NetworkRequest networkRequest;

    public NetworkRequestSpec(NetworkRequest networkRequest) {
        this.networkRequest = networkRequest;
    }
}
