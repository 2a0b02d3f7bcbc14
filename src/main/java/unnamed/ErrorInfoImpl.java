/*
 * Wraps one Exception, possibly null, and derives the message from it.
 */
package unnamed;

public class ErrorInfoImpl implements ErrorInfo {
    private static final String DEFAULT_MESSAGE = "Unknown error";

    private final Exception exception;

    public ErrorInfoImpl(Exception exception) { this.exception = exception; }

    @Override
    public Exception getException() {
        return this.exception;
    }

    @Override
    public String getMessage() {
        // With an exception present, the result is that exception's own message, which may itself
        // be null; only a null exception yields the default text.
        return exception != null ? exception.getMessage() : DEFAULT_MESSAGE;
    }
}
