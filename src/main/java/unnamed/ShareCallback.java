/*
 * Share outcome: success with a platform, failure or error with text, or cancel.
 */
package unnamed;

public interface ShareCallback {
    void onSuccess(String platform);

    void onFailure(String reason);

    void onCancel();

    void onError(String error);
}
