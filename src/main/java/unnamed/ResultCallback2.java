/*
 * Result callback for success, error code and message, interim update, and cancel.
 */
package unnamed;

public interface ResultCallback2<T> {

    void onSuccess(T result);

    void onError(int code, String message);

    void onUpdate(T result);

    void onCancel();
}
