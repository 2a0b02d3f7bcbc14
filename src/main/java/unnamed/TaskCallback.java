/*
 * Completion callback: onError carries a numeric code and message, onComplete nothing.
 */
package unnamed;

public interface TaskCallback {
    void onError(int errorCode, String message);

    void onComplete();
}
