package unnamed;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;

/**
 * The ForImApp component on top of AppComponent3: every AppComponent3 getter is answered by that
 * component; the IM objects come from ImModule2 through its factories, one of each per component,
 * the talk, chat and voice businesses sharing one local store and one http service.
 */
public final class ImComponentBuilder implements ImComponent {
  private final AppComponent3 appComponent;

  private final ImModule2 imModule;

  private HunterDbRepository localStore;

  private ImHttpService httpService;

  private TalkBusiness messageService;

  private ChatBusinessImpl sessionService;

  private TalkRepository voiceService;

  private IVoicePlugin voicePlugin;

  private CallManager callManager;

  private ChatContentSize topSpeedService;

  private MatchUnreadHelper relationStore;

  private ImRouter imRouter;

  private ScreenWaker screenWaker;

  private ImComponentBuilder(Builder builder) {
    this.appComponent = builder.appComponent;
    this.imModule = builder.imModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  private synchronized HunterDbRepository localStore() {
    if (localStore == null) {
      localStore = LocalStoreFactory.create(imModule).get();
    }
    return localStore;
  }

  private synchronized ImHttpService httpService() {
    if (httpService == null) {
      httpService = HttpServiceFactory.create(imModule, appComponent::getAppContext, appComponent::getDependency).get();
    }
    return httpService;
  }

  @Override
  public synchronized MatchUnreadHelper getRelationStore() {
    if (relationStore == null) {
      relationStore = RelationStoreFactory.create(imModule).get();
    }
    return relationStore;
  }

  @Override
  public synchronized TalkBusiness getMessageService() {
    if (messageService == null) {
      messageService = MessageServiceFactory.create(imModule, this::localStore, this::httpService).get();
    }
    return messageService;
  }

  @Override
  public synchronized ChatBusinessImpl getSessionService() {
    if (sessionService == null) {
      sessionService = SessionServiceFactory.create(imModule, this::localStore, this::httpService).get();
    }
    return sessionService;
  }

  @Override
  public synchronized TalkRepository getVoiceService() {
    if (voiceService == null) {
      voiceService = ChatConfigFactory.create(imModule, this::localStore, this::httpService).get();
    }
    return voiceService;
  }

  @Override
  public synchronized IVoicePlugin getVoicePlugin() {
    if (voicePlugin == null) {
      voicePlugin = VoicePluginFactory.create(imModule, appComponent::getAppContext).get();
    }
    return voicePlugin;
  }

  @Override
  public synchronized CallManager getCallManager() {
    if (callManager == null) {
      callManager = OnlineStatusFactory.create(imModule).get();
    }
    return callManager;
  }

  @Override
  public synchronized ChatContentSize getTopSpeedService() {
    if (topSpeedService == null) {
      topSpeedService = TopSpeedServiceFactory.create(imModule).get();
    }
    return topSpeedService;
  }

  @Override
  public synchronized ImRouter getImRouter() {
    if (imRouter == null) {
      imRouter = new ImRouter();
    }
    return imRouter;
  }

  private final android.graphics.Point callWindowPosition = new android.graphics.Point();

  @Override
  public android.graphics.Point getCallWindowPosition() {
    return callWindowPosition;
  }

  private ServerTimeManager serverTimeManager;

  @Override
  public synchronized ServerTimeManager getServerTimeManager() {
    if (serverTimeManager == null) {
      serverTimeManager = new ServerTimeManager(httpService());
    }
    return serverTimeManager;
  }

  @Override
  public synchronized ScreenWaker getScreenWaker() {
    if (screenWaker == null) {
      screenWaker = new ScreenWaker();
    }
    return screenWaker;
  }

  @Override
  public Context getAppContext() {
    return appComponent.getAppContext();
  }

  @Override
  public Context getPackageContext() {
    return appComponent.getPackageContext();
  }

  @Override
  public Application getApplication() {
    return appComponent.getApplication();
  }

  @Override
  public HttpClient3 getDependency() {
    return appComponent.getDependency();
  }

  @Override
  public ImageLoader getImageLoader() {
    return appComponent.getImageLoader();
  }

  @Override
  public JsonService getJsonService() {
    return appComponent.getJsonService();
  }

  @Override
  public JsonEngine getJsonEngine() {
    return appComponent.getJsonEngine();
  }

  @Override
  public DialogManagerHolder getDialogManagerHolder() {
    return appComponent.getDialogManagerHolder();
  }

  @Override
  public AdSplashController getAdSplashController() {
    return appComponent.getAdSplashController();
  }

  @Override
  public CoreService getCoreService() {
    return appComponent.getCoreService();
  }

  @Override
  public AppNavigator getAppNavigator() {
    return appComponent.getAppNavigator();
  }

  @Override
  public CommonService getCommonService() {
    return appComponent.getCommonService();
  }

  @Override
  public InputCallback2 getInputCallback() {
    return appComponent.getInputCallback();
  }

  @Override
  public DanmakuDialogController getDanmakuDialogController() {
    return appComponent.getDanmakuDialogController();
  }

  @Override
  public VideoDetailController getVideoDetailController() {
    return appComponent.getVideoDetailController();
  }

  @Override
  public AdDisplayController getAdDisplayController() {
    return appComponent.getAdDisplayController();
  }

  @Override
  public ActivityRouter getActivityRouter() {
    return appComponent.getActivityRouter();
  }

  @Override
  public DanmakuHost getDanmakuHost() {
    return appComponent.getDanmakuHost();
  }

  @Override
  public DialogLauncher getDialogLauncher() {
    return appComponent.getDialogLauncher();
  }

  @Override
  public VideoCardPresenter getVideoCardPresenter() {
    return appComponent.getVideoCardPresenter();
  }

  @Override
  public MediaModule2 getMediaModule() {
    return appComponent.getMediaModule();
  }

  @Override
  public DynamicCommentLoader getDynamicCommentLoader() {
    return appComponent.getDynamicCommentLoader();
  }

  @Override
  public ShareNavigator getShareNavigator() {
    return appComponent.getShareNavigator();
  }

  @Override
  public SharedService getSharedService() {
    return appComponent.getSharedService();
  }

  @Override
  public HostService getHostService() {
    return appComponent.getHostService();
  }

  @Override
  public CommentHost getCommentHost() {
    return appComponent.getCommentHost();
  }

  @Override
  public OrderModule getOrderModule() {
    return appComponent.getOrderModule();
  }

  @Override
  public GiftNavigator getGiftNavigator() {
    return appComponent.getGiftNavigator();
  }

  @Override
  public PromotionCouponView2 getPromotionCouponView() {
    return appComponent.getPromotionCouponView();
  }

  @Override
  public VoiceRoomNavigator getVoiceRoomNavigator() {
    return appComponent.getVoiceRoomNavigator();
  }

  @Override
  public PresaleNavigator getPresaleNavigator() {
    return appComponent.getPresaleNavigator();
  }

  @Override
  public ImModule3 getImModule() {
    return appComponent.getImModule();
  }

  @Override
  public CommentReplyRepository getCommentRepository() {
    return appComponent.getCommentRepository();
  }

  @Override
  public RankView getRankView() {
    return appComponent.getRankView();
  }

  @Override
  public AccountService getAccountService() {
    return appComponent.getAccountService();
  }

  @Override
  public ImLocalDataStore getImLocalDataStore() {
    return appComponent.getImLocalDataStore();
  }

  @Override
  public UserStateHolder getUserStateHolder() {
    return appComponent.getUserStateHolder();
  }

  @Override
  public ActivityStackManager getActivityStackManager() {
    return appComponent.getActivityStackManager();
  }

  @Override
  public TipPopup getTipPopup() {
    return appComponent.getTipPopup();
  }

  @Override
  public CacheManager getCacheManager() {
    return appComponent.getCacheManager();
  }

  @Override
  public CacheManager getImCacheManager() {
    return appComponent.getImCacheManager();
  }

  @Override
  public CacheManager getDefaultCacheManager() {
    return appComponent.getDefaultCacheManager();
  }

  @Override
  public CacheManager getPackageNameCacheManager() {
    return appComponent.getPackageNameCacheManager();
  }

  @Override
  public CacheManager getCompatCacheManager() {
    return appComponent.getCompatCacheManager();
  }

  @Override
  public CacheManager getTestCacheManager() {
    return appComponent.getTestCacheManager();
  }

  @Override
  public CacheStore getMmkvCacheStore() {
    return appComponent.getMmkvCacheStore();
  }

  @Override
  public DialogFactory getDialogFactory() {
    return appComponent.getDialogFactory();
  }

  @Override
  public Logger3 getLogger() {
    return appComponent.getLogger();
  }

  @Override
  public ToolbarController getToolbarController() {
    return appComponent.getToolbarController();
  }

  @Override
  public DanmakuController getDanmakuController() {
    return appComponent.getDanmakuController();
  }

  @Override
  public PermissionRequestBuilderContract getPermissionRequestBuilderContract() {
    return appComponent.getPermissionRequestBuilderContract();
  }

  @Override
  public SettingsProvider getSettingsProvider() {
    return appComponent.getSettingsProvider();
  }

  @Override
  public DaoSession2 getPriveTixDaoSession() {
    return appComponent.getPriveTixDaoSession();
  }

  @Override
  public TextProcessor getTextProcessor() {
    return appComponent.getTextProcessor();
  }

  @Override
  public GiftLocalStore getGiftLocalStore() {
    return appComponent.getGiftLocalStore();
  }

  @Override
  public GlobalConfigStore getGlobalConfigStore() {
    return appComponent.getGlobalConfigStore();
  }

  @Override
  public UserSessionStore getUserSessionStore() {
    return appComponent.getUserSessionStore();
  }

  @Override
  public OptionPicker getOptionPicker() {
    return appComponent.getOptionPicker();
  }

  @Override
  public TextHelper getTextHelper() {
    return appComponent.getTextHelper();
  }

  @Override
  public AdOpenHandler2 getAdOpenHandler() {
    return appComponent.getAdOpenHandler();
  }

  @Override
  public AppEventHandler getAppEventHandler() {
    return appComponent.getAppEventHandler();
  }

  @Override
  public AppConfigProvider getAppConfigProvider() {
    return appComponent.getAppConfigProvider();
  }

  @Override
  public IntCounter getIntCounter() {
    return appComponent.getIntCounter();
  }

  @Override
  public StatisticsReporter getStatisticsReporter() {
    return appComponent.getStatisticsReporter();
  }

  @Override
  public ExposureTracker getExposureTracker() {
    return appComponent.getExposureTracker();
  }

  @Override
  public ExtraService getExtraService() {
    return appComponent.getExtraService();
  }

  @Override
  public VoiceRoomContextHandler getVoiceRoomContextHandler() {
    return appComponent.getVoiceRoomContextHandler();
  }

  @Override
  public AccountRepository getAccountRepository() {
    return appComponent.getAccountRepository();
  }

  @Override
  public CocoAccountLogic getServiceHelper() {
    return appComponent.getServiceHelper();
  }

  /**
   * appComponent is required; imModule falls back to a new ImModule2.
   */
  public static final class Builder {
    private AppComponent3 appComponent;

    private ImModule2 imModule;

    private Builder() {
    }

    public ImComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      if (imModule == null) {
        this.imModule = new ImModule2();
      }
      return new ImComponentBuilder(this);
    }

    public Builder appComponent(AppComponent3 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder imModule(ImModule2 imModule) {
      this.imModule = Preconditions.checkNotNull(imModule);
      return this;
    }
  }
}
