/*
 * The current user's state: token, user and hunter info, the top-speed hunter, account status,
 * auto-rest data, login flag and a state code. It also answers derived yes-or-no questions about
 * that state.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.order.entity.TopSpeedHunterEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.skeleton.modules.usercenter.userstates.entity.AccountStatu;

public interface UserStateHolder {
    void setHunter(HunterEntity hunter);

    void setToken(String token);

    void setTopSpeedHunter(TopSpeedHunterEntity hunter);

    void setHunterInfo(BaseHunterInfoEntity hunterInfo);

    /**
     * This interface has a setter for the auto-rest response but no getter.
     */
    void setAutoRestResponse(AutoRestRespone response);

    void setUserInfo(BaseUserInfo userInfo);

    void setLoggedIn(boolean loggedIn);

    void setAccountStatus(AccountStatu status);

    void setAutoRest(AutoRestEntity autoRest);

    BaseUserInfo getUserInfo();

    /**
     * The value written here and the one read by getStatusCode carry different names.
     */
    void setStateCode(int code);

    /**
     * A flag read beside the full AutoRestEntity returned by getAutoRest.
     */
    boolean isAutoRest();

    AccountStatu getAccountStatus();

    String getToken();

    HunterEntity getHunter();

    boolean isOnline();

    int getStatusCode();

    TopSpeedHunterEntity getTopSpeedHunter();

    String getNickname();

    BaseHunterInfoEntity getHunterInfo();

    boolean isVerified();

    boolean isLoggedIn();

    boolean isVip();

    boolean isBusy();

    AutoRestEntity getAutoRest();

    String getUserId();

    boolean isHunterFlag();
}
