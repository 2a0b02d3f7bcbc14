/*
 * Handle for an operation that can be cancelled and asked whether it was.
 */
package unnamed;

public interface Cancelable {

    void cancel();

    boolean isCancelled();
}
