package unnamed;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The AppComponentGraph over the app component, as Dagger would build it: the app component's
 * bindings come from the app component itself, the two of AppModule3 are made once per graph.
 */
public final class DaggerAppComponentGraph implements AppComponentGraph {
  private final AppComponent appComponent;
  private final Provider<GuideGameInfoHolder> provideDataSourceProvider;
  private final Provider<ZoneDataRequester> provideAnalyticsProvider;

  private DaggerAppComponentGraph(Builder builder) {
    this.appComponent = builder.appComponent;
    this.provideDataSourceProvider = DoubleCheck.provider(
        AppModuleProvideDataFactory.create(builder.appModule, DataSource2::new));
    this.provideAnalyticsProvider = DoubleCheck.provider(
        AppModuleProvideAnalyticsFactory.create(builder.appModule, ZoneRepositoryFactory.create(
            ZoneRepositoryMembersInjector.create(appComponent::getUserStateHolder))));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public GuideGameInfoHolder getDataProvider() {
    return provideDataSourceProvider.get();
  }

  @Override
  public ZoneDataRequester getAnalyticsProvider() {
    return provideAnalyticsProvider.get();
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

  public static final class Builder {
    private AppModule3 appModule;
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appModule(AppModule3 appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AppComponentGraph build() {
      if (appModule == null) {
        appModule = new AppModule3();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponentGraph(this);
    }
  }
}
