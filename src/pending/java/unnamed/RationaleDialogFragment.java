package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Builds its dialog as a ThemedDialog using this fragment's theme.
 */
public class RationaleDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        dialog = new ThemedDialog(getContext(), getTheme());
        return dialog;
    }
}
