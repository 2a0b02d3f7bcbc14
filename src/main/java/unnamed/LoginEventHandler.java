/*
 * Singleton that listens on the event bus for UserInfoHolder messages and reacts by their level: a
 * successful level 8, the level that LoginManager3.requestDefault posts after a token request,
 * resyncs cookies for two fixed domains. Level 100 clears the pending-flow flag and reports a
 * login error, and level 4 asks the user-center app helper for a default request. The constructor
 * reads its context and user state from SkeletonDI, so SkeletonDI must be ready before the first
 * getInstance call, and register must run before any event can arrive.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;
import com.privetix.skeleton.modules.usercenter.userstates.entity.AccountStatu;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login和register的结果通知给用户事件监听
 */
public class LoginEventHandler {
    private Context appContext;
    private UserStateHolder userInfoStore;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private volatile static LoginEventHandler instance = null;

    public static LoginEventHandler getInstance() {
        if (instance == null) {
            synchronized (LoginEventHandler.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new LoginEventHandler();
                }
            }
        }
        return instance;
    }

    private LoginEventHandler() {
        appContext = SkeletonDI.getInstance().getAppContext();
        userInfoStore = SkeletonDI.getInstance().getUserState();
    }

    public void register() {
        EventBusHelper.register(this);
    }

    /**
     * POSTING mode runs this on the thread that posted the event, synchronously, before the post
     * call returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UserInfoHolder eventMessage) {
        if (eventMessage == null) {
            return;
        }
        switch (eventMessage.getLevel()) {
            case 8:
                // Only a "success" message triggers the cookie sync; the "fail" level-8 messages
                // posted on token errors fall through untouched.
                if (eventMessage.getUserName().equals("success")) {
                    clearSessionCookies(eventMessage.getUserId());
                }
                break;

            case 100:
                // Clearing the flag means finishLoginFlow posts no ToggleState2 until some code
                // sets it to true again.
                loginFlowPending = false;
                LoginManager2.handleLoginError(appContext, eventMessage.getUserId(), null, "", null);
                break;

            // Level 4 asks the user-center app helper for a default request, passing an empty
            // ResultCallback7 that overrides nothing.
            case 4:
                SkeletonDI.getInstance().getUserCenterModule().getAppHelper().requestDefault(new ResultCallback7<String>() {
                });
                break;

            default:
                break;
        }
    }

    private void handleLoginSuccess(UserInfoHolder eventMessage) {
        // The same extra JSON is parsed twice: once into UserInfo and once raw to read
        // webVipLevel, which optString returns as an empty string when the key is absent. If the
        // text is not valid JSON, the account status and VIP steps are skipped but onLoginSuccess
        // still runs.
        UserInfo mUserInfo = (UserInfo) SkeletonDI.getInstance().getJsonConverter().fromJson(eventMessage.getExtraOne(),UserInfo.class);
        try {
            JSONObject userInfoJson = new JSONObject(eventMessage.getExtraOne());
            String webVipLevel = userInfoJson.optString("webVipLevel");
            AccountStatu statu = (AccountStatu) SkeletonDI.getInstance().getJsonConverter().fromJson(eventMessage.getExtraThree(),AccountStatu.class);
            SkeletonDI.getInstance().getUserState().setAccountStatus(statu);
            mUserInfo.setVip(webVipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginManager2.onLoginSuccess(appContext, true, eventMessage.getUserId(), mUserInfo, null, "", false);
        finishLoginFlow(mUserInfo);
    }

    /**
     * Public and static, so any code may set it; finishLoginFlow reads it and always resets it to
     * false.
     */
    public static boolean loginFlowPending = false;

    private void finishLoginFlow(UserInfo mUserInfo) {
        // Example: with the flag true, a user whose isNewBid is 1 posts nothing, while a null user
        // or any other isNewBid posts ToggleState2(true).
        if ((mUserInfo == null || mUserInfo.isNewBid != 1) && loginFlowPending) {
            EventBusHelper.post(new ToggleState2(true));
        }
        loginFlowPending = false;
    }

    private void clearSessionCookies(String domain) {
        LoginManager2.syncCookie(appContext, ".app.example");
        LoginManager2.syncCookie(appContext, ".video-app.example");
    }
}
