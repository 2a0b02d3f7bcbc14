package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;
import com.privetix.skeleton.manager.NetworkManager;

/**
 * The app's component hub: one instance of each shared component, made on first use from the
 * Application that BaseContextInitializer hands over in attachBaseContext. Callers reach it as
 * appCmp(), getInstance(), getAppComponent() or get(); the accessors named differently by different
 * callers return the same instance.
 */
public class SkeletonDI {

    private static final SkeletonDI INSTANCE = new SkeletonDI();

    private Application application;
    private Gson gson;
    private AppJsonParser jsonParser;
    private CacheManager preferences;
    private AppAccountManager accountManager;
    private AppToaster toaster;
    private ActivityStackManager activityStack;
    private AppStateService appStateService;
    private AppImageLoader imageLoader;
    private AppLoadingHelper loadingHelper;
    private AppUiHelper uiHelper;
    private AppDialogManager dialogManager;
    private HttpClient3 httpClient;
    private HtmlParser htmlParser;

    private SkeletonDI() {
    }

    public static SkeletonDI getInstance() {
        return INSTANCE;
    }

    public static SkeletonDI appCmp() {
        return INSTANCE;
    }

    public static SkeletonDI getAppComponent() {
        return INSTANCE;
    }

    public static SkeletonDI get() {
        return INSTANCE;
    }

    public static SkeletonDI appComponent() {
        return INSTANCE;
    }

    public static AppAccountManager accountManager() {
        return INSTANCE.getAccountManager();
    }

    /** Called once from the Application's attachBaseContext. */
    public void init(Application application) {
        this.application = application;
    }

    private Application requireApplication() {
        if (application == null) {
            throw new IllegalStateException("SkeletonDI used before BaseContextInitializer.install");
        }
        return application;
    }

    // ---- application context

    public Application getApplication() {
        return requireApplication();
    }

    public Application application() {
        return getApplication();
    }

    public Application getContext() {
        return getApplication();
    }

    public Application getAppContext() {
        return getApplication();
    }

    public Application appContext() {
        return getApplication();
    }

    public Application applicationContext() {
        return getApplication();
    }

    // ---- json

    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public Gson gson() {
        return getGson();
    }

    public synchronized AppJsonParser getJsonParser() {
        if (jsonParser == null) {
            jsonParser = new AppJsonParser(getGson());
        }
        return jsonParser;
    }

    public AppJsonParser jsonParser() {
        return getJsonParser();
    }

    public AppJsonParser getJsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser getJson() {
        return getJsonParser();
    }

    public AppJsonParser json() {
        return getJsonParser();
    }

    public AppJsonParser getJsonHelper() {
        return getJsonParser();
    }

    public AppJsonParser getJsonService() {
        return getJsonParser();
    }

    public AppJsonParser getLogJsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser getGsonParser() {
        return getJsonParser();
    }

    // ---- key-value store (preferences and cache are one store)

    public synchronized CacheManager getPreferences() {
        if (preferences == null) {
            preferences = new CacheManager(requireApplication(), "renvilin_preferences", getGson());
        }
        return preferences;
    }

    public CacheManager preferences() {
        return getPreferences();
    }

    public CacheManager getPreferenceStore() {
        return getPreferences();
    }

    public CacheManager getPreferenceManager() {
        return getPreferences();
    }

    public CacheManager getCache() {
        return getPreferences();
    }

    public CacheManager cache() {
        return getPreferences();
    }

    public CacheManager getCacheManager() {
        return getPreferences();
    }

    public CacheManager cacheManager() {
        return getPreferences();
    }

    public CacheManager getStorage() {
        return getPreferences();
    }

    public CacheManager getKeyValueStore() {
        return getPreferences();
    }

    public CacheManager getCacheStore() {
        return getPreferences();
    }

    public CacheManager getSpHelper() {
        return getPreferences();
    }

    public CacheManager getUserPrefs() {
        return getPreferences();
    }

    public CacheManager getAppPrefs() {
        return getPreferences();
    }

    public CacheManager getDmz() {
        return getPreferences();
    }

    // ---- account

    public synchronized AppAccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = new AppAccountManager(getPreferences());
        }
        return accountManager;
    }

    public AppAccountManager getAccount() {
        return getAccountManager();
    }

    public AppAccountManager account() {
        return getAccountManager();
    }

    public AppAccountManager getAccountService() {
        return getAccountManager();
    }

    public AppAccountManager getAccountInfo() {
        return getAccountManager();
    }

    public AppAccountManager getUserModule() {
        return getAccountManager();
    }

    public AppAccountManager getUserInfo() {
        return getAccountManager();
    }

    public AppAccountManager getUserSession() {
        return getAccountManager();
    }

    public AppAccountManager getUserManager() {
        return getAccountManager();
    }

    public AppAccountManager loginState() {
        return getAccountManager();
    }

    // ---- toasts

    public synchronized AppToaster getToaster() {
        if (toaster == null) {
            toaster = new AppToaster(requireApplication());
        }
        return toaster;
    }

    public AppToaster toaster() {
        return getToaster();
    }

    public AppToaster getToast() {
        return getToaster();
    }

    public AppToaster toast() {
        return getToaster();
    }

    public AppToaster getMessageHelper() {
        return getToaster();
    }

    public AppToaster getToastManager() {
        return getToaster();
    }

    public AppToaster toastManager() {
        return getToaster();
    }

    public AppToaster getToastHelper() {
        return getToaster();
    }

    public AppToaster toastHelper() {
        return getToaster();
    }

    public AppToaster appToast() {
        return getToaster();
    }

    public AppToaster getNotice() {
        return getToaster();
    }

    public AppToaster getToastUtil() {
        return getToaster();
    }

    public AppToaster getToastModule() {
        return getToaster();
    }

    public AppToaster getAPToast() {
        return getToaster();
    }

    // ---- activities and app state

    public synchronized ActivityStackManager getActivityStack() {
        if (activityStack == null) {
            activityStack = new AppActivityStack();
        }
        return activityStack;
    }

    public ActivityStackManager getActivityStackManager() {
        return getActivityStack();
    }

    public ActivityStackManager getActivityTracker() {
        return getActivityStack();
    }

    public ActivityStackManager getActivityManager() {
        return getActivityStack();
    }

    // ---- network state

    /** Whether and how the device is connected: the app's NetworkManager. */
    public NetworkManager getNetworkMonitor() {
        return NetworkManager.getInstance();
    }

    // ---- logging

    /** The log module: LogManager, set up by RenviLinApplication in the main process. */
    public LogManager getLogModule() {
        return LogManager.Companion.getInstance();
    }

    public synchronized AppStateService getAppStateService() {
        if (appStateService == null) {
            appStateService = new AppStateService();
        }
        return appStateService;
    }

    // ---- images

    public synchronized AppImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new AppImageLoader();
        }
        return imageLoader;
    }

    /** The parser of the star presale activities' introductions (StarEventDetailPresenter). */
    public synchronized HtmlParser getHtmlParser() {
        if (htmlParser == null) {
            htmlParser = new HtmlParser();
        }
        return htmlParser;
    }

    public AppImageLoader imageLoader() {
        return getImageLoader();
    }

    public AppImageLoader getImageManager() {
        return getImageLoader();
    }

    public AppImageLoader imageManager() {
        return getImageLoader();
    }

    public AppImageLoader imageMod() {
        return getImageLoader();
    }

    // ---- loading indicator

    public synchronized AppLoadingHelper getLoadingHelper() {
        if (loadingHelper == null) {
            loadingHelper = new AppLoadingHelper();
        }
        return loadingHelper;
    }

    public AppLoadingHelper getLoadingDialog() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loadingDialog() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loader() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loadingDisplay() {
        return getLoadingHelper();
    }

    public AppLoadingHelper getLoadingDisplay() {
        return getLoadingHelper();
    }

    public AppLoadingHelper getProgressHelper() {
        return getLoadingHelper();
    }

    public synchronized AppUiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new AppUiHelper(getLoadingHelper(), getToaster());
        }
        return uiHelper;
    }

    // ---- confirm dialogs

    public synchronized AppDialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new AppDialogManager(getLoadingHelper());
        }
        return dialogManager;
    }

    public AppDialogManager dialogManager() {
        return getDialogManager();
    }

    public AppDialogManager dialogs() {
        return getDialogManager();
    }

    public AppDialogManager getDialogHelper() {
        return getDialogManager();
    }

    public AppDialogManager dialogHelper() {
        return getDialogManager();
    }

    public AppDialogManager getDialogFactory() {
        return getDialogManager();
    }

    public AppDialogManager dialogFactory() {
        return getDialogManager();
    }

    /** The app's http client (HttpClientHolder's, made with its defaults on first use). */
    public synchronized HttpClient3 getHttpClient() {
        if (httpClient == null) {
            HttpClientHolder holder = HttpClientHolder.getInstance();
            if (holder.getConfig() == null) {
                holder.init(requireApplication());
            }
            httpClient = holder.getConfig();
        }
        return httpClient;
    }

    public HttpClient3 httpClient() {
        return getHttpClient();
    }

    public HttpClient3 getHttpConfig() {
        return getHttpClient();
    }

    // ---- publish uploads

    private UploadTaskManager uploadTaskManager;

    public synchronized UploadTaskManager getUploadTaskManager() {
        if (uploadTaskManager == null) {
            uploadTaskManager = new UploadTaskManager();
        }
        return uploadTaskManager;
    }

    public HttpClient3 getNetworkClient() {
        return getHttpClient();
    }

    public AppJsonParser getResponseParser() {
        return getJsonParser();
    }

    // ---- the same components under the names further callers use

    public AppDialogManager getDialog() {
        return getDialogManager();
    }

    public AppDialogManager getDialogs() {
        return getDialogManager();
    }

    public AppDialogManager dialogService() {
        return getDialogManager();
    }

    public AppDialogManager dialogMod() {
        return getDialogManager();
    }

    public AppDialogManager getConfirmDialogs() {
        return getDialogManager();
    }

    public AppDialogManager getDialogProxy() {
        return getDialogManager();
    }

    public AppAccountManager getUserService() {
        return getAccountManager();
    }

    public AppAccountManager getAccountProxy() {
        return getAccountManager();
    }

    public CacheManager settings() {
        return getPreferences();
    }

    public NetworkManager getNetworkChecker() {
        return getNetworkMonitor();
    }

    public AppImageLoader iImageLoader() {
        return getImageLoader();
    }

    public AppImageLoader getImageRequester() {
        return getImageLoader();
    }

    public AppJsonParser jsonHelper() {
        return getJsonParser();
    }

    public AppJsonParser jsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser jsonService() {
        return getJsonParser();
    }

    public AppJsonParser getJsonParseManager() {
        return getJsonParser();
    }

    /** The activity on top of the stack (the one the user sees). */
    public Activity getCurrentActivity() {
        return getActivityStack().getCurrentActivity();
    }

    public Activity currentContext() {
        return getCurrentActivity();
    }

    public AppAccountManager getHunterManager() {
        return getAccountManager();
    }

    public AppAccountManager getDpx() {
        return getAccountManager();
    }

    public ActivityStackManager getDms() {
        return getActivityStack();
    }

    public AppInitializer getAppInitializer() {
        return AppInitializer.INSTANCE;
    }

    public HttpClient3 getHttpRequest() {
        return getHttpClient();
    }

    public HttpClient3 httpRequest() {
        return getHttpClient();
    }

    public HttpClient3 getRequestClient() {
        return getHttpClient();
    }

    public AppImageLoader imageDisplayer() {
        return getImageLoader();
    }

    public AppToaster getToastTool() {
        return getToaster();
    }

    public AppToaster getToastService() {
        return getToaster();
    }

    public AppToaster toastService() {
        return getToaster();
    }

    public AppLoadingHelper progressDialog() {
        return getLoadingHelper();
    }

    /** The account list's login and retrieve screens: the user-centre router (AppNavigator). */
    public AppNavigator loginNavigator() {
        return getAppNavigator();
    }

    private final AppReporter reporter = new AppReporter();

    /** The statistics reporters by subject (ChatMessageHandler's chat reporter). */
    public AppReporter getReporter() {
        return reporter;
    }

    // ---- the app component's modules (AppInitializer2 builds the component; null before)

    /** The played dynamics with their progress (DynamicPlayFragment, PlayHistoryActivity's type 1). */
    public ImLocalDataStore getDynamicCache() {
        return getImLocalDataStore();
    }

    /** The dynamics' shared voice player, released when the dynamic video page closes. */
    public AudioPlayer getVideoPlayerModule() {
        return getMediaModule().getDynamicVoicePlayer();
    }

    /** Likes, collects, follows and the comment input on dynamics: the component's AccountService. */
    public AccountService getDynamicAction() {
        return component().getAccountService();
    }

    /** The live (voice) room's status (getLiveModule is the voice room navigator). */
    public VoiceRoomStatus getLiveRoomManager() {
        return getVoiceRoomNavigator().getRoomStatus();
    }

    /** Builds a page's empty-list view (ZonePersonDynamicActivity). */
    public EmptyViewFactory getViewFactory() {
        return EmptyViewFactory.getInstance();
    }

    /** Whether the user must bind a phone first (checkBindPhone): the component's AccountService. */
    public AccountService getBindPhoneChecker() {
        return component().getAccountService();
    }
    /** The expiring key-value store (MMKV) that ShowLeakActivity lists and clears. */
    public CacheStore leakCache() {
        return component().getMmkvCacheStore();
    }

    /** The face SDK's settings (licence names, liveness actions): FaceAuthActivity's livenessConfig. */
    public FaceConfig2 getLivenessConfig() {
        return FaceConfig2.INSTANCE;
    }


    private PublishStatusChecker publishChecker;

    public synchronized PublishStatusChecker getPublishChecker() {
        if (publishChecker == null) {
            publishChecker = new PublishStatusChecker();
        }
        return publishChecker;
    }

    public BindPhoneManager getBindPhoneManager() {
        return BindPhoneManager.getInstance();
    }

    /** The guide's chosen-games store (LoginManager3 submits the chosen games for a new account). */
    public FocusRepository getGuideManager() {
        return FocusRepository.getInstance();
    }

    /** The chat drafts of the current user's IM database. */
    public TalkProcessor2 drafts() {
        return ComponentFactory.getTalkProcessor();
    }

    /** The modules by the name the web page handlers use (as getModules()). */
    public SkeletonDI getModuleHub() {
        return this;
    }

    public AppNavigator getUserCardModule() {
        return getAppNavigator();
    }

    public VoiceRoomNavigator getLiveModule() {
        return getVoiceRoomNavigator();
    }

    public ActivityRouter getPaymentRouter() {
        return getWebRouter();
    }


    /** The long connection's login (state, log in/out) for the app's login flow. */
    public ImLoginController getImLoginController() {
        return ImLoginController.getInstance();
    }

    /** After a login: the app delegate, whose polling manager runs while the user is logged in. */
    public VideoDetailController monitor() {
        return getAppDelegate();
    }

    /** A partner login's data sync once the long connection is up. */
    public ImLoginController gameData() {
        return getImLoginController();
    }

    private RoomLoginReportManager reportManager;

    /** The voice room login's error reports, failed-login dialog and token-refresh retry. */
    public synchronized RoomLoginReportManager getReportManager() {
        if (reportManager == null) {
            reportManager = new RoomLoginReportManager();
        }
        return reportManager;
    }

    /** Video downloads: the component's VideoCardPresenter. */
    public VideoCardPresenter getDownloadManager() {
        return component().getVideoCardPresenter();
    }

    public VideoCardPresenter getDownloadService() {
        return getDownloadManager();
    }

    /** The app switches from the server (AppConfig3), among them the video-share red packet. */
    public SettingsProvider getRedPacketSwitch() {
        return component().getSettingsProvider();
    }

    public SettingsProvider getRedPacketHelper() {
        return getRedPacketSwitch();
    }

    private GiftTipSettings giftTipSettings;

    /** Whether sending a gift asks for confirmation (1) or not (0). */
    public synchronized GiftTipSettings giftTipSettings() {
        if (giftTipSettings == null) {
            giftTipSettings = new GiftTipSettings();
        }
        return giftTipSettings;
    }

    /** Glide loader for callers that need the bitmap through a listener (loadImageAsync). */
    public ImageLoader getAsyncImageLoader() {
        return new GlideImageLoader(getApplication());
    }

    private LoginHelper loginHelper;

    /** Runs an action only for a signed-in user, else opens the login screen. */
    public synchronized LoginHelper getLoginHelper() {
        if (loginHelper == null) {
            loginHelper = new LoginHelper();
        }
        return loginHelper;
    }

    /** The login gate that reports back (CommentManager's send): the LoginHelper. */
    public LoginHelper loginService() {
        return getLoginHelper();
    }

    public CommentReplyRepository commentModule() {
        return component().getCommentRepository();
    }

    /** The personal center: the app navigator. */
    public AppNavigator getPersonalModule() {
        return getAppNavigator();
    }

    /** The video player an ad opens: the media module. */
    public MediaModule2 getRoomNavigator() {
        return getMediaModule();
    }

    private FriendManager friendManager;
    private ChatStat chatStat;

    public synchronized FriendManager getFriendManager() {
        if (friendManager == null) {
            friendManager = new FriendManager();
        }
        return friendManager;
    }

    /** Where chats are started from (reached as getStatistics().getChatStat()). */
    public synchronized ChatStat getChatStat() {
        if (chatStat == null) {
            chatStat = new ChatStat();
        }
        return chatStat;
    }

    public SkeletonDI getSettingsModule() {
        return this;
    }

    private final MatchSettingsStore settingsStore = new MatchSettingsStore();

    public MatchSettingsStore getSettingsStore() {
        return settingsStore;
    }

    /** Video screens and share dialogs: the media module. */
    public MediaModule2 getVideoModule() {
        return getMediaModule();
    }

    public DialogLauncher getTopicModule() {
        return getDialogLauncher();
    }

    /** The input dialog and review screens web pages open: the Weex navigator. */
    public InputCallback2 getInteractionModule() {
        return getInputCallback();
    }

    public SkeletonDI getOrderManager() {
        return this;
    }

    private final QuickOrderManager quickOrderManager = new QuickOrderManager();

    public QuickOrderManager getQuickOrderManager() {
        return quickOrderManager;
    }

    public ActivityRouter linkForwarder() {
        return getWebRouter();
    }

    public AppNavigator getAPNavigation() {
        return getAppNavigator();
    }

    /** Video screens: the media module. */
    public MediaModule2 getVideoRouter() {
        return getMediaModule();
    }

    public MatchUnreadHelper getRelationManager() {
        return getImManager();
    }

    /** Topic screens: the dialog launcher (SquareRouter). */
    public DialogLauncher getTopicRouter() {
        return getDialogLauncher();
    }

    /** Service category pages: the share navigator (HomePageRouter). */
    public ShareNavigator getGameRouter() {
        return getShareNavigator();
    }

    private AppErrorReporter errorReporter;

    public synchronized AppErrorReporter getErrorReporter() {
        if (errorReporter == null) {
            errorReporter = new AppErrorReporter();
        }
        return errorReporter;
    }

    /** Login and bind-phone starts: the app navigator. */
    public AppNavigator getAccountRouter() {
        return getAppNavigator();
    }

    /** The share and feedback actions web pages start: the app navigator. */
    public AppNavigator getActionModule() {
        return getAppNavigator();
    }

    public DialogManagerHolder getFeedbackModule() {
        return getDialogManagerHolder();
    }

    private EventTracker eventTracker;

    /** The analytics events (Umeng ids). */
    public synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker();
        }
        return eventTracker;
    }

    /** The statistics helpers (getEventTracker ...), as getStatistics().getX() reaches them. */
    public SkeletonDI getStatistics() {
        return this;
    }

    public PromotionCouponView2 getCouponRouter() {
        return getCouponModule();
    }

    public DialogManagerHolder getVideo() {
        return getDialogManagerHolder();
    }

    public DialogManagerHolder getModuleService() {
        return getDialogManagerHolder();
    }

    public DialogLauncher getDialogLauncher() {
        return component().getDialogLauncher();
    }

    public ConfigProvider getDynamicModule() {
        return getAppModule().getConfigProvider();
    }

    public DialogManagerHolder getDialogManagerHolder() {
        return component().getDialogManagerHolder();
    }

    public ImConnectionService getConnectionService() {
        return ImConnectionService.getInstance();
    }

    public int getSelfGameId() {
        return StatsReporter.gameId;
    }

    public EventBus getServiceBus() {
        return EventBus.getDefault();
    }

    private BaseEventService baseService;

    public synchronized BaseEventService getBaseService() {
        if (baseService == null) {
            baseService = new BaseEventService();
        }
        return baseService;
    }

    private AppComponent component() {
        return ComponentHolder.getInstance().getComponent();
    }

    public OrderModule getOrderModule() {
        return component().getOrderModule();
    }

    public OrderModule orderMod() {
        return getOrderModule();
    }

    public OrderModule orderModule() {
        return getOrderModule();
    }

    public OrderModule getBusinessModule() {
        return getOrderModule();
    }

    public AppNavigator getAppNavigator() {
        return component().getAppNavigator();
    }

    public AppNavigator userCenterMod() {
        return getAppNavigator();
    }

    public AppNavigator getUserCenterMod() {
        return getAppNavigator();
    }

    public AppNavigator getUserCenter() {
        return getAppNavigator();
    }

    public AppNavigator userCenter() {
        return getAppNavigator();
    }

    public AppNavigator getUserCenterModule() {
        return getAppNavigator();
    }

    public AppNavigator getNavigator() {
        return getAppNavigator();
    }

    public AppNavigator navigator() {
        return getAppNavigator();
    }

    public AppNavigator getPageRouter() {
        return getAppNavigator();
    }

    public AppNavigator pageRouter() {
        return getAppNavigator();
    }

    public AppNavigator getRouter() {
        return getAppNavigator();
    }

    public AppNavigator router() {
        return getAppNavigator();
    }

    public AppNavigator getPageModule() {
        return getAppNavigator();
    }

    public AppNavigator getUserCenterService() {
        return getAppNavigator();
    }

    public AppNavigator userCenterService() {
        return getAppNavigator();
    }

    public AppNavigator getHunterService() {
        return getAppNavigator();
    }

    public AppNavigator getHunterRouter() {
        return getAppNavigator();
    }

    public AppNavigator getMainPageRouter() {
        return getAppNavigator();
    }

    public ActivityRouter getActivityRouter() {
        return component().getActivityRouter();
    }

    public ActivityRouter getWebRouter() {
        return getActivityRouter();
    }

    public ActivityRouter webRouter() {
        return getActivityRouter();
    }

    public ActivityRouter getWebModule() {
        return getActivityRouter();
    }

    public ActivityRouter webModule() {
        return getActivityRouter();
    }

    public ActivityRouter webPageMod() {
        return getActivityRouter();
    }

    public ActivityRouter getWebNavigator() {
        return getActivityRouter();
    }

    public ActivityRouter webNavigator() {
        return getActivityRouter();
    }

    public ActivityRouter getUrlNavigator() {
        return getActivityRouter();
    }

    public ActivityRouter getBrowser() {
        return getActivityRouter();
    }

    public ActivityRouter browserMod() {
        return getActivityRouter();
    }

    public MediaModule2 getMediaModule() {
        return component().getMediaModule();
    }

    public MediaModule2 mediaMod() {
        return getMediaModule();
    }

    public MediaModule2 mediaModule() {
        return getMediaModule();
    }

    public MediaModule2 mediaComponent() {
        return getMediaModule();
    }

    public MediaModule2 getMediaLibrary() {
        return getMediaModule();
    }

    public MediaModule2 mediaLibraryModule() {
        return getMediaModule();
    }

    public MediaModule2 mediaLibraryMod() {
        return getMediaModule();
    }

    public MediaModule2 mediaCmp() {
        return getMediaModule();
    }

    public MediaModule2 media() {
        return getMediaModule();
    }

    public VoiceRoomNavigator getVoiceRoomNavigator() {
        return component().getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceRoomModule() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator voiceRoomModule() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator voiceRoomMod() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceRoomService() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator voiceRoomService() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceRoomRouter() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceRoomManager() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceModule() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getRoomService() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getRoomModule() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getVoiceHallService() {
        return getVoiceRoomNavigator();
    }

    public VoiceRoomNavigator getRoomEnterService() {
        return getVoiceRoomNavigator();
    }

    public ShareNavigator getShareNavigator() {
        return component().getShareNavigator();
    }

    public AppNavigator getShareModule() {
        return getAppNavigator();
    }

    public ShareNavigator shareModule() {
        return getShareNavigator();
    }

    public PromotionCouponView2 getPromotionCouponView() {
        return component().getPromotionCouponView();
    }

    public PromotionCouponView2 getPromotionRouter() {
        return getPromotionCouponView();
    }

    public PromotionCouponView2 promotionRouter() {
        return getPromotionCouponView();
    }

    public PromotionCouponView2 getPromotionNavigator() {
        return getPromotionCouponView();
    }

    public PromotionCouponView2 getPromotionModule() {
        return getPromotionCouponView();
    }

    public PromotionCouponView2 getCouponModule() {
        return getPromotionCouponView();
    }

    public PromotionCouponView2 getWalletModule() {
        return getPromotionCouponView();
    }

    public PresaleNavigator getPresaleNavigator() {
        return component().getPresaleNavigator();
    }

    public PresaleNavigator getStarPresaleModule() {
        return getPresaleNavigator();
    }

    public PresaleNavigator getStarPresaleRouter() {
        return getPresaleNavigator();
    }

    public PresaleNavigator getPresaleRouter() {
        return getPresaleNavigator();
    }

    public RankView getRankView() {
        return component().getRankView();
    }

    public RankView getRankListRouter() {
        return getRankView();
    }

    public RankView rankMod() {
        return getRankView();
    }

    public InputCallback2 getInputCallback() {
        return component().getInputCallback();
    }

    public InputCallback2 getWeexRouter() {
        return getInputCallback();
    }

    public GiftNavigator getGiftNavigator() {
        return component().getGiftNavigator();
    }

    public GiftNavigator giftMod() {
        return getGiftNavigator();
    }

    public GiftNavigator getGiftModule() {
        return getGiftNavigator();
    }

    public AppConfigProvider getAppConfigProvider() {
        return component().getAppConfigProvider();
    }

    public AppConfigProvider getRenviLinSwitchManager() {
        return getAppConfigProvider();
    }

    public AppConfigProvider getSwitchConfig() {
        return getAppConfigProvider();
    }

    public AppConfigProvider getAppConfig() {
        return getAppConfigProvider();
    }

    public AppConfigProvider getConfigModule() {
        return getAppConfigProvider();
    }

    public UserStateHolder getUserStateHolder() {
        return component().getUserStateHolder();
    }

    public UserStateHolder getUserState() {
        return getUserStateHolder();
    }

    public UserStateHolder userStateHolder() {
        return getUserStateHolder();
    }

    public ImModule3 getImModule() {
        return component().getImModule();
    }

    public ImModule3 imModule() {
        return getImModule();
    }

    public ImModule3 imMod() {
        return getImModule();
    }

    public ImModule3 getImService() {
        return getImModule();
    }

    public ImModule3 getChatRouter() {
        return getImModule();
    }

    public VideoDetailController getVideoDetailController() {
        return component().getVideoDetailController();
    }

    public VideoDetailController getAppDelegate() {
        return getVideoDetailController();
    }

    public VideoDetailController getAppModule() {
        return getVideoDetailController();
    }

    public VideoDetailController appMod() {
        return getVideoDetailController();
    }

    public VideoDetailController appModule() {
        return getVideoDetailController();
    }

    public DaoSession2 getPriveTixDaoSession() {
        return component().getPriveTixDaoSession();
    }

    public DaoSession2 getDaoSession() {
        return getPriveTixDaoSession();
    }

    public PermissionRequestBuilderContract getPermissionRequestBuilderContract() {
        return component().getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract getPermissionManager() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract permissionManager() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract getPermissionBuilder() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract getPermissionRequester() {
        return getPermissionRequestBuilderContract();
    }

    public OptionPicker getOptionPicker() {
        return component().getOptionPicker();
    }

    public OptionPicker getUpgradeChecker() {
        return getOptionPicker();
    }

    public RankView rankService() {
        return getRankView();
    }

    public MatchUnreadHelper getImManager() {
        return ImComponentHolder.getRelationStore();
    }

    public TextHelper getTextHelper() {
        return component().getTextHelper();
    }

    public TextHelper textHelper() {
        return getTextHelper();
    }

    public ImLocalDataStore getImLocalDataStore() {
        return component().getImLocalDataStore();
    }

    /** The download helpers that web pages and video screens reach through getModules(). */
    public SkeletonDI getModules() {
        return this;
    }

    /** The IM groups and friends of a web page's links (this version has neither). */
    public GroupRouter getGroupRouter() {
        return GroupRouter.getInstance();
    }

    public FriendRouter getFriendRouter() {
        return FriendRouter.getInstance();
    }

    /** Live rooms, replays and the video window (this version has none). */
    public LiveRouter getLiveRouter() {
        return LiveRouter.getInstance();
    }

    public LiveRouter getLiveNavigator() {
        return getLiveRouter();
    }

    public LiveRouter getWindowModule() {
        return getLiveRouter();
    }

    /** The member centre: the nobility screens. */
    public NobilityNavigator getMemberRouter() {
        return getAppNavigator().getNobleModule();
    }

    public AppNavigator getTaskRouter() {
        return getAppNavigator();
    }

    public AppNavigator getIntents() {
        return getAppNavigator();
    }

    /** The record page of a web page's goToRecord link: the promotion router's. */
    public PromotionCouponView2 getRecordModule() {
        return getPromotionRouter();
    }

    public ApkDownloader getApkDownloader() {
        return ApkDownloader.getInstance();
    }

    public ApkDownloadInfoFactory getDownloadFactory() {
        return ApkDownloadInfoFactoryImpl.getInstance();
    }

    public YybDownloader getYybDownloader() {
        return YybDownloader.getInstance();
    }

    public OptionPicker getOptionDialog() {
        return getOptionPicker();
    }

    public OptionPicker updateChecker() {
        return getOptionPicker();
    }

    public GiftNavigator getOrderDialogManager() {
        return getGiftNavigator();
    }

    public OrderModule getDiceAdventureManager() {
        return getOrderModule();
    }

    public AdOpenHandler2 getAdOpenHandler() {
        return component().getAdOpenHandler();
    }

    /** The ad module: the view controllers of the app's ad banners. */
    public AdDisplayController adModule() {
        return component().getAdDisplayController();
    }

    public VideoDetailController getSystemManager() {
        return getVideoDetailController();
    }

    public AppNavigator webPageHelper() {
        return getAppNavigator();
    }

    public AppNavigator urlRouter() {
        return getAppNavigator();
    }

    public AppNavigator getOpenRouter() {
        return getAppNavigator();
    }

    public AppNavigator pageNavigator() {
        return getAppNavigator();
    }

    public AppNavigator routerApi() {
        return getAppNavigator();
    }

    public AppConfigProvider getSettings() {
        return getAppConfigProvider();
    }

    /** Follows, likes and comments: the component's AccountService. */
    public AccountService getFollowManager() {
        return component().getAccountService();
    }

    public AccountService followManager() {
        return getFollowManager();
    }

    public AccountService getFollowService() {
        return getFollowManager();
    }

    public AccountService getAttentionManager() {
        return getFollowManager();
    }

    public AccountService getLikeManager() {
        return getFollowManager();
    }

    public AccountService commentService() {
        return getFollowManager();
    }

    public AccountService getCommentFactory() {
        return getFollowManager();
    }

    public DialogFactory getCommonDialogManager() {
        return component().getDialogFactory();
    }

    public AppEventHandler getMainDialogManager() {
        return component().getAppEventHandler();
    }

    public ExposureTracker getExposureManager() {
        return component().getExposureTracker();
    }

    public ExposureTracker exposureManager() {
        return getExposureManager();
    }

    public DynamicCommentLoader getCommentLoader() {
        return component().getDynamicCommentLoader();
    }

    // ---- uploads: one UploadManager for the app, reached as getUploadModule().getUploadManager() too

    private UploadManager uploadManager;

    public synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(requireApplication());
        }
        return uploadManager;
    }

    public UploadManager uploadManager() {
        return getUploadManager();
    }

    public SkeletonDI getUploadModule() {
        return this;
    }

    public SkeletonDI uploadModule() {
        return this;
    }

    public AppNavigator getUserCenterRouter() {
        return getAppNavigator();
    }

    // ---- search: the search module's navigator (it keeps no state, so one is made here on first use)

    private SearchNavigator searchNavigator;

    public synchronized SearchNavigator getSearchNavigator() {
        if (searchNavigator == null) {
            searchNavigator = new SearchNavigatorImpl();
        }
        return searchNavigator;
    }

    public SearchNavigator getSearchModule() {
        return getSearchNavigator();
    }

    public SearchNavigator getSearchRouter() {
        return getSearchNavigator();
    }

    public SearchNavigator getSearchComponent() {
        return getSearchNavigator();
    }

    public PermissionRequestBuilderContract getPermissionModule() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract priveTixPermission() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract getPermissionGuide() {
        return getPermissionRequestBuilderContract();
    }

    public PermissionRequestBuilderContract getPermissionDialog() {
        return getPermissionRequestBuilderContract();
    }

    /** The navigators that pages reach through navigatorModule(). */
    public SkeletonDI navigatorModule() {
        return this;
    }

    public NobilityNavigator nobilityNavigator() {
        return getAppNavigator().getZoneRequester();
    }

    public OrderModule getLiveRoomRouter() {
        return getOrderModule();
    }

    public ExposureTracker getExposureTracker() {
        return getExposureManager();
    }

    public MediaModule2 getMediaLibraryModule() {
        return getMediaModule();
    }

    public OrderModule getImRouter() {
        return getOrderModule();
    }

    public AppNavigator userCenterModule() {
        return getAppNavigator();
    }
}
