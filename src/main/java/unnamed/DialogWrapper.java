package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Setters return the wrapper for chaining. Checkbox changes can be observed through the platform
 * listener or through the boolean-only CheckboxListener.
 */
public interface DialogWrapper {
    DialogWrapper setPositiveListener(View.OnClickListener clickListener);

    DialogWrapper setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    DialogWrapper setCheckChangedCallback(CheckboxListener listener);

    boolean isChecked();

    DialogWrapper setNegativeListener(View.OnClickListener listener);

    DialogWrapper setCheckboxListener(CheckboxListener listener);

    void dismiss2();

    DialogWrapper setNeutralListener(View.OnClickListener listener);

    void cancel();
    /** Whether back and an outside touch close the dialog (Dialog.setCancelable). */
    void setCancelable(boolean flag);

    /** The left button (setPositiveListener). */
    default DialogWrapper setLeftClickListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    /** The right button (setNegativeListener). */
    default DialogWrapper setRightClickListener(View.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    /** The right button, as setRightClickListener. */
    default DialogWrapper setOnRightClickListener(View.OnClickListener listener) {
        return setRightClickListener(listener);
    }

    /** The confirm button, which ConfirmDialogBuilder's confirm/positive text puts on the right. */
    default DialogWrapper setConfirmListener(View.OnClickListener listener) {
        return setRightClickListener(listener);
    }

    /** The confirm button, as setConfirmListener. */
    default DialogWrapper setOnConfirmClickListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }
}
