package com.privetix.skeleton.modules.base.entity;

/**
 * The app's switch config from the server: which entries and features show (1 = on), counts,
 * slogans and texts, and the configs of the bottom icons, web rank, confession wall and tabs.
 */
public class RenvilinSwitchEntitiy {

    public int starActivityHomeIcon;
    public int walletChargePreferential;
    public int logUpload;
    public int voiceStationShow;
    public int worldBannerNum;
    public int blogLinkServiceShow;
    public int myGroup;
    public int applyActivity;
    public String matchText;
    public int rocketBattle;
    /** 1: a recommend ticket counts double for the work. */
    public int doubleTicket;
    /** The feedback dialog's report line: two labels joined by a full-width comma. */
    public String reportText;
    public int markSharingActivity;
    public BottomIconEntity bottomIcon;
    public WebRank webRank;
    public ProfessWallConfig professWallConfig;
    public String blogPublishSlogan;
    public String topicSlogan;
    public int network_warning_push;
    public int network_warning_dd;
    public int realInfoSwitch;
    public int userRealInfoSwitch;
    public int[] livingBodyAction;
    public int orderSwitch;
    public ShowTabEntity showTab;
}
