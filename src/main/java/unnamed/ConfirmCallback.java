/*
 * Confirm and cancel outcomes, in the same shape as ActionCallback.
 */
package unnamed;

public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
