package unnamed;

import com.hh.core.entity.AuthResultInfo;
import com.valnetec.base.http.model.ResultParams;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The long connection's login as the app's login flow drives it: the state of the connection
 * account (1 logging in, 2 logged in, 3 kicked, 6 logged out) and logging it in or out through
 * CoreProxy's AccountManager, which starts the connection once authenticated.
 */
public class ImLoginController {

    private static final ImLoginController INSTANCE = new ImLoginController();

    public static ImLoginController getInstance() {
        return INSTANCE;
    }

    public int getConnectStatus() {
        return CoreProxy.getAccountManager().getAccountLogic().getLoginStatus();
    }

    /**
     * Authenticates the connection account on an io thread and starts the connection; emits
     * whether that succeeded. The callback, when given, gets the same result. The login needs the
     * voice access token that the room SDK's start fetches (and with it logs the connection in), so
     * a room SDK not started yet is started first (its token may answer on the main thread; the
     * login itself waits for the server, so it goes back to an io thread).
     */
    public Observable<Boolean> connect(final ResultCallback2<String> callback) {
        Observable<String> started = RoomAppManager.isInitialized() ? Observable.just("started")
                : VoiceRoomLoginManager.Companion.getInstance().getMessageFlow().take(1).toObservable();
        return started.observeOn(Schedulers.io()).map(ignored -> {
            ResultParams<AuthResultInfo> result = CoreProxy.getAccountManager().isLoggedIn()
                    ? new ResultParams<AuthResultInfo>().set(0, "logged in")
                    : CoreProxy.getAccountManager().authenticate(true, 0, AppUtils.EMPTY_HTTP_LISTENER);
            boolean ok = result.code == 0;
            if (callback != null) {
                if (ok) {
                    callback.onSuccess(result.msg);
                } else {
                    callback.onError(result.code, result.msg);
                }
            }
            return ok;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * After a new login: drops the connection's old login and the room SDK, which holds the old
     * account's voice token, and logs in again as the new account (connect starts the SDK anew).
     */
    public Observable<Boolean> refresh() {
        return Observable.fromCallable(() -> {
            stop();
            clear();
            return true;
        }).subscribeOn(Schedulers.io()).flatMap(ignored -> connect(null));
    }

    /**
     * Syncs the connection account with the current login (LoginManager2, after a partner login):
     * logs in again when the room SDK runs as another account.
     */
    public void sync() {
        if (!SkeletonDI.getInstance().getAccountManager().getUserId().equals(RoomAppManager.getAuthParams().openId)) {
            refresh().subscribe(ok -> {
            }, Throwable::printStackTrace);
        }
    }

    /** Logs the connection account out. */
    public void stop() {
        CoreProxy.getAccountManager().logout();
    }

    /** Leaves the room, disconnects and resets the room SDK (a later room entry starts it again). */
    public void clear() {
        RoomAppManager.destroy();
    }
}
