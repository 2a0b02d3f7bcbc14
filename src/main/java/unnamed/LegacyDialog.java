package unnamed;

import android.widget.TextView;

/**
 * Returned by the deprecated createLegacyDialog overloads. setCancelable returns LegacyDialog, so
 * calls can be chained.
 */
@Deprecated
public interface LegacyDialog {
    boolean isShowing();

    void show();

    void cancel();

    TextView getMessageView();

    LegacyDialog setCancelable(boolean cancelable);
}
