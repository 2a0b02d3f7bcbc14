/*
 * Lists the strings that renvilin-vw URLs are compared with. Nearly every one is SCHEME followed
 * by a host word, and many end in a slash, which stops them from prefixing a different host that
 * merely begins with the same word. Three entries differ: QQ_BIND_PATTERN and QQ_LOGIN_PATTERN are
 * regular expressions, and IN_REVIEW_SCRIPT is a script expression. Every field is a compile-time
 * constant, so code that uses one has the text copied in and sees an edit only after recompiling.
 */
package unnamed;

/**
 * Constants for the renvilin-vw URLs that H5 pages load to call into the client. Many of them are
 * prefixes, so a handler that tests them with startsWith must check a longer constant before any
 * shorter one that begins the same way.
 */
public class WebViewUrlScheme {
    // H5与客户端交互url scheme
    public static final String QQ_BIND_PATTERN="renvilin-vw://qqBind/\\S+";
    /**
     * Every constant below except IM_TAB and IN_REVIEW_SCRIPT is built on this value.
     * QQ_BIND_PATTERN above repeats it as a literal, so renaming the scheme means editing that
     * pattern by hand.
     */
    public static final String SCHEME = "renvilin-vw";
    public static final String VIDEO = SCHEME + "://video/";
    public static final String VIDEO_LIVE = SCHEME + "://videoLive/";
    public static final String VIDEO_SHARE = SCHEME + "://videoshare/";
    public static final String HOME = SCHEME + "://home/";
    public static final String HISTORY = SCHEME + "://history/";
    public static final String OPEN_IN = SCHEME + "://openin/";
    public static final String OPEN_OUT = SCHEME + "://openout/";
    /**
     * Likewise, DOWNLOAD with its slash does not prefix DOWNLOADS, which has none.
     */
    public static final String DOWNLOAD = SCHEME + "://download/";
    public static final String LOGIN = SCHEME + "://login/";
    /**
     * Starts with LOGIN, so a startsWith chain must test LOGIN_SELF before LOGIN, or self-login
     * URLs take the plain login branch.
     */
    public static final String LOGIN_SELF = LOGIN + "self";
    public static final String PDS_DOWNLOAD = SCHEME + "://pdsDownload";
    /**
     * PDS_DOWNLOAD has no slash, so it is a prefix of this constant and must be tested after it.
     */
    public static final String PDS_DOWNLOAD_CUSTOM = SCHEME + "://pdsDownloadCustom";
    public static final String TOP_LIST = SCHEME + "://topList";
    public static final String QQ_LOGIN = SCHEME + "://qqlogin/";
    /**
     * A regular expression meant for matches rather than startsWith. Here \S+ needs at least one
     * non-whitespace character after "qqlogin/". The concatenation works because SCHEME contains
     * no regex metacharacters.
     */
    public static final String QQ_LOGIN_PATTERN=QQ_LOGIN+"\\S+";
    public static final String APP_NAME = SCHEME + "://appname/";
    public static final String IMAGE_SHARE = SCHEME + "://imageshare/";
    /**
     * The share variants put an underscore after "sharepage", so SHARE_PAGE's slash keeps it from
     * prefixing them.
     */
    public static final String SHARE_PAGE = SCHEME + "://sharepage/";
    public static final String SHARE_PAGE_QZONE = SCHEME + "://sharepage_qzone/";
    public static final String SHARE_PAGE_SINA = SCHEME + "://sharepage_sina/";
    /**
     * "sharepage_qq/" and "sharepage_qzone/" part after "sharepage_q", so neither prefixes the
     * other.
     */
    public static final String SHARE_PAGE_QQ = SCHEME + "://sharepage_qq/";
    /**
     * The text matched is the literal "modifyavater", whatever the field is called.
     */
    public static final String MODIFY_AVATAR = SCHEME + "://modifyavater";
    public static final String SUCCESS = SCHEME + "://success";
    public static final String MESSAGE = SCHEME + "://message";
    public static final String LOAD_IN_CURRENT_PAGE = SCHEME + "://loadInCurrentPage";
    public static final String COPY = SCHEME + "://copy";
    public static final String NEW_COPY = SCHEME + "://newCopy";
    public static final String SHOW_LOADING_DIALOG = SCHEME + "://showloadingdialog";
    public static final String DOWNLOADS = SCHEME + "://downloads";
    public static final String WE_CHAT = SCHEME + "://weChat";
    public static final String PAY_ALIPAY = SCHEME + "://payalipay";
    public static final String GO_FLOWER = SCHEME + "://goFlower";
    public static final String GO_REWARD = SCHEME + "://goReward";
    public static final String MINE_GIFT = SCHEME + "://mineGift";
    /**
     * Uses its own scheme rather than SCHEME, so it is not in the renvilin-vw family.
     */
    public static final String IM_TAB = "privetix-main://tab/imtab";
    /**
     * A prefix of START_APPOINT_RANK ("startApp" followed by "ointRank/"), so that constant must
     * be tested first.
     */
    public static final String START_APP = SCHEME + "://startApp";
    public static final String RESIZE_WEB_SIZE = SCHEME + "://resizeWebSize";
    public static final String JOIN_GROUP = SCHEME + "://joinGroup/";
    public static final String IM_OFFICIAL_INFO = SCHEME + "://imOfficialInfo/";
    public static final String HIDE_MENU = SCHEME + "://hideMenu";
    public static final String FUNCTION = SCHEME + "://function/";
    public static final String BIND_TELEPHONE = SCHEME + "://bindTelephone";
    public static final String SET_INIT_SHARE = SCHEME + "://setInitShare/";
    /**
     * SET_INIT_SHARE holds this host only after "set", so startsWith keeps the two apart, though a
     * contains check would not.
     */
    public static final String INIT_SHARE = SCHEME + "://initShare/";
    public static final String SET_TITLE_PIC = SCHEME + "://setTitlePic/";
    public static final String NETWORK_ERROR = SCHEME + "://networkError/";
    public static final String START_FULL_SCREEN = SCHEME + "://startFullScreen";
    public static final String END_FULL_SCREEN = SCHEME + "://endFullScreen";
    public static final String START_APPOINT_RANK = SCHEME + "://startAppointRank/";
    public static final String GO_TO_RECORD = SCHEME + "://goToRecord";
    public static final String ADD_FRIEND = SCHEME + "://addFriend/";
    public static final String PRIVATE_CHAT = SCHEME + "://privateChat/";
    public static final String GROUP_CHAT = SCHEME + "://groupChat/";
    public static final String REFRESH_720_PRIVILEGE = SCHEME + "://refresh720Privilege";
    public static final String OPEN_WAY = SCHEME + "://openWay/";
    /**
     * startsWith compares case-sensitively, so this capitalized "VersionUpDateDialog", like
     * "ThemeLabelPage" further down, matches only when written exactly so.
     */
    public static final String VERSION_UP_DATE_DIALOG = SCHEME + "://VersionUpDateDialog";
    public static final String VOICE_LIVE = SCHEME + "://voiceLive/";
    /**
     * BIND_TELEPHONE's host appears here only after "request", so startsWith keeps the two apart.
     */
    public static final String REQUEST_BIND_TELEPHONE = SCHEME + "://requestBindTelephone";
    public static final String LOGIN_FOR_NEW_USER_GIFT = SCHEME + "://loginForNewUserGift";
    public static final String GET_GIFT_SUCCESS = SCHEME + "://getGiftSuccess";
    /**
     * A script property path rather than a URL, so it does not share the scheme prefix.
     */
    public static final String IN_REVIEW_SCRIPT = "window.PrivetixAppNative.inReview";
    public static final String ENABLE_PULL_TO_REFRESH = SCHEME + "://enablePullToRefresh";
    public static final String FINISH_WEB_VIEW = SCHEME + "://finishWebView";
    public static final String OPEN_MAIN_PAGE = SCHEME + "://openMainPage";
    public static final String SHARE_RED_PACKET_GIFT_CLOSE = SCHEME + "://shareRedPacketGiftClose";
    public static final String SHARE_RED_PACKET_FEEDBACK = SCHEME + "://shareRedPacketFeedback";
    public static final String SHARE_RED_PACKET_RECORD = SCHEME + "://shareRedPacketRecord";
    public static final String OPEN_PAGE_IMAGE = SCHEME+"://openPageImage/";
    public static final String OPEN_COUPON = SCHEME+"://openCoupon";
    public static final String NATIVE_PAY_SDK = SCHEME+"://nativePaySdk";
    public static final String TOP_UP = SCHEME+"://topUp";
    public static final String SELECT_DATE = SCHEME+"://selectDate";
    public static final String SEARCH = SCHEME+"://search";
    public static final String DYNAMIC_CONTENT = SCHEME+"://dynamicContent";
    public static final String CONTACT = SCHEME + "://contact";
    public static final String STORE_SCORE = SCHEME + "://storeScore";
    public static final String OPEN_WEEX = SCHEME + "://openWeex";
    /**
     * A prefix of OPEN_IM_GIFT ("openIM" followed by "Gift/"), so test that one first.
     * OPEN_IMAGE_SETTING is not caught, because "openIm" differs in case.
     */
    public static final String OPEN_IM = SCHEME + "://openIM";
    public static final String TO_GUARD_DYNAMIC = SCHEME + "://toGuardDynamic";
    public static final String GET_TITLE_BAR_HEIGHT = SCHEME +"://getTitleBarHeight";
    public static final String OPEN_FULLPAGE = SCHEME + "://openFullpage/";
    public static final String OPEN_DISPATCH_ORDER_PAY = SCHEME + "://openDispatchOrderPay/";
    public static final String GO_TO_EXPRESS = SCHEME + "://goToExpress";
    public static final String GO_REMAIN_EVALUATE = SCHEME + "://goRemainEvaluate";
    public static final String OPEN_WX = SCHEME + "://openWX";
    public static final String JOIN_TOPIC = SCHEME + "://joinTopic";
    public static final String OPEN_TOP_SPEED = SCHEME + "://openTopSpeed";
    public static final String OPEN_NOBLE = SCHEME + "://openNoble";
    public static final String PURCHASE_NOBLE = SCHEME + "://purchaseNoble";
    public static final String INFORMATION_PAGE = SCHEME + "://informationPage";
    public static final String FRESHNESS_PAGE = SCHEME + "://freshnessPage";
    public static final String OPEN_SERVICE_IM = SCHEME + "://openServiceIM/";
    public static final String INPUT = SCHEME + "://input/";
    public static final String SELECT_BOX = SCHEME + "://selectBox/";
    public static final String OPEN_EVALUATION = SCHEME + "://openEvaluation/";
    public static final String OPEN_COMPLAINTS = SCHEME + "://openComplaints/";
    public static final String CONFIG_LABEL_PAGE = SCHEME + "://configLabelPage/";
    public static final String THEME_LABEL_PAGE = SCHEME + "://ThemeLabelPage/";
    public static final String SET_NETWORK = SCHEME + "://setNetwork/";
    public static final String CUSTOM_EVENT = SCHEME + "://customEvent/";
    public static final String OPEN_BLOG_DETAIL = SCHEME + "://openBlogDetail/";
    public static final String GUIDE_TO_ORDER = SCHEME + "://guideToOrder/";
    public static final String APPLY_THEME_SERVICE = SCHEME + "://applyThemeService/";
    public static final String OPEN_UPGRADE_VERSION = SCHEME + "://openUpgradeVersion/";
    public static final String OPEN_MY_GIFT = SCHEME + "://openMyGift/";
    public static final String OPEN_ORDER_PAY = SCHEME + "://openOrderPay/";
    public static final String OPEN_IM_GIFT = SCHEME + "://openIMGift/";
    public static final String CHANGE_ORDER = SCHEME + "://changeOrder/";
    public static final String REFUND_PAGE = SCHEME + "://refundPage/";
    public static final String OPEN_SPREAD_RECHARGE = SCHEME + "://openSpreadRecharge/";
    public static final String CREATE_STAR_PRESALE = SCHEME + "://createStarPresale/";
    public static final String STAR_PRESALE_DETAIL = SCHEME + "://starPresaleDetail/";
    /**
     * OPEN_RED_COUPON and OPEN_COUPON diverge right after "open", so they do not overlap.
     */
    public static final String OPEN_RED_COUPON = SCHEME + "://openRedCoupon/";
    public static final String OPEN_SHEET = SCHEME + "://openSheet/";
    public static final String EXCHANGE_RED_PACKET = SCHEME + "://exchangeRedPacket/";
    public static final String PHONE_INFO = SCHEME + "://phoneInfo/";
    public static final String UPLOAD_VOICE = SCHEME + "://uploadVoice";
    public static final String OPEN_DYNAMIC_PUBLISH = SCHEME + "://openDynamicPublish";
    public static final String SET_HEAD = SCHEME + "://setHead";
    public static final String OPEN_THEME_ORDER = SCHEME + "://openThemeOrder";
    public static final String CLOSE_ALL = SCHEME + "://closeAll/";
    public static final String POP_SEGMENT = SCHEME + "://popSegment/";
    public static final String VIEW_IMAGE = SCHEME + "://viewImage/";
    public static final String OPEN_RENVILIN_COIN_TOP_UP = SCHEME + "://openRenvilinCoinTopUp";
    /**
     * The leading "H5" keeps it apart from STAR_PRESALE_DETAIL.
     */
    public static final String H5_STAR_PRESALE_DETAIL = SCHEME + "://H5starPresaleDetail";
    public static final String OPEN_GENERALIZE_TOP_UP = SCHEME + "://openGeneralizeTopUp";
    public static final String OPEN_IMAGE_SETTING=SCHEME+"://openImageSetting";
    public static final String LUCK_DRAW_BIND_TELEPHONE= SCHEME+"://luckDrawBindTelephone";
    public static final String OPEN_PAY_WEBVIEW = SCHEME + "://openPayWebview/";
    public static final String OPEN_MY_SERVER = SCHEME + "://openMyServer";
    public static final String BACK_ROOM_INDEX = SCHEME + "://backRoomIndex";
    public static final String CERTIFICATION = SCHEME + "://certification";
    public static final String HUNTER_AUTHENTICATION = SCHEME + "://hunterAuthentication";
    public static final String UPLOAD_IMG = SCHEME + "://uploadImg";
    /**
     * Holds UPLOAD_IMG's host text, but not at the start, so startsWith does not confuse the two.
     */
    public static final String CANCEL_UPLOAD_IMG = SCHEME + "://cancelUploadImg";
    public static final String GO_TO_PROFESS = SCHEME + "://goToProfess";
    /**
     * VOICE_ROOM and VOICE_LIVE share "voice" but go on with different words before their slashes,
     * so neither prefixes the other.
     */
    public static final String VOICE_ROOM = SCHEME + "://voiceRoom/";
    public static final String TOPIC_DETAIL = SCHEME + "://topicDetail/";
    /**
     * Equal to BACK_ROOM_INDEX, so in an if-else chain only the first of the two that is tested
     * can ever match.
     */
    public static final String BACK_ROOM_INDEX2  = SCHEME + "://backRoomIndex";
    /**
     * "close/" and CLOSE_ALL's "closeAll/" part at the sixth character, so neither prefixes the
     * other.
     */
    public static final String CLOSE = SCHEME + "://close/";
    public static final String BREAK_BACK = SCHEME + "://breakBack";
    /**
     * The slash keeps this from prefixing SET_TITLE_PIC's "setTitlePic/".
     */
    public static final String SET_TITLE = SCHEME + "://setTitle/";
    public static final String OPEN_INDEX = SCHEME + "://openIndex/";
}
