/*
 * Start, success and failure notices for a tip or loading run in DialogFactory.
 */
package unnamed;

public interface LoadingCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
