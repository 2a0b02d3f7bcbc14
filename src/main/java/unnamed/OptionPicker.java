/*
 * Picker that reports its chosen index, is set up with a Context, and notifies confirm, cancel and
 * switch changes.
 */
package unnamed;

import android.content.Context;

public interface OptionPicker {
    int getSelectedIndex();

    void init(Context context);

    void setOptionListener(OptionCallback callback);

    void setSwitchListener(SwitchListener listener);

    void dismiss();


    interface OptionCallback {
        void onConfirm();

        void onCancel();
    }

}
