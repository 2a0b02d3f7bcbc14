package unnamed;

import android.app.Application;
import android.content.Context;

import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;

import io.reactivex.Flowable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Entry of the login client, one per process: init gives it the app's service id, sign key, base
 * path and version code (kept in AppConfig4) and makes its LoginManager; each call then runs the
 * LoginManager request of the same purpose and hands on the server's answer as text. Until init
 * has run it makes its LoginManager from the app's context.
 */
public class PlayerStateManager {

    private static final PlayerStateManager INSTANCE = new PlayerStateManager();

    private LoginManager loginManager;
    private AppConfigProvider appConfig;
    private boolean debug;

    public static PlayerStateManager getInstance() {
        return INSTANCE;
    }

    private PlayerStateManager() {
    }

    public synchronized void init(Context context, String serviceId, String signKey, String basePath, String versionCode) {
        AppContextHolder.getInstance().init(serviceId, (Application) context.getApplicationContext(), PackageUtils.getVersionName(context));
        AppConfig4.getInstance().init(context, serviceId, signKey, basePath, versionCode);
        loginManager = new LoginManager(context);
    }

    private synchronized LoginManager login() {
        if (loginManager == null) {
            Context context = SkeletonDI.getInstance().getAppContext();
            AppConfig4.getInstance().init(context);
            loginManager = new LoginManager(context);
        }
        return loginManager;
    }

    /** The app's account and switch settings, for the login client. */
    public void setAppConfig(AppConfigProvider appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfigProvider getAppConfig() {
        return appConfig;
    }

    /** Whether the client runs in the debug set-up. */
    public void setReady(boolean debug) {
        this.debug = debug;
    }

    public boolean isReady() {
        return debug;
    }

    /** The login token of this session. */
    public String getSessionId() {
        return AppConfig4.getInstance().getLoginToken();
    }

    /** Asks for a login token; the callback gets the parsed login. */
    public void requestToken(ResultCallback7<UserLoginEntity> callback) {
        login().loginAsync(callback);
    }

    /** Logs in with the stored tokens. */
    public Flowable<String> autoLogin() {
        return login().loginAuto().toFlowable(BackpressureStrategy.BUFFER);
    }

    /** Registers this device and logs in with it. */
    public Observable<String> autoRegister() {
        return login().loginByDevice();
    }

    /** Binds this device to the account (code) and logs in with it. */
    public Observable<String> confirmLogin(String code) {
        return login().bindAccount(code);
    }

    public Observable<String> observeByPair(String account, String password) {
        return login().passwordLogin(account, password);
    }

    public Observable<String> observeSessionIds() {
        return login().queryStatus();
    }

    public Observable<String> observeSessionNames() {
        return login().queryAccount();
    }

    /** Sends an SMS code of the given type to mobile; the answer comes on the main thread. */
    public Observable<String> requestByCode(int type, String mobile) {
        Observable<String> request = login().sendSmsCode(type, mobile);
        return request == null ? null : request.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> requestByIdType(String smsCode, int type) {
        return login().verifySmsCode(smsCode, type);
    }

    public Observable<String> requestByTypeId(String smsCode, int type) {
        return login().checkSmsCode(smsCode, type);
    }

    public Observable<String> observeByKey(String mobile) {
        return login().requestSmsCode(mobile);
    }

    /** Forgets the tokens. */
    public void stop() {
        login().clearCredentials();
    }
}
