/*
 * Returns the stored throwable for a ResultFailure, and null for anything else, null included.
 */
package unnamed;

public final class ResultUtils {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ResultFailure ? ((ResultFailure) result).exception : null;
    }
}
