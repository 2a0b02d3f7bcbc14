/*
 * Callbacks for a checkbox dialog; in PopupHelper.buildCheckDialog a false return from onConfirm
 * or onCancel dismisses the popup.
 */
package unnamed;

public interface DialogCheckCallback {
    void onDismiss();

    boolean onConfirm(boolean checked);

    boolean onCancel(boolean checked);
}
