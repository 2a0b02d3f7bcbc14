package unnamed;

import android.content.Context;

/**
 * Checks whether an account (a phone for the bind-phone screen) is already registered, through the
 * user check of LoginManager2; the answer arrives on the main thread.
 */
public class AccountCheckApi {

    /** type names the kind of account ("mobile"); the user check takes any account name. */
    public static void checkAccount(Context context, String type, String account, final CheckAccountCallback callback) {
        LoginManager2.checkAccountExists(context, account, new LoginManager2.AccountCheckCallback() {
            @Override
            public void onAccountExists(String code, String bid, String msg) {
                int result;
                try {
                    result = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    result = -1;
                }
                callback.onRegistered(result, msg);
            }

            @Override
            public void onAccountNotExists(String code, String bid, String msg) {
                callback.onResult(0, msg);
            }

            @Override
            public void onCheckError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onCheckRequestFailed(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onCheckComplete() {
            }
        });
    }
}
