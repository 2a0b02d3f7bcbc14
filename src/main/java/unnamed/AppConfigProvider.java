package unnamed;

import com.privetix.skeleton.modules.base.entity.BottomIconEntity;
import com.privetix.skeleton.modules.base.entity.ProfessWallConfig;
import com.privetix.skeleton.modules.base.entity.ShowTabEntity;
import com.privetix.skeleton.modules.base.entity.WebRank;

/**
 * Account state and feature switches. Only setOnLoadListener and setTabIndex take input.
 */
public interface AppConfigProvider {
    boolean isGuest();

    boolean isDingTalkAlertEnabled();

    boolean isLogin();

    void setOnLoadListener(HttpClient3 confirmCallback);

    String getAvatarUrl();

    String getNickname();

    boolean isShowTab();

    boolean isShowBottomBar();

    int[] getTabOrder();

    boolean isShowDiscovery();

    boolean isShowProfess();

    boolean isShowBanner();

    boolean isSearchEnabled();

    void setTabIndex(int index);

    boolean isPushEnabled();

    ProfessWallConfig getProfessWallConfig();

    WebRank getWebRank();

    BottomIconEntity getBottomIcon();

    boolean isNewUser();

    boolean isTeenMode();

    boolean isNetReportEnabled();

    ShowTabEntity getShowTab();

    String getCityCode();

    /** The feedback dialog's report line from the server (empty: none). */
    String getReportText();

    int getVersionCode();

    /**
     * Returns a boxed Integer. Unboxing a null into int throws NullPointerException, so check it
     * first.
     */
    Integer getBadgeCount();

    boolean isShowRedDot();

    /** A server switch stored under its key (false before the first fetch). */
    boolean isSwitchOn(String key);

    /** Whether the IM keyboard offers the quick-reply tab: an order tool, so on while the server's order switch is on (isGuest false). */
    default boolean isQuickReplyEnabled() {
        return !isGuest();
    }
}
