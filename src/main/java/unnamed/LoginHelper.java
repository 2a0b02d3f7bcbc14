package unnamed;

import android.content.Context;

/**
 * Lets a screen do something only for a signed-in user (CoinRechargeActivity's exchange page):
 * signed in, the callback runs at once; otherwise the login screen opens and nothing else happens.
 */
public class LoginHelper {

    public void checkLogin(Context context, LoginCallback callback) {
        if (SkeletonDI.getInstance().getAccountManager().isLogin()) {
            callback.onLoggedIn();
        } else {
            SkeletonDI.getInstance().getPageRouter().startLogin();
        }
    }
}
