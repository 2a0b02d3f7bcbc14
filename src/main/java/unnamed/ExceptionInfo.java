/*
 * Adapts an exception to ErrorInfo; a null exception yields an empty message, though a non-null
 * one may still report a null message.
 */
package unnamed;

public class ExceptionInfo implements ErrorInfo {
    private final Exception cause;

    public ExceptionInfo(Exception exception) {
        this.cause = exception;
    }

    @Override public Exception getException() {
        return cause;
    }

    @Override public String getMessage() {
        return cause != null ? cause.getMessage() : "";
    }
}
