/*
 * Show, hide and dismiss notices for an element.
 */
package unnamed;

public interface StateCallback {
    void onShow();

    void onHide();

    void onDismiss();
}
