/*
 * Read-only view of a failure: its exception and a message text.
 */
package unnamed;

public interface ErrorInfo {
    Exception getException();
    String getMessage();
}
