/*
 * Shared string constants: three intent action names for sharing, login success and login exit,
 * and one tag that names the login source.
 */
package unnamed;

public class IntentActions {
    public static final String ACTION_SHARE_APP      = "com.privetix.android.action.shareapp";
    public static final String ACTION_LOGIN_SUCCESS  = "com.privetix.android.action.loginsuccess";
    public static final String ACTION_LOGIN_EXIT     = "com.privetix.android.action.loginexit";

    //从何种方式登录
    public static final String LOGIN_PRIVETIX = "login_privetix";
}
