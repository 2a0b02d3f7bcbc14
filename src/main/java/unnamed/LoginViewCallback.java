/*
 * Extends login results with start, status-change and third-party bind notifications.
 */
package unnamed;

public abstract interface LoginViewCallback extends LoginResultCallback {
    void onLoginStart();

    void onStatusChanged(String flag, int index);

    void onBindResult(String thirdType, String result);
}
