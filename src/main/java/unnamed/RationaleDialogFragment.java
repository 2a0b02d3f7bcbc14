package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Builds its dialog as an AppCompatDialog using this fragment's theme.
 */
public class RationaleDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        dialog = new AppCompatDialog(getContext(), getTheme());
        return dialog;
    }
}
