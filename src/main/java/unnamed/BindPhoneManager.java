package unnamed;

import android.content.Context;

/**
 * Asks a signed-in user without a bound phone to bind one (after a payment, for example); users
 * with a bound phone see nothing.
 */
public class BindPhoneManager {

    private static final BindPhoneManager INSTANCE = new BindPhoneManager();

    public static BindPhoneManager getInstance() {
        return INSTANCE;
    }

    /** Shows hint in the bind-phone dialog (AppNavigator.showBindPhoneDialog) when no phone is bound. */
    public void showBindPhoneTip(Context context, String hint) {
        if (!SkeletonDI.getInstance().getAccountManager().isBindPhone()) {
            SkeletonDI.getInstance().getRouter().showBindPhoneDialog(context, hint);
        }
    }
}
