/*
 * Any other value in the same slot is read as a success.
 */
package unnamed;

/** A failed result standing in an Object slot; exceptionOrNull reads it back. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
