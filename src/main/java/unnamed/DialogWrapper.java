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
}
