package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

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

    /**
     * Asks for a signed-in user (the comment keyboard's send uses request code 2): signed in, the
     * handler completes at once; otherwise the login screen opens and the handler hears of the
     * login that the app announces (IntentActions.ACTION_LOGIN_SUCCESS), with onNeedBindPhone
     * instead while that account has no bound phone. Cancelling the handle stops the waiting.
     */
    public Cancelable login(final int requestCode, final LoadingHandler handler) {
        final AppAccountManager account = SkeletonDI.getInstance().getAccountManager();
        if (account.isLogin()) {
            handler.onComplete();
            return new LoginRequest(null);
        }
        final Context context = SkeletonDI.getInstance().getAppContext();
        final LoginRequest request = new LoginRequest(context);
        request.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                request.cancel();
                if (account.isBindPhone()) {
                    handler.onSuccess(requestCode, account.getBid());
                } else {
                    handler.onNeedBindPhone();
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(request.receiver,
                new IntentFilter(IntentActions.ACTION_LOGIN_SUCCESS));
        SkeletonDI.getInstance().getPageRouter().startLogin();
        return request;
    }

    /** A login being waited for; cancel stops listening for it. */
    private static class LoginRequest implements Cancelable {
        private final Context context;
        private BroadcastReceiver receiver;
        private boolean cancelled;

        LoginRequest(Context context) {
            this.context = context;
        }

        @Override
        public void cancel() {
            if (!cancelled && receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
