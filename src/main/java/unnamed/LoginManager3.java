/*
 * Implements UserSessionApi as a singleton that drives login through PlayerStateManager: token
 * requests, automatic login that falls back to automatic registration, and account confirmation.
 * The auto login, registration and confirmation paths each copy the first user record of a
 * UserLoginEntity into BaseUserInfo and store it in the shared user state. They then call
 * loadSession, whose hunter-profile fetch completes the flow through LoginManager2. The flags
 * loginInProgress and autoLoginInProgress drop overlapping requests until a result or error clears
 * them. Confirm dialogs built here get a neutral button that re-runs a manual auto login and
 * closes the dialogs remembered in the two fields.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import org.reactivestreams.Publisher;
import io.reactivex.Observable;
import io.reactivex.Flowable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;
import com.privetix.skeleton.modules.usercenter.login.entity.UserDataEntity;
import com.privetix.skeleton.modules.usercenter.login.entity.UserLoginEntity;
import com.privetix.usercenter.login.utils.SecurityConstantHelper;
import com.privetix.usercenter.mine.show.activity.account.AbsSmsActivity;
import com.privetix.usercenter.userstates.entity.RetryResponseEntity;
import com.privetix.usercenter.userstates.show.KickOutDialogActivity;

import io.reactivex.BackpressureStrategy;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 登录显示
 */
public class LoginManager3 implements UserSessionApi {
    /**
     * Remembered by reloadSessionWithOption on a positive click; LoginClickListener cancels and
     * forgets it on success, only dismisses it on error, and refreshSession forgets it.
     */
    DialogWrapper loginDialog;
    /**
     * Remembered by loadSessionWithOption on a positive click and handled the same way as
     * loginDialog.
     */
    DialogWrapper autoLoginDialog;
    /**
     * Error code from the token request that is treated as a login conflict: the user is logged
     * out and a ParamHolder is posted instead of a fail event.
     */
    private static final int CODE_LOGIN_CONFLICT = 40001;

    private LoginManager3() {
        autoLoginInProgress = false;
        loginInProgress = false;
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, which happens
     * on the first getInstance call, and JVM class initialization makes that thread-safe without
     * explicit locks.
     */
    static class InstanceHolder {
        static LoginManager3 instance = new LoginManager3();

        private InstanceHolder() {}
    }

    public static LoginManager3 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Neutral-button handler for the confirm dialogs: runs loadSessionFlags as a last, manual
     * request, so any failure other than 110110 falls through to automatic registration.
     */
    class LoginClickListener implements View.OnClickListener {
        private Context context;
        private ResultCallback2<String> callback;

        public LoginClickListener(Context context, ResultCallback2<String> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            loadSessionFlags(context, new ResultCallback7<String>() {
                @Override
                public void onUpdate(String updateEntity) {
                    ToastUtils2.showText(context, "", 2000);
                    // On success both remembered dialogs are cancelled and forgotten; the error
                    // path below only dismisses them and keeps the references.
                    if (loginDialog != null) {
                        loginDialog.cancel();
                        loginDialog = null;
                    }
                    if (autoLoginDialog != null) {
                        autoLoginDialog.cancel();
                        autoLoginDialog = null;
                    }

                    if (callback != null)
                        callback.onUpdate("");
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (callback != null)
                        callback.onError(code, errorMsg);
                    if (loginDialog != null) {
                        loginDialog.dismiss2();
                    }

                    if (autoLoginDialog != null) {
                        autoLoginDialog.dismiss2();
                    }
                    // Every failed retry is also reported through the error reporter, after the
                    // caller and the dialogs have been told.
                    SkeletonDI.getInstance().getErrorReporter().report("");
                }
            }, true, true);

        }
    }

    /**
     * Simple class name used as the log tag for every Logger2.info call below.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void clearSession() {
        // Re-initializes the shared PlayerStateManager with the app context, auth key, default
        // path and version code as text, then applies the app config and ready state.
        PlayerStateManager
                .getInstance().init(SkeletonDI.getInstance().getAppContext(), "", SecurityConstantHelper.getAuthKey(), TopSpeedPaths.getDefaultPath(),
                        BuildConfigHolder.INSTANCE.getVersionCode() + "");
        PlayerStateManager.getInstance().setAppConfig(SkeletonDI.getInstance().getAppConfig());
        PlayerStateManager.getInstance().setReady(ApiEndpoints.IS_READY);
    }

    @Override
    public String getSessionId() {
        return PlayerStateManager.getInstance().getSessionId();
    }

    @Override
    public String getSessionText(Context context) {
        // Returns the device id from DeviceInfo rather than anything stored in PlayerStateManager.
        return DeviceInfo.getDeviceId2(context);
    }

    /**
     * Guards requestDefault: set under the instance lock and cleared in both callbacks, so a call
     * made while a token request is pending returns without ever invoking its callback.
     */
    private boolean loginInProgress = false;

    @Override
    synchronized public void requestDefault(final ResultCallback2<String> callback) {
        if (!loginInProgress) {
            loginInProgress = true;
        } else
            return;
        PlayerStateManager.getInstance().requestToken(new ResultCallback7() {
            @Override
            public void onSuccess(Object entity) {
                // The raw entity is cast to UserLoginEntity; a different type would throw
                // ClassCastException here.
                handleLoginEntity((UserLoginEntity) entity);
            }

            public void handleLoginEntity(UserLoginEntity entity) {
                loginInProgress = false;
                // A null entity or empty itk is treated as failure with the fixed code -100000,
                // which goes to the callback and is also posted as a level-8 fail event.
                if (entity == null || TextUtils.isEmpty(entity.itk)) {
                    callback.onError(-100000, "");
                    UserInfoHolder t = new UserInfoHolder("", "fail", "", "", 8);
                    t.setTypeCode(-100000);
                    EventBusHelper.post(t);
                    return;
                }
                // Stores the token and sets logged-in to false, then posts the level-8 success
                // event that LoginEventHandler turns into a cookie sync, before the caller
                // receives the token.
                SkeletonDI.getInstance().getUserState().setToken(entity.itk);
                SkeletonDI.getInstance().getUserState().setLoggedIn(false);
                EventBusHelper.post(new UserInfoHolder("", "success", "", "", 8));
                callback.onUpdate(entity.itk);
            }

            @Override
            public void onError(int code, String msg) {
                loginInProgress = false;
                // On a conflict both account managers log out and the server message is posted as
                // a ParamHolder, with no fail event; in every case the caller's onError runs last.
                if (code == CODE_LOGIN_CONFLICT) {
                    SkeletonDI.getInstance().getAccountManager().logout();
                    SkeletonDI.getInstance().getUserState().setLoggedIn(true);
                    EventBusHelper.post(new ParamHolder(msg, 0));
                    CoreProxy.getAccountManager().logout();
                } else {
                    UserInfoHolder t = new UserInfoHolder("", "fail", "", "", 8);
                    t.setTypeCode(code);
                    EventBusHelper.post(t);
                }
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public RequestParams getSessionCache() {
        RequestParams requestParams = new RequestParamsImpl();
        // A random key/value pair is generated per call: the stored access token is AES-encrypted
        // with the value and URL-encoded as checkToken, and the key is sent as authKey.
        Map<String, String> extendMap = AesUtils.buildRandomParams(SkeletonDI.getInstance().getAppContext());
        String authKey = AesUtils.encryptAes(AppConfig4.getInstance().getAccessToken(), extendMap.get("value"));
        String key = extendMap.get("key");
        requestParams.put("checkToken", URLEncoder.encode(authKey));
        requestParams.put("authKey", key);
        return requestParams;
    }

    @Override
    public void saveSession(Context context, String content) {
        // Does nothing while an SMS activity is on top; otherwise uploads stop, logged-in is set
        // to true, the account manager logs out and the monitor cache is cleared before
        // KickOutDialogActivity opens with the given content.
        if (SkeletonDI.getInstance().getActivityTracker().getTopActivity() instanceof AbsSmsActivity) {
            return;
        }
        SkeletonDI.getInstance().getMediaModule().getPublishUploadApi().stopAll();
        SkeletonDI.getInstance().getUserState().setLoggedIn(true);
        SkeletonDI.getInstance().getAccountManager().logout();
        LoginManager2.clearMonitorCache(context);
        Intent intent = new Intent(context, KickOutDialogActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void loadSessionWithOption(Context context, ResultCallback2<String> callback, DialogCallback2 option) {
        // Uploads are stopped before the dialog even appears, unlike reloadSessionWithOption.
        SkeletonDI.getInstance().getMediaModule().getPublishUploadApi().stopAll();
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder()
                .setTitleVisible(false).setContent("").setCancelable(true)
                .setButtonText("").setNegativeVisible(true).setPositiveVisible(true);
        SkeletonDI.getInstance().getDialogFactory().showDialog(context, confirmDialogBuilder, new DialogCallback2() {
            @Override
            public void onPositiveClick(DialogWrapper dialogWrapper) {
                // Only a positive click wires the neutral button to a manual retry and remembers
                // the dialog; option, which may be null, hears both clicks afterwards.
                dialogWrapper.setNeutralListener(new LoginClickListener(context, callback));
                autoLoginDialog = dialogWrapper;
                if (option != null)
                    option.onPositiveClick(dialogWrapper);
            }

            @Override
            public void onNegativeClick(DialogWrapper dialogWrapper) {
                if (option != null)
                    option.onNegativeClick(dialogWrapper);
            }
        });
    }

    @Override
    public void reloadSessionWithOption(Context context, ResultCallback2<String> callback, DialogCallback2 option) {
        // Same flow as loadSessionWithOption, but it shows the connection-timeout text, leaves
        // uploads running and remembers the dialog as loginDialog.
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder()
                .setTitleVisible(false).setContent("连接超时，请重试").setCancelable(true)
                .setButtonText("").setNegativeVisible(true).setPositiveVisible(true);
        SkeletonDI.getInstance().getDialogFactory().showDialog(context, confirmDialogBuilder, new DialogCallback2() {
            @Override
            public void onPositiveClick(DialogWrapper dialogWrapper) {
                dialogWrapper.setNeutralListener(new LoginClickListener(context, callback));
                loginDialog = dialogWrapper;
                if (option != null)
                    option.onPositiveClick(dialogWrapper);
            }

            @Override
            public void onNegativeClick(DialogWrapper dialogWrapper) {
                if (option != null)
                    option.onNegativeClick(dialogWrapper);
            }
        });
    }

    @Override
    public DialogWrapper getSessionConfig(Context context) {
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder()
                .setTitleVisible(false)
                .setContent("")
                .setCancelable(true)
                .setButtonText("")
                .setNegativeVisible(false)
                .setPositiveVisible(true);
        // Built but not shown; the caller decides when to display it, and it has only a positive
        // button.
        DialogWrapper sessionDialog = SkeletonDI.getInstance().getDialogFactory().createDialog(context, confirmDialogBuilder);
        // The neutral listener dismisses the dialog first, then opens the system network settings
        // from the clicked view's context.
        sessionDialog.setNeutralListener(v -> {
            sessionDialog.dismiss2();
            NetworkUtils2.openNetworkSettings(v.getContext());
        });
        return sessionDialog;
    }

    @Override
    @Nullable
    public Observable<String> observeByPair(String pairKey, String pairValue) {
        // The observe and request methods below only delegate to PlayerStateManager and may return
        // null as annotated.
        return PlayerStateManager.getInstance().observeByPair(pairKey, pairValue);
    }

    @Override
    public @Nullable
    Observable<String> observeSessionIds() {
        return PlayerStateManager.getInstance().observeSessionIds();
    }

    @Override
    public @Nullable
    Flowable<String> requestByCode(int code, String stringCode) {
        // The request variants convert PlayerStateManager's Observable to a Flowable with the
        // BUFFER strategy, which queues items without bound when the subscriber falls behind.
        return PlayerStateManager.getInstance().requestByCode(code, stringCode).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public @Nullable
    Flowable<String> requestByIdType(String id, int type) {
        return PlayerStateManager.getInstance().requestByIdType(id, type).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public @Nullable
    Flowable<String> requestByTypeId(String type, int id) {
        return PlayerStateManager.getInstance().requestByTypeId(type, id).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public @Nullable
    Observable<String> observeSessionNames() {
        return PlayerStateManager.getInstance().observeSessionNames();
    }

    @Override
    public @Nullable
    Observable<String> observeByKey(String key) {
        return PlayerStateManager.getInstance().observeByKey(key);
    }

    @Override
    public Cancelable requestSession(String typeStatus, final ResultCallback2<String> callback) {

        // When typeStatus differs from the stored user id, the current login is exited without any
        // of its three options before confirming the new account.
        if (!SkeletonDI.getInstance().getUserState().getUserId().equals(typeStatus)) {
            LoginManager2.exitLoginWithOptions(SkeletonDI.getInstance().getAppContext(), false, false, false);
        }

        // The account manager logs out in every case, even when the id matches.
        SkeletonDI.getInstance().getAccountManager().logout();

        // The same CallbackObserver wraps callback, subscribes to the stream and is returned as
        // the Cancelable.
        CallbackObserver<String> listener = new CallbackObserver<String>(callback);
        PlayerStateManager.getInstance().confirmLogin(typeStatus)
                .map(mapParse -> {
                    Logger2.info(tag, "confirmLogin response received");

                    // Anything parseOrThrow throws inside map reaches the listener as an error
                    // instead of a result.
                    UserLoginEntity entity = ResponseParser.parseOrThrow(mapParse, UserLoginEntity.class);
                    // Accepted only with an access token and at least one user record; the token
                    // then replaces the stored one and the first record becomes the current user.
                    if (entity != null && entity.accessTokenData != null && entity.userData != null && !entity.userData.isEmpty()) {
                        AppConfig4.getInstance().setAccessToken(entity.accessTokenData.accessToken);
                        UserDataEntity userDataEntity = entity.userData.get(0);
                        PortraitsEntity portraitsEntity = new PortraitsEntity();
                        // Portrait URLs are copied only when present, leaving the new
                        // PortraitsEntity at its defaults otherwise.
                        if (entity.userData.get(0).portraits != null) {
                            portraitsEntity.normal_40 = entity.userData.get(0).portraits.normal_40;
                            portraitsEntity.normal_80 = entity.userData.get(0).portraits.normal_80;
                            portraitsEntity.normal_140 = entity.userData.get(0).portraits.normal_140;
                            portraitsEntity.normal_500 = entity.userData.get(0).portraits.normal_500;
                        }

                        // An isNewUser of 1 sets the new-user preference that isSessionActive
                        // reads; other values leave it unchanged, so an earlier 1 stays set.
                        if (entity.isNewUser == 1)
                            setSessionFlag(1);
                        BaseUserInfo info = new BaseUserInfo(userDataEntity.id, userDataEntity.bid, userDataEntity.nickname, portraitsEntity,
                                userDataEntity.gender, userDataEntity.status, userDataEntity.province, userDataEntity.city, userDataEntity.birthday, userDataEntity.createTime,
                                userDataEntity.fansNum, userDataEntity.idolNum, userDataEntity.collectNum, userDataEntity.isHunter, userDataEntity.isCertification,
                                userDataEntity.isFaceAuth, userDataEntity.isChooseLike, userDataEntity.accountType, userDataEntity.bidFormat, userDataEntity.isBindMobile);
                        SkeletonDI.getInstance().getUserState().setUserInfo(info);

                        // Marks the SMS login check as passed, then fetches the hunter profile
                        // with no callback.
                        SkeletonDI.getInstance().getUserPrefs().put("USER_iS_PASS_SMS_LOGIN_CHECK", true);
                        loadSession(SkeletonDI.getInstance().getAppContext(), null);
                        return mapParse;
                    }
                    return null;
                }).subscribe(listener);

        return listener;
    }

    @Override
    synchronized public void initSession(Context context) {
        // Chain: reloadSession with no callback, then loadSessionFlag as a last request, then
        // loadSessionFlags as non-manual, so a failure other than 110110 or 6002 is reported
        // through LoginManager2.handleLoginFailure.
        reloadSession(context, null);
    }

    @Override
    synchronized public void reloadSession(Context context, ResultCallback2<String> callback) {
        loadSessionFlag(context, callback, true);
    }

    /**
     * Guards auto login and the registration it may fall into: set in loadSessionFlags and cleared
     * only in their result handlers, so while it is true later calls return silently without
     * calling back.
     */
    private boolean autoLoginInProgress = false;

    @Override
    synchronized public void loadSessionFlag(final Context context, final ResultCallback2<String> callback, final boolean lastRequest) {
        loadSessionFlags(context, callback, lastRequest, false);
    }

    @Override
    synchronized public void loadSessionFlags(final Context context, final ResultCallback2<String> callback, final boolean lastRequest, final boolean isManual) {
        if (autoLoginInProgress)
            return;
        autoLoginInProgress = true;
        // True unless both an access token and a refresh token are stored; for example, a stored
        // access token with an empty refresh token still counts as a first install and later
        // submits the chosen guide games.
        final boolean isFirstInstall = !(!TextUtils.isEmpty(AppConfig4.getInstance().getAccessToken()) && !TextUtils.isEmpty(AppConfig4.getInstance().getRefreshToken()));

        // retryWhen routes errors through retryWithDelay, so the error handler below sees only a
        // code that stops retries at once or the error left after the last attempt.
        PlayerStateManager.getInstance().autoLogin()
                .retryWhen(throwableObservable -> retryWithDelay(throwableObservable))
                .subscribe(mapParse -> {
                    UserLoginEntity entity = ResponseParser.parseOrThrow(mapParse, UserLoginEntity.class);
                    Logger2.info(tag, "appAutoLogin = " + (entity == null ? "" : SkeletonDI.getInstance().getLogJsonConverter().toJson(entity)));
                    // Cleared before the entity checks, so an empty response ends the flow without
                    // calling callback or loadSession.
                    autoLoginInProgress = false;
                    if (entity == null || entity.userData == null || entity.userData.isEmpty())
                        return;
                    UserDataEntity userDataEntity = entity.userData.get(0);
                    PortraitsEntity portraitsEntity = new PortraitsEntity();
                    if (entity.userData.get(0).portraits != null) {
                        portraitsEntity.normal_40 = entity.userData.get(0).portraits.normal_40;
                        portraitsEntity.normal_80 = entity.userData.get(0).portraits.normal_80;
                        portraitsEntity.normal_140 = entity.userData.get(0).portraits.normal_140;
                        portraitsEntity.normal_500 = entity.userData.get(0).portraits.normal_500;
                    }

                    if (entity.isNewUser == 1)
                        setSessionFlag(1);
                    // Tab index and, when present, the show_tab JSON are saved before the user
                    // info is built.
                    SkeletonDI.getInstance().getAppConfigProvider().setTabIndex(entity.socialityTags);
                    if (entity.showTab != null)
                        SkeletonDI.getInstance().getAppPrefs().put("show_tab", SkeletonDI.getInstance().getJsonConverter().toJson(entity.showTab));
                    BaseUserInfo info = new BaseUserInfo(userDataEntity.id, userDataEntity.bid, userDataEntity.nickname, portraitsEntity,
                            userDataEntity.gender, userDataEntity.status, userDataEntity.province, userDataEntity.city, userDataEntity.birthday, userDataEntity.createTime,
                            userDataEntity.fansNum, userDataEntity.idolNum, userDataEntity.collectNum, userDataEntity.isHunter, userDataEntity.isCertification,
                            userDataEntity.isFaceAuth, userDataEntity.isChooseLike, userDataEntity.accountType, userDataEntity.bidFormat, userDataEntity.isBindMobile);
                    SkeletonDI.getInstance().getUserState().setUserInfo(info);
                    // loadSession fetches the hunter profile and passes callback on, so the caller
                    // hears the outcome from that step.
                    loadSession(context, callback);

                    if (isFirstInstall) {
                        SkeletonDI.getInstance().getGuideManager().submitChosenGames();
                    }

                }, throwable -> {
                    int code = ResponseParser.getErrorCode(throwable);
                    Logger2.info(tag, "appAutoRegister  code = " + code + " msg = " + throwable.getMessage());
                    // 110110 ends the flow and posts its message as StringHolder2; 6002, or any
                    // error on a manual attempt, keeps the flag set and falls into automatic
                    // registration; any other error clears the flag and reports a login failure
                    // only for a last request.
                    if (code == 110110) {
                        autoLoginInProgress = false;
                        EventBusHelper.post(new StringHolder2(throwable.getMessage()));
                        if (callback != null) {
                            callback.onError(code, throwable.getMessage());
                        }
                    } else if (isManual || code == 6002) {
                        autoRegisterFull(context, callback, lastRequest);
                    } else {
                        autoLoginInProgress = false;
                        if (lastRequest) {
                            LoginManager2.handleLoginFailure(SkeletonDI.getInstance().getAppContext(), "", "", throwable.getMessage(), null);
                        }
                        if (callback != null) {
                            callback.onError(code, throwable.getMessage());
                        }
                    }
                });
    }

    synchronized private void autoRegisterSilently(final Context context) {
        autoRegisterFull(context, null, true);
    }

    synchronized private void autoRegisterWithCallback(final Context context, final ResultCallback2<String> callback) {
        autoRegisterFull(context, callback, false);
    }

    @SuppressLint("CheckResult")
    synchronized private void autoRegisterFull(final Context context, final ResultCallback2<String> callback, final boolean lastRequest) {
        // The monitor cache is cleared before registering, and the Observable becomes a buffering
        // Flowable so it can share retryWithDelay with auto login.
        LoginManager2.clearMonitorCache(context);
        PlayerStateManager.getInstance().autoRegister()
                .toFlowable(BackpressureStrategy.BUFFER)
                .retryWhen(throwableObservable -> retryWithDelay(throwableObservable))
                .subscribe(mapParse -> {
                    Logger2.info(tag, "appAutoRegister = " + mapParse);
                    // Clearing the flag here ends the guard that loadSessionFlags set and kept
                    // through the fall-through into registration.
                    autoLoginInProgress = false;
                    UserLoginEntity entity = ResponseParser.parseOrThrow(mapParse, UserLoginEntity.class);
                    if (entity == null || entity.userData == null || entity.userData.isEmpty())
                        return;
                    UserDataEntity userDataEntity = entity.userData.get(0);
                    PortraitsEntity portraitsEntity = new PortraitsEntity();
                    if (entity.userData.get(0).portraits != null) {
                        portraitsEntity.normal_40 = entity.userData.get(0).portraits.normal_40;
                        portraitsEntity.normal_80 = entity.userData.get(0).portraits.normal_80;
                        portraitsEntity.normal_140 = entity.userData.get(0).portraits.normal_140;
                        portraitsEntity.normal_500 = entity.userData.get(0).portraits.normal_500;
                    }

                    if (entity.isNewUser == 1)
                        setSessionFlag(1);
                    SkeletonDI.getInstance().getAppConfigProvider().setTabIndex(entity.socialityTags);
                    BaseUserInfo info = new BaseUserInfo(userDataEntity.id, userDataEntity.bid, userDataEntity.nickname, portraitsEntity,
                            userDataEntity.gender, userDataEntity.status, userDataEntity.province, userDataEntity.city, userDataEntity.birthday, userDataEntity.createTime,
                            userDataEntity.fansNum, userDataEntity.idolNum, userDataEntity.collectNum, userDataEntity.isHunter, userDataEntity.isCertification,
                            userDataEntity.isFaceAuth, userDataEntity.isChooseLike, userDataEntity.accountType, userDataEntity.bidFormat, userDataEntity.isBindMobile);
                    SkeletonDI.getInstance().getUserState().setUserInfo(info);
                    // Unlike auto login, the callback receives an empty onUpdate here and is then
                    // passed on to loadSession as well.
                    if (callback != null) {
                        callback.onUpdate("");
                    }
                    if (entity.showTab != null) {
                        SkeletonDI.getInstance().getAppPrefs().put("show_tab", SkeletonDI.getInstance().getJsonConverter().toJson(entity.showTab));
                    }

                    loadSession(context, callback);
                    // Guide games are submitted after every successful registration, not only on a
                    // first install.
                    SkeletonDI.getInstance().getGuideManager().submitChosenGames();
                }, throwable -> {
                    int code = ResponseParser.getErrorCode(throwable);
                    Logger2.info(tag, "appAutoRegister  code = " + code + " msg = " + throwable.getMessage());
                    // Same as the auto login handler but with no further fallback: 110110 posts
                    // StringHolder2, and other codes report a failure only for a last request;
                    // callback hears every error.
                    if (code == 110110) {
                        autoLoginInProgress = false;
                        EventBusHelper.post(new StringHolder2(throwable.getMessage()));
                        if (callback != null) {
                            callback.onError(code, throwable.getMessage());
                        }
                    } else {
                        autoLoginInProgress = false;
                        if (lastRequest) {
                            LoginManager2.handleLoginFailure(SkeletonDI.getInstance().getAppContext(), "", "", throwable.getMessage(), null);
                        }
                        if (callback != null) {
                            callback.onError(code, throwable.getMessage());
                        }
                    }
                });
    }

    // Retries up to 3 times, 3 seconds apart; codes 110110 and 6002 fail at once.
    private Publisher<?> retryWithDelay(final Flowable<Throwable> observable) {
        // Each upstream error is paired with a count from 1 to 3: errors 1 and 2 wait three
        // seconds and resubscribe, and error 3 becomes a DataRuntimeException with its message and
        // code, so the source runs at most three times in all.
        return observable
                .zipWith(Flowable.range(1, 3), (throwable, retryTime) -> {
                    if (throwable instanceof DataRuntimeException) {
                        int code = ((DataRuntimeException) throwable).getCode();
                        if (code == 110110) {
                            // Throwing inside the zip function ends the retries immediately, and
                            // the subscriber sees a new DataRuntimeException carrying the same
                            // message and code.
                            throw new DataRuntimeException(throwable.getMessage(), "", code);
                        }
                        if (code == 6002) {
                            throw new DataRuntimeException(throwable.getMessage(), "", code);
                        }
                    }

                    // Errors that are not DataRuntimeException are retried as well, with
                    // getErrorCode supplying the code used if the last attempt fails.
                    RetryResponseEntity retryResponseEntity = new RetryResponseEntity();
                    retryResponseEntity.code = ResponseParser.getErrorCode(throwable);
                    retryResponseEntity.message = throwable.getMessage();
                    retryResponseEntity.retryTime = retryTime;
                    return retryResponseEntity;
                }).flatMap(responseEntity -> {
                    Flowable<Long> observable1;
                    if (responseEntity.retryTime >= 3) {
                        observable1 = Flowable.error(new DataRuntimeException(responseEntity.message, "", responseEntity.code));
                    } else {
                        Logger2.logCallerMessage("" + responseEntity.retryTime);
                        observable1 = Flowable.timer(3L, TimeUnit.SECONDS);
                    }
                    return observable1;
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadSession(Context context, ResultCallback2<String> callback) {
        UserStateHolder info = SkeletonDI.getInstance().getUserState();
        SkeletonDI.getInstance().getUserCenterModule().getHunterApi().getSelfHunterInfo()
                .subscribe(entity -> {
                    Logger2.info(tag, "requestHunterInfo = " + (entity == null ? "" : SkeletonDI.getInstance().getLogJsonConverter().toJson(entity)));
                    if (entity == null || entity.user == null) {
                        return;
                    }
                    // The fetched user replaces the stored one only when it carries a bid;
                    // otherwise the info stored by the login step stays.
                    if (!TextUtils.isEmpty(entity.user.bid)) {
                        info.setUserInfo(entity.user);
                    }
                    // Hunter and top-speed hunter are stored only when present, and only the
                    // hunter update posts TextHolder2.
                    if (entity.hunter != null) {
                        info.setHunter(entity.hunter);
                        EventBusHelper.post(new TextHolder2());
                    }
                    if (entity.topSpeedHunter != null) {
                        info.setTopSpeedHunter(entity.topSpeedHunter);
                    }
                    info.setHunterInfo(entity);
                    // Completes the login through LoginManager2 with the user info now in state,
                    // whichever source it came from, and forwards callback.
                    LoginManager2.onPartnerLoginSuccess(context, "token", SkeletonDI.getInstance().getUserState().getUserInfo(), true, callback);

                    EventReporter.reportHunterInfo(entity);
                }, throwable -> {
                    // Any fetch error is reported as a failure to load user info through
                    // LoginManager2; callback is not called on this path.
                    LoginManager2.handleLoginFailure(SkeletonDI.getInstance().getAppContext(), "", "", "获取用户信息失败", null);
                });


    }

    @Override
    public void releaseSession(Context context) {
        // Only shows LoginManager2's loading dialog with an empty message.
        LoginManager2.showLoadingDialog(context, "");
    }

    @Override
    public boolean isSessionActive() {
        // True only when the stored new-user preference is 1; the default 0 applies when it was
        // never set.
        return SkeletonDI.getInstance().getUserPrefs().get("USER_CENTER_IS_NEW_USER", 0) == 1;
    }

    @Override
    public void setSessionFlag(int flag) {
        SkeletonDI.getInstance().getUserPrefs().put("USER_CENTER_IS_NEW_USER", flag);
    }

    @Override
    public void refreshSession() {
        // Forgets both remembered dialogs without cancelling or dismissing them.
        autoLoginDialog = null;
        loginDialog = null;
    }

    @Override
    public ShareHelper getSessionHelper() {
        // Returns a new provider on each call.
        return new RankShareImageProvider();
    }
}
