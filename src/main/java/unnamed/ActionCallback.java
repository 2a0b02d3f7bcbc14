/*
 * Callback pair with one method for confirming and one for cancelling.
 */
package unnamed;

public interface ActionCallback {
    void onConfirm();
    void onCancel();

}
