package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;

/**
 * The signed-in account of this device, kept in the key-value store so it outlives the process.
 * The login flow writes it through the setters; logout clears it. With nobody signed in the ids are
 * empty strings and every flag is false.
 */
public class AppAccountManager {

    private static final String KEY_BID = "account_bid";
    private static final String KEY_TOKEN = "account_token";
    private static final String KEY_NICKNAME = "account_nickname";
    private static final String KEY_VIP_LEVEL = "account_vip_level";
    private static final String KEY_HUNTER = "account_hunter";
    private static final String KEY_AUTO_REST = "account_auto_rest";

    private final CacheManager store;

    public AppAccountManager(CacheManager store) {
        this.store = store;
    }

    // ---- ids

    /** The callers' user id is the account's bid (the one the login flow stores through the user state). */
    public String getUserId() {
        return getBid();
    }

    public String getUid() {
        return getUserId();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public String getBid() {
        return store.get(KEY_BID, "");
    }

    public String getAccountBid() {
        return getBid();
    }

    public String getUserBid() {
        return getBid();
    }

    public String getCurrentBid() {
        return getBid();
    }

    public String getLoginBid() {
        return getBid();
    }

    public void setBid(String bid) {
        store.put(KEY_BID, bid);
    }

    public String getAccessToken() {
        return store.get(KEY_TOKEN, "");
    }

    public String getToken() {
        return getAccessToken();
    }

    public void setToken(String token) {
        store.put(KEY_TOKEN, token);
    }

    public String getNickname() {
        return store.get(KEY_NICKNAME, "");
    }

    public void setNickname(String nickname) {
        store.put(KEY_NICKNAME, nickname);
    }

    // ---- state

    private static final int MAX_ACCOUNT_COUNT = 5;

    /** How many accounts the account switch list keeps (UserAccountListActivity: "最多同时支持N个账号"). */
    public int getMaxAccountCount() {
        return MAX_ACCOUNT_COUNT;
    }

    /** Signed in when the account has a bid and a token. */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getBid()) && !TextUtils.isEmpty(getAccessToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isLogined() {
        return isLoggedIn();
    }

    public boolean isGuest() {
        return !isLoggedIn();
    }

    /** VIP by the signed-in profile the user state holds (isVip == 1). */
    public boolean isVip() {
        return isLoggedIn() && getUserInfo() != null && getUserInfo().isVip == 1;
    }

    public int getVipLevel() {
        return isLoggedIn() ? store.get(KEY_VIP_LEVEL, 0) : 0;
    }

    public boolean isHunter() {
        return isLoggedIn() && store.get(KEY_HUNTER, false);
    }

    /** The callers' sign-in check (BaseIMActivity.checkLoginAndInit, the web private chat). */
    public boolean isHunterFlag() {
        return isLoggedIn();
    }

    public void setHunter(boolean hunter) {
        store.put(KEY_HUNTER, hunter);
    }

    /**
     * The callers' bound-phone gate (the sign-in, gift box, real-name and red-packet bind prompts,
     * PhoneBindChecker); the hunter service page asks it before adding a service.
     */
    public boolean isOnline() {
        return isBindPhone();
    }

    public boolean isAutoRest() {
        return isLoggedIn() && store.get(KEY_AUTO_REST, false);
    }

    public void setAutoRest(boolean autoRest) {
        store.put(KEY_AUTO_REST, autoRest);
    }

    /** Bound by the signed-in profile the user state holds (isBindMobile == 1). */
    public boolean isBindPhone() {
        return isLoggedIn() && getUserInfo() != null && getUserInfo().isBindMobile == 1;
    }

    public boolean hasBindMobile() {
        return isBindPhone();
    }

    public boolean isPhoneBound() {
        return isBindPhone();
    }

    /** Signs in: the ids and token of the account that the server answered (the user id is the bid). */
    public void login(String userId, String bid, String token) {
        setBid(bid);
        setToken(token);
    }

    public void logout() {
        for (String key : new String[]{KEY_BID, KEY_TOKEN, KEY_NICKNAME, KEY_VIP_LEVEL,
                KEY_HUNTER, KEY_AUTO_REST}) {
            store.remove(key);
        }
        registerInfo = null;
    }

    /** The signed-in user's profile, as the user state holds it; null when signed out. */
    public BaseUserInfo getUserInfo() {
        return SkeletonDI.getInstance().getUserStateHolder().getUserInfo();
    }

    private final UserRelationStore relationStore = new UserRelationStore();

    public UserRelationStore getRelationStore() {
        return relationStore;
    }

    /** An official (staff) account: account types 10 and 13, the ones offered the account switch. */
    public boolean isOfficial() {
        BaseUserInfo user = getUserInfo();
        return user != null && (user.accountType == 10 || user.accountType == 13);
    }

    /** The signed-in hunter's info (its hunter record with the notice switches), as the user state holds it. */
    public com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity getAccountData() {
        return SkeletonDI.getInstance().getUserStateHolder().getHunterInfo();
    }

    /** Whether the signed-in user's profile has been loaded. */
    public boolean isUserInfoReady() {
        return getUserInfo() != null;
    }

    public BaseUserInfo getUser() {
        return getUserInfo();
    }

    public BaseUserInfo getAccountUserInfo() {
        return getUserInfo();
    }

    /**
     * The signed-in user's hunter record, as the user state holds it (default fields for a
     * non-hunter); null when signed out or before the user's info came.
     */
    public HunterEntity getHunter() {
        return SkeletonDI.getInstance().getUserStateHolder().getHunter();
    }

    public HunterEntity getHunterInfo() {
        return getHunter();
    }

    public HunterEntity getAccountBean() {
        return getHunter();
    }

    /** The hunter's auto-rest schedule; setting it also sets the auto-rest flag. */
    public AutoRestEntity getAutoRest() {
        return SkeletonDI.getInstance().getUserStateHolder().getAutoRest();
    }

    public void setAutoRest(AutoRestEntity autoRest) {
        SkeletonDI.getInstance().getUserStateHolder().setAutoRest(autoRest);
    }

    public BaseUserInfo getCurrentUser() {
        return getUserInfo();
    }

    private RegisterInfo registerInfo;

    /** How and when the account registered and last logged in; null until the login flow sets it. */
    public RegisterInfo getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(RegisterInfo registerInfo) {
        this.registerInfo = registerInfo;
    }

    /** The account's registration and latest-login record, as reported with the user profile. */
    public static class RegisterInfo {
        private String registerTime;
        private String registerMode;
        private String registerSource;
        private String registerVersion;
        private String registerIP;
        private String boundPhone;
        private String boundMail;
        private String loginNewestTime;
        private String loginNewestPlace;
        private String loginNewestVersion;

        public RegisterInfo(String registerTime, String registerMode, String registerSource, String registerVersion,
                            String registerIP, String boundPhone, String boundMail, String loginNewestTime,
                            String loginNewestPlace, String loginNewestVersion) {
            this.registerTime = registerTime;
            this.registerMode = registerMode;
            this.registerSource = registerSource;
            this.registerVersion = registerVersion;
            this.registerIP = registerIP;
            this.boundPhone = boundPhone;
            this.boundMail = boundMail;
            this.loginNewestTime = loginNewestTime;
            this.loginNewestPlace = loginNewestPlace;
            this.loginNewestVersion = loginNewestVersion;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getRegisterMode() {
            return registerMode;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public String getRegisterVersion() {
            return registerVersion;
        }

        public String getRegisterIP() {
            return registerIP;
        }

        public String getBoundPhone() {
            return boundPhone;
        }

        public String getBoundMail() {
            return boundMail;
        }

        public String getLoginNewestTime() {
            return loginNewestTime;
        }

        public String getLoginNewestPlace() {
            return loginNewestPlace;
        }

        public String getLoginNewestVersion() {
            return loginNewestVersion;
        }
    }
}
