package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.order.entity.TopSpeedHunterEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.skeleton.modules.usercenter.userstates.entity.AccountStatu;

/**
 * The signed-in user's state for this process. The token, ids, nickname and the auto-rest and
 * hunter flags are the ones the app's AppAccountManager keeps in the key-value store, so both
 * answer the same; the user (whose profile gives the VIP and bound-phone flags), hunter and
 * account-status objects are held here.
 * setLoggedIn(true) (the kicked-out flag) signs the account out.
 */
public class UserStateStore implements UserStateHolder {
    private final Context context;
    private final HttpClient3 httpClient;

    private BaseUserInfo userInfo;
    private HunterEntity hunter;
    private TopSpeedHunterEntity topSpeedHunter;
    private BaseHunterInfoEntity hunterInfo;
    private AutoRestRespone autoRestResponse;
    private AutoRestEntity autoRest;
    private AccountStatu accountStatus;
    private int statusCode;

    public UserStateStore(Context context, HttpClient3 httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    private AppAccountManager account() {
        return SkeletonDI.getInstance().getAccountManager();
    }

    @Override
    public void setHunter(HunterEntity hunter) {
        this.hunter = hunter;
    }

    @Override
    public void setToken(String token) {
        account().setToken(token);
    }

    @Override
    public void setTopSpeedHunter(TopSpeedHunterEntity hunter) {
        this.topSpeedHunter = hunter;
    }

    @Override
    public void setHunterInfo(BaseHunterInfoEntity hunterInfo) {
        this.hunterInfo = hunterInfo;
    }

    @Override
    public void setAutoRestResponse(AutoRestRespone response) {
        this.autoRestResponse = response;
    }

    /** Also records the user's bid, nickname and hunter flag (isHunter) in the account. */
    @Override
    public void setUserInfo(BaseUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            account().setBid(userInfo.bid);
            account().setNickname(userInfo.nickname);
            account().setHunter(userInfo.isHunter == 1);
        }
    }

    /**
     * The callers' kicked-out flag (LoginManager3 sets true on a login conflict or kick-out, false once a new
     * token came; KickOutDialogActivity clears it): true signs the account out and drops the objects held here.
     */
    @Override
    public void setLoggedIn(boolean loggedIn) {
        if (loggedIn) {
            account().logout();
            userInfo = null;
            hunter = null;
            topSpeedHunter = null;
            hunterInfo = null;
            autoRestResponse = null;
            autoRest = null;
            accountStatus = null;
            statusCode = 0;
        }
    }

    @Override
    public void setAccountStatus(AccountStatu status) {
        this.accountStatus = status;
    }

    @Override
    public void setAutoRest(AutoRestEntity autoRest) {
        this.autoRest = autoRest;
        account().setAutoRest(autoRest != null);
    }

    @Override
    public BaseUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setStateCode(int code) {
        this.statusCode = code;
    }

    @Override
    public boolean isAutoRest() {
        return account().isAutoRest();
    }

    @Override
    public AccountStatu getAccountStatus() {
        return accountStatus;
    }

    @Override
    public String getToken() {
        return account().getAccessToken();
    }

    @Override
    public HunterEntity getHunter() {
        return hunter;
    }

    @Override
    public boolean isOnline() {
        return account().isOnline();
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public TopSpeedHunterEntity getTopSpeedHunter() {
        return topSpeedHunter;
    }

    @Override
    public String getNickname() {
        return account().getNickname();
    }

    @Override
    public BaseHunterInfoEntity getHunterInfo() {
        return hunterInfo;
    }

    /** Verified when the user has passed the real-name certification. */
    @Override
    public boolean isVerified() {
        return userInfo != null && userInfo.isCertification == 1;
    }

    @Override
    public boolean isLoggedIn() {
        return account().isLoggedIn();
    }

    @Override
    public boolean isVip() {
        return account().isVip();
    }

    /** Busy while the signed-in hunter's current status is anything but idle (0). */
    @Override
    public boolean isBusy() {
        return hunter != null && hunter.currentHunterStatus != 0;
    }

    @Override
    public AutoRestEntity getAutoRest() {
        return autoRest;
    }

    @Override
    public String getUserId() {
        return account().getBid();
    }

    @Override
    public boolean isHunterFlag() {
        return account().isHunterFlag();
    }
}
