/*
 * Keeps the account's login state and runs login. It tracks one status integer, starts either a
 * full authentication or a stored-token auto-login, saves each successful result to shared
 * preferences and to one in-memory user object, and merges user-info pushes that arrive over RPC.
 * authenticate and doRequestAuthAuto both set the status to 1 and pass an AuthCaller to
 * AuthRequest. AuthCaller.onAuthResult then saves the result and may open a connection, or it
 * reports the failure, shows dialogs and queues delayed retries on the scheduler. Later moves to
 * 2, 3 or 6 come from the accountLogic callbacks, from logout and from failure handling, and every
 * move passes through updateLoginStatus. init registers the network-change listener that triggers
 * re-login, and unInit removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomReconnectDialogEvent;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.EventSet;
import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.Call;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.base.utils.SPUtils;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.valnetec.net.utils.MessageUtil;
import com.hh.core.entity.AuthParams;
import com.hh.core.entity.AuthResultInfo;
import com.hh.core.entity.info.BaseUserInfo;
import com.hh.core.impl.VoiceRoomReconnectDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AccountManager2 extends BaseManager implements AccountManager {
    private static final String LOG_TAG = "AccountManager";

    /**
     * Used by login's update_uinfo request. accountLogic declares its own APP_ID with the same
     * value for get_token.
     */
    private static final short ACCOUNT_APP_ID = 5;
    /**
     * handleRpcMessage matches this value with equals, so an incoming fn must match it exactly.
     */
    private static final String ROOM_UINFO_UPDATE_FN = "room_uinfo_update";
    /**
     * Paired with ROOM_UINFO_UPDATE_FN in getCommands, and checked again in handleRpcMessage.
     */
    private static final short ROOM_APP_ID = 23;
    /**
     * Bounds retries. onAuthResult shows the failure dialog once retryTime + 1 reaches 5, and it
     * queues delayed retries only for tryTime 0 through 5.
     */
    private static final int MAX_RETRY_TIMES = 5;

    /**
     * One shared instance: getUserInfo hands out this same object, and saveAuthResult,
     * updateLocalAccountInfo and the get_token callback change it in place, so holders see later
     * updates.
     */
    private final BaseUserInfo userInfo = new BaseUserInfo();
    // login status: 1 logging in, 2 logged in, 3 kicked, 6 disconnected
    private volatile int loginStatus = 6;
    /**
     * Keeps the network-change registration so unInit can unregister the same set.
     */
    private final EventSet eventSet = new EventSet();
    private boolean firstLogin = true;

    /**
     * Runs the delayed retry runnables one after another; logout calls cancelAll on it.
     */
    private ThreadScheduler scheduler = new ThreadManager();


    @Override
    public List<Command> getCommands() {
        return Arrays.asList(
                new Command(ROOM_APP_ID, ROOM_UINFO_UPDATE_FN)
        );
    }

    @Override
    public Map handleRpcMessage(short appid, String fn, Map args) {
        Logger2.debug(LOG_TAG, "handleRpcMessage appid = %s,fn = %s,args = %s", appid, fn, args);
        // The isEmpty check comes first, so a null fn is skipped before fn.equals could throw.
        if (!TextUtils.isEmpty(fn) && appid == ROOM_APP_ID && fn.equals(ROOM_UINFO_UPDATE_FN)) {
            // A missing or unparseable uid becomes -1, and the uid > 0 test below drops it.
            final int uid = MessageUtil.parseDataToInt(args, "uid", -1);
            if (uid > 0) {
                BaseUserInfo info = new BaseUserInfo();
                info.setUid(uid);
                info.setNickName(MessageUtil.parseDataToString(args, "nickname"));
                info.setHeadUrl(MessageUtil.parseDataToString(args, "headimgurl"));
                // Only a push for the current user is merged into userInfo, but the event goes out
                // for any uid; for example a push for uid 42 while userInfo holds uid 7 only fires
                // the event.
                if (uid == userInfo.getUid()) {
                    updateLocalAccountInfo(info.getNickName(), info.getHeadUrl());
                }
                AppUtils.distributeEvent("NormalEventNOTIFY_USER_INFO_UPDATE", info);
            }
        }
        return null;
    }

    @Override
    public void init() {
        // Calls super.init before adding this manager's own listener.
        super.init();
        // When the network comes up and the status is not 2, this prefers the token auto-login and
        // falls back to a full authenticate with tryTime 0. Both paths refuse again if a login is
        // already in progress.
        eventSet.add("NormalEventNETWORK_CONNECT_CHANGE", (event, args) -> {
            if (NetworkUtils.isConnected() && !isLoggedIn()) {
                if (accountLogic.canAutoLogin()) {
                    doRequestAuthAuto(0);
                } else {
                    AccountManager2.this.authenticate(true, 0, AppUtils.EMPTY_HTTP_LISTENER);
                }
            }
        }).register(EventManager.defaultAgent());
    }

    @Override
    public void unInit() {
        super.unInit();
        eventSet.unregister(EventManager.defaultAgent());
    }


    @Override
    public BaseUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    /**
     * Does nothing when the status is unchanged, so repeated calls write no preference and fire no
     * duplicate events.
     */
    private void updateLoginStatus(int newStatus) {
        if (this.loginStatus != newStatus) {
            Logger2.debug(LOG_TAG, "updateLoginStatus currStatus = %s,newStatus = %s", this.loginStatus, newStatus);
            this.loginStatus = newStatus;
            // The saved value is what canAutoLogin reads later: a saved 3, or no saved value at
            // all, blocks auto-login.
            SPUtils.common().put("login_status", this.loginStatus);
            AppUtils.distributeEvent("NormalEventLOGIN_STATUS_CHANGED", newStatus);
            // Fires once per instance, on the first change to logged in (2).
            if (firstLogin && newStatus == 2) {
                firstLogin = false;
                AppUtils.distributeEvent("NormalEventFIRST_LOGIN_SUCCESS", null);
            }
        }
    }

    @Override
    public ResultParams<AuthResultInfo> authenticate(final boolean isAutoStartLd, final int tryTime, IHttpResponseListener<AuthResultInfo> listener) {
        ResultParams<AuthResultInfo> resultParams = new ResultParams<>();
        Logger2.debug(LOG_TAG, "doRequestAuth tryTime = %s,isAutoStartLd = %s", tryTime, isAutoStartLd);

        if (isLoggedIn() || loginStatus == 1) {
            Logger2.debug(LOG_TAG, "doRequestAuth return,because mLoginStatus = " + loginStatus);
            resultParams.set(-1, "mLoginStatus = " + loginStatus);
            if (listener != null) {
                listener.onResult(null, resultParams.code, resultParams.msg, null);
            }
        } else {
            updateLoginStatus(1);
            final AuthRequest authRequest = new AuthRequest(null, listener);
            AuthParams authParams = RoomAppManager.getAuthParams();
            // autoLogin is false here, so a failed attempt that retries takes the
            // AuthCallRunnableThree branch.
            resultParams = authRequest.login(authParams, new AuthCaller(false, isAutoStartLd, tryTime));
        }
        return resultParams;
    }

    /**
     * Needs a stored uid > 0 and a non-empty auto_login_token, both written by saveAuthResult.
     * Unlike authenticate, a refusal notifies no listener: the caller sees only the returned -1.
     */
    private ResultParams<AuthResultInfo> doRequestAuthAuto(final int tryTime) {
        ResultParams<AuthResultInfo> resultParams = new ResultParams<>();
        final int uid = SPUtils.common().get("uid", -1);
        String autoLoginToken = SPUtils.common().get("auto_login_token", null);
        Logger2.debug(LOG_TAG, "doRequestAuthAuto tryTime = %s,uid = %s,hasAutoLoginToken = %s", tryTime, uid, !TextUtils.isEmpty(autoLoginToken));
        // Credentials are checked before status, so missing credentials give the credentials error
        // even when the status is 2.
        if (TextUtils.isEmpty(autoLoginToken) || uid <= 0) {
            Logger2.debug(LOG_TAG, "doRequestAuthAuto autoLoginToken is empty or uid <= 0,uid = " + uid);
            resultParams.set(-1, "autoLoginToken or uid error");
        } else if (isLoggedIn() || loginStatus == 1) {
            Logger2.debug(LOG_TAG, "doRequestAuthAuto return,because mLoginStatus = " + loginStatus);
            resultParams.set(-1, "mLoginStatus = " + loginStatus);
        } else {
            updateLoginStatus(1);
            final AuthRequest authRequest = new AuthRequest(null, AppUtils.EMPTY_HTTP_LISTENER);
            AuthParams authParams = RoomAppManager.getAuthParams();
            resultParams = authRequest.autoLogin(uid, autoLoginToken, authParams,
                    new AuthCaller(true, true, tryTime));
        }
        return resultParams;
    }

    /**
     * Ignores null. The same uid is stored under both "uid" and "ld_uid". logout passes a fresh
     * AuthResultInfo, so the preferences and userInfo take that object's unset values.
     */
    private void saveAuthResult(AuthResultInfo result) {
        if (result != null) {
            SPUtils.common().put("uid", result.getUid());
            SPUtils.common().put("open_id", result.getOpenId());
            SPUtils.common().put("ld_uid", result.getUid());
            SPUtils.common().put("auto_login_token", result.getAutoLoginToken());

            userInfo.setUid(result.getUid());
            userInfo.setHeadUrl(result.getHeadUrl());
            userInfo.setNickName(result.getNickName());
            userInfo.setSexBoy(result.isSexBoy());
            userInfo.setTs(result.getLdTimestamp());
            userInfo.setPublic_token(result.getPublic_token());
        }
    }

    /**
     * Callbacks through which the network layer reports login, disconnect and kick, and reads the
     * saved ids and status.
     */
    private IAccountLogic accountLogic = new IAccountLogic() {

        private static final short APP_ID = 5;

        @Override
        public Object getLdUid() {
            // Returns the same stored "uid" as getUid, or -1 when none is saved.
            return readLdUid();
        }

        @Override
        public Object getUid() {
            return readStoredUid();
        }

        public Integer readStoredUid() {
            return SPUtils.common().get("uid", -1);
        }

        public Integer readLdUid() {
            return readStoredUid();
        }

        @Override
        public void onLogined(int eid) {
            Logger2.debug(LOG_TAG, "mAccountLogic onLogined eid = " + eid);
            // An eid above 0 counts as logged in (2); 0 or negative is treated as disconnected
            // (6).
            updateLoginStatus(eid > 0 ? 2 : 6);
        }

        @Override
        public void onDisconnected() {
            Logger2.warn(LOG_TAG, "mAccountLogic onDisconnected");
            updateLoginStatus(6);
        }

        @Override
        public void onKick(int reasonCode) {
            Logger2.warn(LOG_TAG, "mAccountLogic onKick reasonCode = " + reasonCode);
            // The saved status 3 makes canAutoLogin false until another status is saved.
            updateLoginStatus(3);
            AppUtils.distributeEvent("NormalEventNOTIFY_ACCOUNT_KICKED", reasonCode);
        }

        @Override
        public int getLoginStatus() {
            return loginStatus;
        }

        /**
         * The IM's messages are in step with the server (2) while the connection is logged in: the
         * server hands over what waits for the account once it logs in. Otherwise 0.
         */
        @Override
        public int getSyncStatus() {
            // Derived only from loginStatus, with no server query.
            return loginStatus == 2 ? 2 : 0;
        }

        @Override
        public void saveUnconfirmedMessage(Object object) {

        }

        @Override
        public boolean canAutoLogin() {
            // All five checks must hold. For example, last_login_ok true, a saved status 6, uid 42
            // and a stored open_id equal to the current one give true. If the status was never
            // saved, the default 3 counts as kicked and gives false.
            final boolean lastLoginOk = SPUtils.common().get("last_login_ok", false);
            final boolean isKickStatus = SPUtils.common().get("login_status", 3) == 3;
            final int myUid = SPUtils.common().get("uid", -1);
            final String saveOpenId = SPUtils.common().get("open_id", null);
            final String currOpenId = RoomAppManager.getAuthParams().openId;
            final boolean result = lastLoginOk && !isKickStatus && myUid > 0 &&
                    !TextUtils.isEmpty(saveOpenId) && saveOpenId.equals(currOpenId);
            Logger2.debug(LOG_TAG, "canAutoLogin result = %s,lastLoginOk = %s,isKickStatus = %s,myUid = %s,saveOpenId = %s,currOpenId = %s",
                    result, lastLoginOk, isKickStatus, myUid, saveOpenId, currOpenId);
            return result;
        }

        @Override
        public void onTryAutoLogin() {
            // Checks status first, then the stored conditions, then connectivity; the first
            // failing check only logs.
            if (loginStatus == 2 || loginStatus == 1) {
                Logger2.debug(LOG_TAG, "onTryAutoLogin mLoginStatus = %s,return", loginStatus);
            } else if (!canAutoLogin()) {
                Logger2.debug(LOG_TAG, "onTryAutoLogin canAutoLogin is false");
            } else if (!NetworkUtils.isConnected()) {
                Logger2.debug(LOG_TAG, "onTryAutoLogin NetworkUtils.isConnected() is false");
            } else {
                Logger2.debug(LOG_TAG, "onTryAutoLogin,now execute doRequestAuthAuto ");
                doRequestAuthAuto(0);
            }
        }

        @Override
        public void onStartGetToken() {
            Logger2.debug(LOG_TAG, "start get token");
            // Only code 0 updates ts and token on userInfo; a failed request changes nothing and
            // is not retried here.
            sendRpcRequestEasy(APP_ID, "get_token", null, null, new RPCResult() {
                @Override
                protected void onResult(int code, String msg, Map hr, IOperateCallback op, RPCResponse ctx, Object ud) {
                    if (code == 0) {
                        Logger2.debug(LOG_TAG, "got token");
                        long ts = MessageUtil.parseDataToLong(hr, "ts");
                        String pubToken = MessageUtil.parseDataToString(hr, "token");
                        userInfo.setTs(ts);
                        userInfo.setPublic_token(pubToken);
                    }
                }
            });
        }
    };

    /**
     * Holds the mode flags and attempt number for one request. The retry helpers start the next
     * request with tryTime + 1, so the count grows along the chain.
     */
    class AuthCaller implements Call.Caller {

        private final boolean autoLogin;
        private final boolean autoStartLd;
        private int tryTime;

        /**
         * tryTime -1 marks a request outside any retry chain: on failure no delayed retry is
         * queued, and the dialog counts from 0.
         */
        public AuthCaller(boolean autoLogin, boolean autoStartLd) {
            this(autoLogin, autoStartLd, -1);
        }

        public AuthCaller(boolean autoLogin, boolean autoStartLd, int tryTime) {
            this.autoLogin = autoLogin;
            this.autoStartLd = autoStartLd;
            this.tryTime = tryTime;
        }

        @Override
        public void call(Object o) {
            // Unchecked cast; this expects the Call to deliver a ResultParams.
            this.onAuthResult((ResultParams<AuthResultInfo>) o);
        }

        public void onAuthResult(final ResultParams<AuthResultInfo> params) {
            Logger2.debug(LOG_TAG, "AuthCaller call code = %s,mTryTime = %s,isAutoLogin = %s,isAutoStartLd = %s,params = %s",
                    params.code, tryTime, autoLogin, autoStartLd, params);
            // Success does not set the status to 2; it stays 1 until onLogined reports an eid.
            // last_login_ok lets canAutoLogin pass later.
            if (params.code == 0) {
                EventBusHelper.post(new VoiceRoomReconnectDialogEvent());
                SPUtils.common().put("last_login_ok", true);
                if (params.data != null) {
                    saveAuthResult(params.data);
                    // A connection is opened only for auto-start requests whose status is not
                    // already 2.
                    if (autoStartLd && !isLoggedIn()) {
                        final LdConnector connector = new LdConnector();
                        connector.connectWithAuth(params.data, 0);
                    }
                }
            } else {
                SkeletonDI.getInstance().getReportManager().report("", -103, 200, params.code);
                // The failure handling below runs only when the account proxy reports logged in;
                // otherwise the failure is reported and logged, and the status is not changed
                // here.
                if (!SkeletonDI.getInstance().getAccountProxy().isLoggedIn()) {
                    Logger2.debug(LOG_TAG, "Account is not Logined");
                } else {
                    // A negative tryTime counts as 0. Example: tryTime 3 shows the reconnect
                    // dialog as 4/5, while tryTime 4 gives 4 + 1 >= 5 and shows the login-failed
                    // dialog instead.
                    final int retryTime = tryTime < 0 ? 0 : tryTime;
                    if (retryTime + 1 >= MAX_RETRY_TIMES) {
                        Logger2.debug(LOG_TAG, "语音房间断线重试达到最大值 retryTime = " + retryTime + " > " + MAX_RETRY_TIMES + " code = " + params.code);
                        SkeletonDI.getInstance().getReportManager().showLoginFailedDialog(SkeletonDI.getInstance().getContext());
                    } else {
                        Logger2.debug(LOG_TAG, "语音房间断线重试 retryTime = " + retryTime + " code = " + params.code);
                        Logger2.debug(LOG_TAG, NetworkStatus.Companion.describe());
                        showReconnectDialog(retryTime + 1);
                    }
                    // The status drops to 6 and last_login_ok turns false before the code checks,
                    // so later attempts are not refused as in progress, and canAutoLogin fails
                    // until a login succeeds.
                    updateLoginStatus(6);
                    SPUtils.common().put("last_login_ok", false);
                    // For -6 and -210 no retry is queued.
                    if (params.code == -6 || params.code == -210) {
                        return;
                    }
                    // For -301 and 404 the retry is not scheduled. Instead the report manager gets
                    // a callback that calls authenticate with tryTime + 1.
                    if (params.code == -301 || params.code == 404) {
                        RoomAppManager.getInternalNotifier().onEvent(2, 0, RoomAppManager.getAuthParams().accessToken);
                        SkeletonDI.getInstance().getReportManager().setRetryCallback((aVoid, aVoid2) -> {
                            authenticate(true, tryTime + 1, AppUtils.EMPTY_HTTP_LISTENER);
                            return null;
                        });
                        return;
                    }
                    // schedule another attempt in 10 seconds while the try count is within range
                    if (tryTime >= 0 && tryTime <= MAX_RETRY_TIMES) {
                        // Example: an auto-login with tryTime 5 queues One, with tryTime 2 queues
                        // Two, and a non-auto request queues Three. tryTime -1 or 6 and above
                        // queue nothing, and tryTime 4 queues a retry even after the failure
                        // dialog.
                        if (autoLogin) {
                            if (tryTime == MAX_RETRY_TIMES) {
                                scheduler.runSerialDelayed(new AuthCallRunnableOne(this), 10000L);
                            } else {
                                scheduler.runSerialDelayed(new AuthCallRunnableTwo(this), 10000L);
                            }
                        } else {
                            scheduler.runSerialDelayed(new AuthCallRunnableThree(this), 10000L);
                        }
                    }
                }
            }
        }

        /**
         * Each helper goes through authenticate or doRequestAuthAuto, so it is refused while the
         * status is 1 or 2.
         */
        final void retryAuthenticate() {
            authenticate(true, tryTime + 1, AppUtils.EMPTY_HTTP_LISTENER);
        }

        final void retryAutoLogin() {
            doRequestAuthAuto(tryTime + 1);
        }

        final void reconnectFresh() {
            // tryTime -1 means that a failure of this request queues no further retry.
            authenticate(true, -1, AppUtils.EMPTY_HTTP_LISTENER);
        }
    }

    @Override
    public int getLoginStatus2() {
        return NetworkClient.getEid();
    }

    @Override
    public boolean isLoggedIn() {
        return loginStatus == 2;
    }

    @Override
    public boolean isLoginInProgress() {
        return loginStatus == 1;
    }

    @Override
    public void logout() {
        updateLoginStatus(6);
        saveAuthResult(new AuthResultInfo());
        SPUtils.common().put("last_login_ok", false);
        scheduler.cancelAll();
    }

    @Override
    public void login(final String nickName, final String headUrl, final IOperateCallback<Void> cb) {
        updateLocalAccountInfo(nickName, headUrl);
        RpcMap map = RpcMap.create();
        if (!TextUtils.isEmpty(AppUtils.removeBlanks(nickName))) {
            map.put("nickname", nickName);
        }
        if (headUrl != null) {
            map.put("headimgurl", headUrl);
        }
        sendRpcRequestEasy(ACCOUNT_APP_ID, "update_uinfo", map, cb, new RPCResult() {
            @Override
            protected void onResult(int code, String msg, Map hr, IOperateCallback op, RPCResponse ctx, Object ud) {
                Logger2.debug(LOG_TAG, "updateAccountInfo code = %s,msg = %s,hr = %s", code, msg, hr);
                if (code == 0) {
                    final Map<String, Object> data = MessageUtil.parseDataToMap(hr, "info");
                    if (data != null) {
                        updateLocalAccountInfo(MessageUtil.parseDataToString(data, "nickname")
                                , MessageUtil.parseDataToString(data, "headimgurl"));
                    }
                }
                notifyCallback(op, code, msg, null);
            }
        });
    }

    /**
     * A null or blank nickname is ignored, and a non-null headUrl is accepted even when empty. At
     * most one event fires, and none when nothing changed.
     */
    private void updateLocalAccountInfo(final String nickName, final String headUrl) {
        boolean update = false;
        if (!TextUtils.equals(nickName, userInfo.getNickName()) && !TextUtils.isEmpty(AppUtils.removeBlanks(nickName))) {
            userInfo.setNickName(nickName);
            update = true;
        }
        if (headUrl != null && !TextUtils.equals(headUrl, userInfo.getHeadUrl())) {
            userInfo.setHeadUrl(headUrl);
            update = true;
        }
        if (update) {
            AppUtils.distributeEvent("NormalEventACCOUNT_INFO_UPDATE", null);
        }
    }

    /**
     * Shows the dialog only while the RoomPlugin service exists and is recording, and only over a
     * top activity that is not finishing.
     */
    private synchronized void showReconnectDialog(int tryCount) {
        if (CoreProxy.getService(RoomPlugin.class) != null && CoreProxy.getService(RoomPlugin.class).isRecording()) {
            String content = "语音房间断线重连中（" + tryCount + "/" + MAX_RETRY_TIMES + "）";
            Intent intent = new Intent(SkeletonDI.getInstance().getContext(), VoiceRoomReconnectDialog.class);
            intent.putExtra("content", content);
            Activity topActivity = SkeletonDI.getInstance().getActivityStack().getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                topActivity.startActivity(intent);
            }
        }
    }
}
