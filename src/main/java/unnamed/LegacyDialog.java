package unnamed;

import android.widget.TextView;

/**
 * Returned by the deprecated createLegacyDialog overloads; its implementation is a Dialog, whose
 * setCancelable it shares. setTouchOutsideCancelable returns the dialog, so calls can be chained.
 */
@Deprecated
public interface LegacyDialog {
    boolean isShowing();

    void show();

    void cancel();

    TextView getMessageView();

    void setCancelable(boolean cancelable);

    LegacyDialog setTouchOutsideCancelable(boolean flag);
}
