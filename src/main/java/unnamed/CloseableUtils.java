/*
 * Lets a failure path close a resource without a close error hiding the first error; cause must
 * not be null.
 */
package unnamed;

import java.io.Closeable;

public final class CloseableUtils {
    /** Closes after a failure; a failure in closing is kept on the cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable th) {
            cause.addSuppressed(th);
        }
    }
}
