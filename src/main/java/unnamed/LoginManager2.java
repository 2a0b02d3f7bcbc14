/*
 * Static helpers for the user-center login flow. They cover third-party login,
 * account-and-password login and partner login, plus logout, the account-exists check and reading
 * a login activity's result. Every login attempt ends in one of three paths: onLoginSuccess (or
 * its variants) on success, or handleLoginError or handleLoginFailure on failure. Each of these
 * first dismisses the shared loading dialog, then posts UserInfoHolder events in a fixed stage
 * order, sends the login-success broadcast or failure toast, and notifies the caller's callback.
 * Logout tears down the same shared singletons that the success paths start, reached through
 * SkeletonDI.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.userstates.business.LoginHttpModule;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态中心 登录模块业务逻辑处理
 *
 */
public class LoginManager2 {
    /**
     * 事件常量
     */
    private static final String SUCCESS = "success";
    /**
     * SUCCESS and FAIL are the status strings in the second slot of every UserInfoHolder event
     * that this class posts from its success and failure paths.
     */
    private static final String FAIL = "fail";


    /**
     * 显示loading ui
     *
     * @param activity
     * @param msg
     */
    public static void showLoadingDialog(Context activity, String msg) {
        // The context is cast to Activity before anything else, so callers must pass an Activity
        // even though the parameter type is Context.
        SoftKeyboardUtils.hideKeyboardForActivity((Activity) activity);
        // Showing a dialog for an activity whose window token is no longer valid throws
        // BadTokenException. Catching it lets the login request still go ahead, just without the
        // dialog.
        try {
            SkeletonDI.getInstance().loadingDialog().show(activity, msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录操作
     * <p/>
     * 第三方登录
     *
     * @param activity
     * @param loginType
     * @param showLoadingDialog
     * @param callback
     */
    public static void loginWithThirdParty(final Activity activity, final LoginHttpModule.LoginThirdType loginType, final boolean showLoadingDialog,
                                           final LoginResultCallback callback) {

        // canLogin starts true and is only combined once, at the check below, so whether login
        // proceeds depends solely on canLoginTmp from the branch taken.
        boolean canLogin = true;
        String loginTypeStr;
        boolean canLoginTmp;


        // For the two platforms that need a client app, login is refused with a toast when the
        // app's package is not installed.
        if (loginType == LoginHttpModule.LoginThirdType.QQ) {
            loginTypeStr = "QQ";

            canLoginTmp = PackageUtils.isPackageInInstalledList(activity, "com.tencent.mobileqq");
            if (!canLoginTmp) {
                ToastUtils3.showToast(activity, "请先安装手机QQ");
            }

        } else if (loginType != LoginHttpModule.LoginThirdType.WEIXIN) {
            // Any login type other than the two checked above falls into this branch, gets this
            // label and skips the installed-app check.
            loginTypeStr = "新浪微博";
            canLoginTmp = true;
        } else {
            loginTypeStr = "微信";

            canLoginTmp = PackageUtils.isPackageInInstalledList(activity, "com.tencent.mm");
            if (!canLoginTmp) {
                ToastUtils3.showToast(activity, "请先安装微信");
            }
        }

        canLogin = canLogin && canLoginTmp;

        // When the required app is missing, no dialog is shown and no request is made. The
        // callback gets an empty error string, and the user sees only the toast shown above.
        if (!canLogin) {
            if (callback != null) {
                callback.onLoginError("");
            }
            return;
        }

        // For the first branch this reads "跳转QQ中，请稍后..."; it is used only as the loading dialog
        // text.
        String toast_tip = "跳转" + loginTypeStr + "中，请稍后...";

        if (showLoadingDialog) {
            showLoadingDialog(activity, toast_tip);
        }

        // The anonymous callback adapts network events into this class's success and failure
        // handling, and forwards bind and status events only when the caller's callback is also a
        // LoginViewCallback.
        LoginHttpModule.login(activity, loginType, new LoginViewCallback() {
            // Shared between onBindResult and onLoginResult: the bind URL is remembered here so
            // that it can be saved for retryLastThirdLogin once login succeeds. It stays empty if
            // no bind result arrives first.
            String bindUrl = "";

            // Posts a stage-0 event carrying only the openId, then changes the loading text to
            // "登录中..." when a dialog is in use.
            @Override
            public void onBindResult(String bind_url, String openId) {
                EventBusHelper.post(new UserInfoHolder(openId, "", "", "", 0));
                bindUrl = bind_url;
                if (callback instanceof LoginViewCallback) {
                    ((LoginViewCallback) callback).onBindResult(bind_url, openId);
                }
                if (showLoadingDialog) {
                    showLoadingDialog(activity, "登录中...");
                }
            }

            // Status key 1 dismisses the loading dialog; every status is still passed on to the
            // caller.
            @Override
            public void onStatusChanged(String msg, int key) {
                if (key == 1) {
                    resetSession();
                }
                if (callback instanceof LoginViewCallback) {
                    ((LoginViewCallback) callback).onStatusChanged(msg, key);
                }
            }

            // Dismissing the dialog at start means any earlier loading dialog is gone before the
            // login proceeds.
            @Override
            public void onLoginStart() {
                resetSession();
            }

            @Override
            public void onLoginResult(UserInfo userInfo, String openId) {
                // The last bind URL is stored with openId as its platform tag, which is what
                // getLastLoginPlatform later returns to retryLastThirdLogin.
                if (!TextUtils.isEmpty(bindUrl)) {
                    ThirdLoginStore.saveLastThirdLogin(activity, bindUrl, openId);
                }
                String toastStr = "登录成功";
                // openId is matched against platform tags here. An unmatched non-empty value still
                // toasts "登录成功", and an empty one shows no toast in this method.
                if (!TextUtils.isEmpty(openId)) {
                    if ("qq".equals(openId)) {
                        toastStr = "QQ授权登录成功";
                    } else if ("wechat".equals(openId)) {
                        toastStr = "微信授权登录成功";
                    } else if ("sina".equals(openId)) {
                        toastStr = "微博授权登录成功";
                    }
                    ToastUtils3.showToast(activity, toastStr);
                }
                // With a non-empty openId and showLoadingDialog true, toastStr is shown twice:
                // once above and again inside onLoginSuccess.
                onLoginSuccess(activity, showLoadingDialog, openId, userInfo, callback, toastStr, false);
            }

            // saveLoginAutoInfo writes nothing when given null, so stored auto-login info is left
            // as it is. Failure handling passes empty openId and id, so the failure events carry
            // an empty first field.
            @Override
            public void onLoginError(String error) {
                ThirdLoginStore.saveLoginAutoInfo(activity, null);
                //登录失败处理
                LoginManager2.handleLoginError(activity, "", "", error, callback);
            }

        });
    }

    /**
     * Overload chosen when the caller's static type is LoginViewCallback. The cast sends it to the
     * main method, where the instanceof checks forward bind and status events to it.
     */
    public static void loginWithThirdParty(
            final Activity activity,
            final LoginHttpModule.LoginThirdType loginType,
            final boolean showLoadingDialog,
            final LoginViewCallback callback
    ) {

        loginWithThirdParty(activity, loginType, showLoadingDialog, (LoginResultCallback) callback);
    }

    /**
     * Package-visible entry point to clearSessionState, used by the third-party callback above.
     */
    static void resetSession() {
        clearSessionState();
    }

    /**
     * 登录成功处理
     *
     * @param activity
     * @param showLoadingDialog
     * @param openId
     * @param userInfo
     * @param callback
     * @param toastStr
     */
    public static void onLoginSuccess(final Context activity, boolean showLoadingDialog, String openId, final UserInfo userInfo, LoginResultCallback callback, String toastStr, boolean logined) {
        // Order matters here. The dialog is closed and the stage-1 event, session refresh and
        // broadcast come before the stage-2 event, toast and caller callback. Persisting the user
        // info, token and profile reports, and monitor and IM startup happen after the caller has
        // been told.
        clearSessionState();
        // userInfo must be non-null; its bid is read here and again for the events and the token
        // report.
        recordLoginCount(activity, true, userInfo.bid);
        EventBusHelper.post(new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 1));
        SkeletonDI.getInstance().userCenter().getAppHelper().refreshSession();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.privetix.android.action.loginsuccess"));

        Logger2.logCallerMessage("SUC_AFTER_HANDLE---->" + SkeletonDI.getInstance().account().getBid());

        // The stage-2 event is marked logged-in only when the caller says the user was already
        // logged in.
        UserInfoHolder updateEvent = new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 2);
        if (logined) {

            updateEvent.setLoggedIn(true);
        }

        EventBusHelper.post(updateEvent);
        if (activity instanceof Activity && showLoadingDialog) {
            ToastUtils3.showToast((Activity) activity, toastStr);
        }
        if (callback != null) {
            callback.onLoginResult(userInfo, openId);
        }

        // The full user info is stored as JSON under LOGIN_USER_INFO through the shared settings
        // store.
        SkeletonDI.getInstance().settings().put(UserPrefKeys.LOGIN_USER_INFO, SkeletonDI.getInstance().json().toJson(userInfo));

        TokenReporter.reportLoginToken(userInfo.bid);

        EventReporter.reportUserProfile();

        // A failure to start the monitor manager is printed and ignored, so it cannot stop the
        // rest of the success handling.
        try {
            SkeletonDI.getInstance().monitor().manager().start(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The IM refresh result is discarded; only errors are printed.
        SkeletonDI.getInstance().getImLoginController().refresh()
                .subscribe(aBoolean -> {
                }, Throwable::printStackTrace);
    }


    /**
     * 合作账号登录成功的处理
     */
    public static void onPartnerLoginSuccess(final Context context, String openId, final BaseUserInfo userInfo, boolean logined, ResultCallback2<String> callback) {
        // The stored flag is set true only after a successful long-connection setup further down.
        // Until then, partner logins on non-testable builds with isBindMobile 1 are sent to the
        // mine screen instead of being completed.
        boolean isPassSmsLogin = SkeletonDI.getInstance().preferences().get("USER_iS_PASS_SMS_LOGIN_CHECK", false);

        // Example: flag false, isBindMobile 1 and isTestable false opens the mine intent and skips
        // all success handling below. If any one of the three differs, login completes here.
        if (!isPassSmsLogin && userInfo.isBindMobile == 1 && !BuildConfigHolder.INSTANCE.isTestable()) {
            Intent intent = SkeletonDI.getInstance().userCenter().buildMineIntent(context);
            context.startActivity(intent);
        } else {
            Logger2.info("LoginManager", "handlePartnerLoginSuccess()");
            clearSessionState();
            // Partner login copies the current network headers into cookies for the partner domain
            // before the session is refreshed. This path does not record a login count or report
            // the token.
            CookieSyncUtils.setCookies(context, ".partner.example", NetClient.getHeaders());
            EventBusHelper.post(new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 1));
            SkeletonDI.getInstance().userCenter().getAppHelper().refreshSession();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.privetix.android.action.loginsuccess"));

            Logger2.logCallerMessage("SUC_AFTER_HANDLE---->" + SkeletonDI.getInstance().account().getBid());
            try {
                SkeletonDI.getInstance().monitor().manager().start(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImLoginController controler = SkeletonDI.getInstance().getImLoginController();

            Logger2.logCallerMessage("合作账号登录成功，当前长连接状态 status = " + controler.getConnectStatus());
            // The long connection is started only when the controller's status value is above 3.
            // Otherwise the callback gets onError(-1, ...) at once.
            if (controler.getConnectStatus() > 3) {
                Logger2.logCallerMessage("合作账号登录成功，触发建立长连接");
                // A true result syncs game data and sets the pass flag, so later partner logins
                // skip the redirect check above. A false result or an error leaves the flag
                // unchanged.
                controler.connect(callback).subscribe(
                        aBoolean -> {
                            if (aBoolean) {
                                SkeletonDI.getInstance().gameData().sync();
                                SkeletonDI.getInstance().preferences().put("USER_iS_PASS_SMS_LOGIN_CHECK", true);
                            }
                        }, Throwable::printStackTrace);
            } else {
                if (callback != null) {
                    callback.onError(-1, "合作账号登录成功，不触发建立长连接");
                }
                Logger2.logCallerMessage("合作账号登录成功，不触发建立长连接，当前长连接状态 status = " + controler.getConnectStatus());
            }

            // The stage-2 event is posted whether or not the long connection was started.
            UserInfoHolder updateEvent = new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 2);
            if (logined) {
                updateEvent.setLoggedIn(true);
            }
            EventBusHelper.post(updateEvent);
        }
    }

    /**
     * 登录成功处理
     *
     * @param activity
     * @param showLoadingDialog
     * @param openId
     * @param userInfo
     * @param toastStr
     */
    public static void handleLoginSuccess(final Context activity, boolean showLoadingDialog, String openId, final BaseUserInfo userInfo, String toastStr, boolean logined) {
        // Same sequence as onLoginSuccess for a BaseUserInfo, but with no caller callback, no
        // stored user-info JSON, no profile report and no IM refresh.
        clearSessionState();
        recordLoginCount(activity, true, userInfo.bid);
        EventBusHelper.post(new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 1));
        SkeletonDI.getInstance().userCenter().getAppHelper().refreshSession();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.privetix.android.action.loginsuccess"));
        Logger2.logCallerMessage("SUC_AFTER_HANDLE---->" + SkeletonDI.getInstance().account().getBid());
        UserInfoHolder updateEvent = new UserInfoHolder(openId, SUCCESS, "", userInfo.bid, 2);
        if (logined) {
            updateEvent.setLoggedIn(true);
        }
        EventBusHelper.post(updateEvent);
        if (activity instanceof Activity && showLoadingDialog) {
            ToastUtils3.showToast((Activity) activity, toastStr);
        }
        TokenReporter.reportLoginToken(userInfo.bid);
        try {
            SkeletonDI.getInstance().monitor().manager().start(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录失败
     *
     * @param activity
     * @param openId
     * @param id
     * @param error
     * @param callback
     */
    public static void handleLoginError(final Context activity, String openId, String id, String error, LoginResultCallback callback) {
        // Failure path with counting. It dismisses the dialog, records a failed login, posts a
        // stage-3 event, notifies the callback, posts a stage-4 event, then toasts.
        clearSessionState();
        recordLoginCount(activity, false, "");
        // With a non-empty id the event's first field is the account type from classifyAccount;
        // otherwise it is openId.
        if (!TextUtils.isEmpty(id)) {
            EventBusHelper.post(new UserInfoHolder(classifyAccount(id), FAIL, id, id, 3));
        } else {
            EventBusHelper.post(new UserInfoHolder(openId, FAIL, id, id, 3));
        }
        // The callback always receives an empty string; the actual error text appears only in the
        // toast.
        if (callback != null) {
            callback.onLoginError("");
        }
        if (!TextUtils.isEmpty(id)) {
            EventBusHelper.post(new UserInfoHolder(classifyAccount(id), FAIL, id, id, 4));
        } else {
            EventBusHelper.post(new UserInfoHolder(openId, FAIL, id, id, 4));
        }
        // The toast shows only for an Activity context, and falls back to "登录失败" when error is
        // empty.
        if (activity instanceof Activity) {
            ToastUtils3.showToast((Activity) activity, TextUtils.isEmpty(error) ? "登录失败" : error);
        }
    }

    /**
     * 登录失败
     *
     * @param activity
     * @param openId
     * @param id
     * @param error
     * @param callback
     */
    public static void handleLoginFailure(final Context activity, String openId, String id, String error, LoginResultCallback callback) {
        // Identical to handleLoginError except that no failed-login count is recorded.
        clearSessionState();
        if (!TextUtils.isEmpty(id)) {
            EventBusHelper.post(new UserInfoHolder(classifyAccount(id), FAIL, id, id, 3));
        } else {
            EventBusHelper.post(new UserInfoHolder(openId, FAIL, id, id, 3));
        }
        if (callback != null) {
            callback.onLoginError("");
        }
        if (!TextUtils.isEmpty(id)) {
            EventBusHelper.post(new UserInfoHolder(classifyAccount(id), FAIL, id, id, 4));
        } else {
            EventBusHelper.post(new UserInfoHolder(openId, FAIL, id, id, 4));
        }
        if (activity instanceof Activity) {
            ToastUtils3.showToast((Activity) activity, TextUtils.isEmpty(error) ? "登录失败" : error);
        }
    }

    /**
     * 统计登录次数
     *
     * @param activity
     * @param isLoginSuccess
     */
    public static void recordLoginCount(Context activity, boolean isLoginSuccess, String uid) {
        // A success event always carries a bid parameter, with "0" when uid is empty. Failures
        // send a separate event with no parameters.
        if (isLoginSuccess) {
            HashMap<String, String> paramsMap = new HashMap<>(1);
            if (!TextUtils.isEmpty(uid)) {
                paramsMap.put("bid", uid);
            } else {
                paramsMap.put("bid", "0");
            }
            MobclickAgent.onEvent(activity, "user_login_count", paramsMap);
        } else {
            MobclickAgent.onEvent(activity, "user_login_fail_count");
        }
    }

    /**
     * 登录的账号类型标识
     *
     * @param id 账号
     * @return
     */
    private static String classifyAccount(String id) {
        // Example: "" gives "account_pwd". An address accepted by isEmail gives "email". Any other
        // 11-character id, such as "13800000000", gives "phone". Anything else gives "pz".
        String thirdwhere;
        if (TextUtils.isEmpty(id)) {
            thirdwhere = "account_pwd";
        } else if (NumberFormatter.isEmail(id)) {
            thirdwhere = "email";
        } else if (id.length() == 11) {
            thirdwhere = "phone";
        } else {
            thirdwhere = "pz";
        }
        return thirdwhere;
    }

    /**
     * Package-visible wrapper so that anonymous callbacks in this class can classify the account
     * id.
     */
    static String getAccountType(String id) {
        return classifyAccount(id);
    }

    /**
     * Only dismisses the shared loading dialog. Each success and failure handler calls it first,
     * so a dialog opened by showLoadingDialog is closed once a result arrives.
     */
    private static void clearSessionState() {

        SkeletonDI.getInstance().loadingDialog().dismiss();
    }

    /**
     * 登录操作
     * <p/>
     * 账号密码登录
     *
     * @param context
     * @param id
     * @param pwd
     * @param showLoadingDialog
     * @param callback
     */
    public static void loginWithAccount(final Context context, final String id, final String pwd, final boolean showLoadingDialog, final LoginResultCallback callback) {

        // The id must be non-empty and either all digits or an email, and the password must be
        // non-empty. A failed check shows a toast and returns without calling the callback.
        if (TextUtils.isEmpty(id)) {
            SkeletonDI.getInstance().toaster().show(context.getString(R.string.slidingmenu_please_input_account));
        } else if (!TextUtils.isDigitsOnly(id) && !NumberFormatter.isEmail(id)) {
            SkeletonDI.getInstance().toaster().show(context.getString(R.string.slidingmenu_account_error));
        } else if (TextUtils.isEmpty(pwd)) {
            SkeletonDI.getInstance().toaster().show(context.getString(R.string.slidingmenu_please_input_password));
        } else {
            if (showLoadingDialog) {
                LoginManager2.showLoadingDialog(context, "登录中...");
            }
            // The request is sent only after validation passes; the dialog is shown just before it
            // when requested.
            LoginHttpModule.loginByAccount(id, pwd, new LoginViewCallback() {

                @Override
                public void onStatusChanged(String message, int stage) {
                }

                @Override
                public void onLoginStart() {
                }

                @Override
                public void onBindResult(String message, String openId) {
                    Logger2.logCallerMessage(message);
                    // The bind message is only logged. The stage-0 event carries the account type
                    // in place of an openId.
                    EventBusHelper.post(new UserInfoHolder(getAccountType(id), "", id, id, 0));
                }

                @Override
                public void onLoginResult(UserInfo info, String openId) {
                    // The account type is passed as openId, so success events and the callback
                    // carry it in that slot. The account is saved after success handling.
                    LoginManager2.onLoginSuccess(context, showLoadingDialog, getAccountType(id), info, callback, "登录成功", false);
                    //保存用户名
                    saveLoginAccount(context, id, pwd);
                }

                @Override
                public void onLoginError(String error) {
                    // Passing the id makes the failure events carry the account type and id.
                    LoginManager2.handleLoginError(context, "", id, error, callback);
                }
            });
        }
    }

    /**
     * checkAccountExist回调
     *
     */
    public interface AccountCheckCallback {
        /**
         * Called when the response's code field equals "6002".
         */
        void onAccountExists(String code, String bid, String msg);

        /**
         * Called for every other code, including a missing one, because optString returns "" then.
         */
        void onAccountNotExists(String code, String bid, String msg);

        /**
         * 账号为空、生成json失败或服务端返回的content解析json异常
         */
        void onCheckError(String msg);

        /**
         * 请求失败(http请求失败)
         */
        void onCheckRequestFailed(String msg);

        /**
         * 请求结束
         */
        void onCheckComplete();
    }

    /**
     * Full logout: it always stops audio, and clears the login cache and draft only when
     * cleanSharedPreference is true.
     */
    public static void exitLogin(final Context context, boolean cleanSharedPreference) {
        exitLoginWithOptions(context, cleanSharedPreference, true, true);
    }


    /**
     * 退出登录
     *
     * @param context
     * @param cleanSharedPreference
     * @param interruAudio
     * @param renderer
     */
    public static void exitLoginWithOptions(final Context context, boolean cleanSharedPreference, boolean interruAudio, boolean renderer) {
        // Logout teardown, run in order: stop the player if asked, optionally wipe the cache,
        // cookies and draft, reset the prompt flags, then stop and clear the IM login controller,
        // the monitor manager and all drafts.
        Logger2.logCallerMessage("LoginManager.exitLogin-->" + cleanSharedPreference);
        if (interruAudio) {
            PlayerStateManager.getInstance().stop();
        }
        if (cleanSharedPreference) {
            clearLoginCache(context);
            clearDraft(context);
        }
        resetHunterDialogFlags();
        SkeletonDI.getInstance().getImLoginController().stop();
        SkeletonDI.getInstance().getImLoginController().clear();

        SkeletonDI.getInstance().monitor().manager().clear();
        SkeletonDI.getInstance().drafts().clearDrafts();
    }


    /**
     * 清空草稿
     */
    private static void clearDraft(final Context context) {
        // Empties the saved text draft stored under a fixed preference key.
        SkeletonDI.getInstance().preferences().put("text_publish_draft_shareprefence", "");
    }

    /**
     * 清空登录缓存
     */
    private static void clearLoginCache(final Context context) {
        // Clears the shared cache and also WebView cookies, so web pages lose the old session too.
        SkeletonDI.getInstance().cache().clear();
        CookieSyncUtils.clearWebViewCookies(context);

    }


    /**
     * Clears the same shared cache as clearLoginCache but leaves cookies alone.
     */
    public static void clearMonitorCache(final Context context) {
        SkeletonDI.getInstance().cache().clear();
    }

    /**
     * 添加coockie
     *
     * @param context
     */
    public static void syncCookie(final Context context, String domain) {
        // Writes the current network headers as cookies for the given domain.
        CookieSyncUtils.setCookies(context, domain, NetClient.getHeaders());

    }

    public static void resetHunterDialogFlags() {
        // Resets three dialog-shown flags to false, two counters to 0, and the service key to -1.
        SkeletonDI.getInstance().preferences().put("new_hunter_dialog_mine_red_show", false);
        SkeletonDI.getInstance().preferences().put("new_hunter_dialog_mine_show", false);
        SkeletonDI.getInstance().preferences().put("NEW_HUNTER_DIALOG_SHOW", false);

        SkeletonDI.getInstance().preferences().put("zone_mine_page_new_comment_key", 0);
        SkeletonDI.getInstance().preferences().put("zone_mine_page_new_fans_key", 0);
        SkeletonDI.getInstance().preferences().put("zone_new_hunter_service_key", -1);
    }

    //保存曾登录过的用户名
    private static final String LOGIN_USER = "login_account";
    /**
     * Key for a saved password; saveLoginAccount removes it rather than writing it.
     */
    private static final String LOGIN_PWD = "login_password";

    public static void saveLoginAccount(Context context, String u, String p) {
        // Only the account name u is stored; p is never written, and any old password entry is
        // removed. commit writes synchronously.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(LOGIN_USER, u).remove(LOGIN_PWD).commit();
    }


    /**
     * 获取登录用户名
     *
     * @param context
     * @return
     */
    public static String getSavedAccount(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(LOGIN_USER, "");
    }

    /**
     * Reads from the same package-named preference file; after saveLoginAccount has run, this
     * returns "".
     */
    public static String getSavedPassword(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(LOGIN_PWD, "");
    }

    /**
     * 检测登录的用户名是否存在
     *
     * @param userName       用户名
     * @param callBackAction 回调
     */
    public static void checkAccountExists(final Context context, final String userName, final AccountCheckCallback callBackAction) {
        // An empty name reports onCheckError and returns before any request, so onCheckComplete is
        // not called in that case.
        if (TextUtils.isEmpty(userName)) {
            if (null != callBackAction) {
                callBackAction.onCheckError("账号为空！");
            }
            return;
        }
        final String url = "http://www.portal.example/bus/urs/usercheck.php?";
        JSONObject json = new JSONObject();
        try {
            // The name is sent under the "email" key whatever its form, as URL-encoded JSON in the
            // metadata query parameter.
            json.put("email", userName);
        } catch (final JSONException e) {
            e.printStackTrace();
            if (null != callBackAction) {
                callBackAction.onCheckError("生成json字段错误！");
            }
            return;
        }
        NetClient.get(url + "&metadata=" + URLEncoder.encode(json.toString()), new TextResponseHandler() {

            @Override
            public void onFinish() {
                // onCheckComplete is forwarded from the HTTP handler's finish event.
                super.onFinish();
                if (null != callBackAction) {
                    callBackAction.onCheckComplete();
                }
            }

            @Override
            public void onResponse(final String content) {
                Logger2.logCallerMessage("checkAccExist content == " + content);
                try {
                    JSONObject json = new JSONObject(content);
                    Logger2.logCallerMessage("checkAccExist json == " + json);
                    String code = json.optString("code");
                    String bid = json.optString("bid", "");
                    String msg = json.optString("msg", "");
                    // Only the exact code "6002" counts as the account existing.
                    if ("6002".equals(code)) {
                        if (null != callBackAction) {
                            callBackAction.onAccountExists(code, bid, msg);
                        }
                    } else {
                        if (null != callBackAction) {
                            callBackAction.onAccountNotExists(code, bid, msg);
                        }
                    }
                } catch (final Exception e) {
                    // Unparseable content is reported through onCheckError together with the raw
                    // content.
                    e.printStackTrace();
                    if (null != callBackAction) {
                        callBackAction.onCheckError("json 解析异常--->" + content);
                    }
                }
            }

            // An HTTP failure passes the response content, not the status code, to
            // onCheckRequestFailed.
            @Override
            public void onFailure(final int statusCode, final String content) {
                if (null != callBackAction) {

                    callBackAction.onCheckRequestFailed(content);
                }
            }
        });
    }

    /**
     * True only when resultCode equals resultOK, data and its extras are non-null, and extras' int
     * "code" is 0. Bundle.getInt returns 0 for a missing key, so extras without "code" still count
     * as success.
     */
    public static boolean isLoginResultOk(Intent data, int resultOK, int resultCode) {
        boolean loginSuccess = true;
        if (resultCode != resultOK) {
            loginSuccess = false;
        }
        if (data == null) {
            loginSuccess = false;
        } else if (data.getExtras() == null) {
            loginSuccess = false;
        } else if (data.getExtras().getInt("code") != 0) {
            loginSuccess = false;
        }
        return loginSuccess;
    }
}
