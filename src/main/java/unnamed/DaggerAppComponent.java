/*
 * Implements AppComponent by holding one Provider per binding. initialize() creates every provider
 * once, in dependency order, and each getter returns its provider's get(). Providers wrapped in
 * DoubleCheck.provider build their instance on the first get() and hand back that same instance
 * afterwards; the rest ask their module again on each call. The nested Builder gathers module
 * instances, insists on ApplicationModule, ContextModule and HttpClientModule, fills in defaults
 * for the others, and passes itself to the private constructor. All state lives in the provider
 * fields and in the module objects those providers capture.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

/**
 * Reachable only through builder(), because the constructor is private. Each built instance has
 * its own DoubleCheck caches, so two components never share a cached provider.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Provider fields are written only in initialize(), which the constructor runs before returning,
   * and are never reassigned. A getter therefore never sees an unassigned field.
   */
  private Provider<DynamicCommentLoader> provideDynamicCommentLoaderProvider;

  private Provider<ShareNavigator> provideShareNavigatorProvider;

  private Provider<SharedService> provideSharedServiceProvider;

  private Provider<HostService> provideHostServiceProvider;

  private Provider<CommentHost> provideCommentHostProvider;

  private Provider<OrderModule> provideOrderModuleProvider;

  private Provider<GiftNavigator> provideGiftNavigatorProvider;

  private Provider<PromotionCouponView2> providePromotionCouponViewProvider;

  private Provider<VoiceRoomNavigator> provideVoiceRoomNavigatorProvider;

  private Provider<PresaleNavigator> providePresaleNavigatorProvider;

  private Provider<ImModule3> provideImModuleProvider;

  private Provider<CommentReplyRepository> provideCommentRepositoryProvider;

  private Provider<RankView> provideRankViewProvider;

  private Provider<AccountService> provideAccountServiceProvider;

  private Provider<ImLocalDataStore> provideImLocalDataStoreProvider;

  private Provider<UserStateHolder> provideUserStateHolderProvider;

  private Provider<ActivityStackManager> provideActivityStackManagerProvider;

  private Provider<TipPopup> provideTipPopupProvider;

  /**
   * The six CacheManager providers all read packageContextProvider, and none of them caches.
   */
  private Provider<CacheManager> provideCacheManagerProvider;

  private Provider<CacheManager> provideImCacheManagerProvider;

  private Provider<CacheManager> provideDefaultCacheManagerProvider;

  private Provider<CacheManager> providePackageNameCacheManagerProvider;

  private Provider<CacheManager> provideCompatCacheManagerProvider;

  private Provider<CacheManager> provideTestCacheManagerProvider;

  /**
   * Cached, unlike the CacheManager providers beside it.
   */
  private Provider<CacheStore> provideMmkvCacheStoreProvider;

  private Provider<DialogFactory> provideDialogFactoryProvider;

  private Provider<Logger3> provideLoggerProvider;

  private Provider<ToolbarController> provideToolbarControllerProvider;

  private Provider<DanmakuController> provideDanmakuControllerProvider;

  private Provider<PermissionRequestBuilderContract> providePermissionRequestBuilderContractProvider;

  private Provider<SettingsProvider> provideSettingsProviderProvider;

  private Provider<DaoSession2> providePriveTixDaoSessionProvider;

  private Provider<TextProcessor> provideTextProcessorProvider;

  private Provider<GiftLocalStore> provideGiftLocalStoreProvider;

  private Provider<GlobalConfigStore> provideGlobalConfigStoreProvider;

  private Provider<UserSessionStore> provideUserSessionStoreProvider;

  private Provider<OptionPicker> provideOptionPickerProvider;

  private Provider<TextHelper> provideTextHelperProvider;

  private Provider<AdOpenHandler2> provideAdOpenHandlerProvider;

  private Provider<AppEventHandler> provideAppEventHandlerProvider;

  private Provider<AppConfigProvider> provideAppConfigProviderProvider;

  private Provider<IntCounter> provideIntCounterProvider;

  private Provider<StatisticsReporter> provideStatisticsReporterProvider;

  private Provider<ExposureTracker> provideExposureTrackerProvider;

  private Provider<ExtraService> provideExtraServiceProvider;

  private Provider<VoiceRoomContextHandler> provideVoiceRoomContextHandlerProvider;

  /**
   * Context from ApplicationModule. It feeds HttpClient3, UserStateHolder, SettingsProvider,
   * DaoSession2, OptionPicker, AppConfigProvider and IntCounter, and getAppContext() returns it.
   */
  private Provider<Context> appContextProvider;

  /**
   * A separate Context binding from ContextModule. Only the six CacheManager factories and
   * getPackageContext() read it, so changing it touches those caches and nothing built on
   * appContextProvider.
   */
  private Provider<Context> packageContextProvider;

  /**
   * Application from ApplicationModule. Only the GlideImageLoader and TipPopup factories receive
   * it, besides getApplication().
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * One cached HttpClient3 per component, built from appContextProvider. The UserStateHolder,
   * TipPopup and IntCounter factories all receive this same provider, and getDependency() returns
   * it.
   */
  private Provider<HttpClient3> provideHttpClientProvider;

  /**
   * No getter returns a GlideImageLoader. This provider only feeds the AppModule4 ImageLoader
   * binding.
   */
  private Provider<GlideImageLoader> newGlideImageLoaderProvider;

  private Provider<ImageLoader> provideImageLoaderProvider;

  /**
   * Only feeds provideJsonEngineProvider, where AppModule4 chooses the JsonEngine to expose.
   */
  private Provider<DefaultJsonEngine> defaultJsonEngineProvider;

  private Provider<JsonEngine> provideJsonEngineProvider;

  /**
   * This is a members injector, not a provider, and it is not passed through DoubleCheck.provider. It must exist
   * before jsonParserProvider, whose factory takes it.
   */
  private MembersInjector<JsonParser> jsonParserMembersInjector;

  /**
   * No getter returns a JsonParser. This provider only feeds provideJsonServiceProvider.
   */
  private Provider<JsonParser> jsonParserProvider;

  private Provider<JsonService> provideJsonServiceProvider;

  private Provider<DialogManagerHolder> provideDialogManagerHolderProvider;

  private Provider<AdSplashController> provideAdSplashControllerProvider;

  private Provider<CoreService> provideCoreServiceProvider;

  private Provider<AppNavigator> provideAppNavigatorProvider;

  private Provider<CommonService> provideCommonServiceProvider;

  private Provider<InputCallback2> provideInputCallbackProvider;

  private Provider<DanmakuDialogController> provideDanmakuDialogControllerProvider;

  private Provider<VideoDetailController> provideVideoDetailControllerProvider;

  private Provider<AdDisplayController> provideAdDisplayControllerProvider;

  private Provider<ActivityRouter> provideActivityRouterProvider;

  private Provider<DanmakuHost> provideDanmakuHostProvider;

  private Provider<DialogLauncher> provideDialogLauncherProvider;

  private Provider<VideoCardPresenter> provideVideoCardPresenterProvider;

  private Provider<MediaModule2> provideMediaModuleProvider;

  /**
   * build() is the only caller and always passes its own builder. The assert runs only when the
   * JVM has assertions enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so this is the only way to get one. A fresh Builder starts
   * with every module field null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order is a rule here. Each create(...) captures the Provider reference it is handed at that
   * moment, so a field must be assigned before any line that passes it. For example, HttpClient3
   * needs appContextProvider, and UserStateHolder, TipPopup and IntCounter need HttpClient3, so
   * those three lines must stay below both. Nothing is instantiated in this method: wrapped
   * factories run on their first get(), and unwrapped ones run on each get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider makes the first get() call the ApplicationModule factory and store its
    // result. Later get() calls, from getters or from other factories, return that stored Context.
    this.appContextProvider = DoubleCheck.provider(ApplicationModuleContextFactory.create(builder.applicationModule));

    this.packageContextProvider = DoubleCheck.provider(ContextModuleContextFactory.create(builder.contextModule));

    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModuleApplicationFactory.create(builder.applicationModule));

    // appContextProvider is already assigned above, so the factory captures a live provider.
    this.provideHttpClientProvider =
        DoubleCheck.provider(HttpClientModuleHttpClientFactory.create(builder.httpClientModule, appContextProvider));

    this.newGlideImageLoaderProvider =
        DoubleCheck.provider(GlideImageLoaderFactory.create(provideApplicationProvider));

    // AppModule4 turns the cached GlideImageLoader into the ImageLoader that getImageLoader()
    // returns. Both steps are cached, so later calls reuse one ImageLoader.
    this.provideImageLoaderProvider =
        DoubleCheck.provider(AppModuleImageLoaderFactory.create(builder.appModule4,
            newGlideImageLoaderProvider));

    // getFactory() takes no module argument. The resulting cached DefaultJsonEngine is only the
    // input to the JsonEngine binding below.
    this.defaultJsonEngineProvider = DoubleCheck.provider(DefaultJsonEngineFactory.getFactory());

    // getJsonEngine() and the JsonParser members injector share this cached provider, so both see
    // the same JsonEngine instance.
    this.provideJsonEngineProvider =
        DoubleCheck.provider(
            AppModuleJsonEngineFactory.create(builder.appModule4, defaultJsonEngineProvider));

    // Takes provideJsonEngineProvider, so this line must come after it. Any JsonEngine it supplies
    // to a JsonParser comes from the same cached binding that getJsonEngine() returns.
    this.jsonParserMembersInjector = JsonParserInjector.create(provideJsonEngineProvider);

    // Cached, so JsonParserFactory runs at most once per component, on the first request for a
    // JsonService.
    this.jsonParserProvider = DoubleCheck.provider(JsonParserFactory.create(jsonParserMembersInjector));

    // Last link of the chain DefaultJsonEngine, JsonEngine, JsonParser, JsonService. Each link is
    // cached on its own provider.
    this.provideJsonServiceProvider =
        DoubleCheck.provider(
            AppModuleJsonServiceFactory.create(builder.appModule4, jsonParserProvider));

    // The AppModule bindings from here on go straight through their factories without DoubleCheck.provider. Each
    // getter call therefore calls the module method again.
    this.provideDialogManagerHolderProvider = ProvideDialogManagerHolderFactory.create(builder.appModule);

    this.provideAdSplashControllerProvider = ProvideAdSplashControllerFactory.create(builder.appModule);

    this.provideCoreServiceProvider = ProvideCoreServiceFactory.create(builder.appModule);

    // AppNavigator, CommonService, InputCallback2, ActivityRouter, VoiceRoomNavigator and
    // VoiceRoomContextHandler use Component*Factory classes. They still take the same appModule
    // and stay unscoped.
    this.provideAppNavigatorProvider = ComponentAppNavigatorFactory.create(builder.appModule);

    this.provideCommonServiceProvider = ComponentCommonServiceFactory.create(builder.appModule);

    this.provideInputCallbackProvider = ComponentInputCallbackFactory.create(builder.appModule);

    this.provideDanmakuDialogControllerProvider = ProvideDanmakuDialogControllerFactory.create(builder.appModule);

    this.provideVideoDetailControllerProvider = ProvideVideoDetailControllerFactory.create(builder.appModule);

    this.provideAdDisplayControllerProvider = ProvideAdDisplayControllerFactory.create(builder.appModule);

    this.provideActivityRouterProvider = ComponentActivityRouterFactory.create(builder.appModule);

    this.provideDanmakuHostProvider = ProvideDanmakuHostFactory.create(builder.appModule);

    this.provideDialogLauncherProvider = ProvideDialogLauncherFactory.create(builder.appModule);

    this.provideVideoCardPresenterProvider = ProvideVideoCardPresenterFactory.create(builder.appModule);

    this.provideMediaModuleProvider = ProvideMediaModuleFactory.create(builder.appModule);

    this.provideDynamicCommentLoaderProvider = ProvideDynamicCommentLoaderFactory.create(builder.appModule);

    this.provideShareNavigatorProvider = ProvideShareNavigatorFactory.create(builder.appModule);

    this.provideSharedServiceProvider = ProvideSharedServiceFactory.create(builder.appModule);

    this.provideHostServiceProvider = ProvideHostServiceFactory.create(builder.appModule);

    this.provideCommentHostProvider = ProvideCommentHostFactory.create(builder.appModule);

    this.provideOrderModuleProvider = ProvideOrderModuleFactory.create(builder.appModule);

    this.provideGiftNavigatorProvider = ProvideGiftNavigatorFactory.create(builder.appModule);

    this.providePromotionCouponViewProvider = ProvidePromotionCouponViewFactory.create(builder.appModule);

    this.provideVoiceRoomNavigatorProvider = ComponentVoiceRoomNavigatorFactory.create(builder.appModule);

    this.providePresaleNavigatorProvider = ProvidePresaleNavigatorFactory.create(builder.appModule);

    this.provideImModuleProvider = ProvideImModuleFactory.create(builder.appModule);

    this.provideCommentRepositoryProvider = ProvideCommentRepositoryFactory.create(builder.appModule);

    this.provideRankViewProvider = ProvideRankViewFactory.create(builder.appModule);

    // Unscoped, unlike the two other SuitModule bindings, UserStateHolder and IntCounter. Each
    // getAccountService() call therefore goes back to SuitModule.
    this.provideAccountServiceProvider = SuitModuleNoArgFactory.create(builder.suitModule);

    // Most appModule2 bindings go through DoubleCheck.provider. The exceptions are the cache managers,
    // DanmakuController, GiftLocalStore, GlobalConfigStore and UserSessionStore.
    this.provideImLocalDataStoreProvider = DoubleCheck.provider(AppModuleConfigFactory.create(builder.appModule2));

    // Shares suitModule with AccountService but is cached. Its factory receives both the
    // application Context and the cached HttpClient3.
    this.provideUserStateHolderProvider =
        DoubleCheck.provider(
            SuitModuleContextHttpClientFactory.create(
                builder.suitModule, appContextProvider, provideHttpClientProvider));

    this.provideActivityStackManagerProvider =
        DoubleCheck.provider(AppModuleTaskSchedulerFactory.create(builder.appModule2));

    // Needs the Application and HttpClient3 providers, both assigned earlier in this method.
    this.provideTipPopupProvider =
        DoubleCheck.provider(
            AppModuleApplicationStoreFactory.create(
                builder.appModule2, provideApplicationProvider, provideHttpClientProvider));

    // Each CacheManager getter maps to exactly one of these six factories. Pointing a field at a
    // different factory would change which cache callers of that qualifier receive.
    this.provideCacheManagerProvider =
        AppModuleCacheFactory.create(builder.appModule2, packageContextProvider);

    this.provideImCacheManagerProvider =
        AppModuleImCacheFactory.create(builder.appModule2, packageContextProvider);

    this.provideDefaultCacheManagerProvider =
        AppModuleDefaultCacheFactory.create(builder.appModule2, packageContextProvider);

    this.providePackageNameCacheManagerProvider =
        AppModulePackageNameCacheFactory.create(builder.appModule2, packageContextProvider);

    this.provideCompatCacheManagerProvider =
        AppModuleCompatCacheFactory.create(builder.appModule2, packageContextProvider);

    this.provideTestCacheManagerProvider =
        AppModuleTestCacheFactory.create(builder.appModule2, packageContextProvider);

    this.provideMmkvCacheStoreProvider =
        DoubleCheck.provider(AppModuleMmkvCacheFactory.create(builder.appModule2));

    this.provideDialogFactoryProvider =
        DoubleCheck.provider(AppModuleKeyValueStoreFactory.create(builder.appModule2));

    this.provideLoggerProvider =
        DoubleCheck.provider(AppModuleSettingsStoreFactory.create(builder.appModule2));

    this.provideToolbarControllerProvider =
        DoubleCheck.provider(AppModuleToolbarControllerFactory.create(builder.appModule2));

    // The factory class name here does not name the bound type. The Provider<DanmakuController>
    // field decides that, and getDanmakuController() reads it without caching.
    this.provideDanmakuControllerProvider =
        AppModuleLoggerFactory.create(builder.appModule2);

    this.providePermissionRequestBuilderContractProvider =
        DoubleCheck.provider(AppModuleClockFactory.create(builder.appModule2));

    this.provideSettingsProviderProvider =
        DoubleCheck.provider(
            AppModuleContextHelperFactory.create(builder.appModule2, appContextProvider));

    // Backs the @Named("ai_pai") DaoSession2. It is cached and built with the application Context.
    this.providePriveTixDaoSessionProvider =
        DoubleCheck.provider(AppModulePriveTixStoreFactory.create(builder.appModule2, appContextProvider));

    this.provideTextProcessorProvider =
        DoubleCheck.provider(AppModuleNetworkMonitorFactory.create(builder.appModule2));

    // This factory and the next two take only appModule2, with no Context or client provider.
    this.provideGiftLocalStoreProvider =
        AppModuleFlagSetFactory.create(builder.appModule2);

    this.provideGlobalConfigStoreProvider =
        AppModuleLaunchStateFactory.create(builder.appModule2);

    this.provideUserSessionStoreProvider =
        AppModuleSessionStateFactory.create(builder.appModule2);

    this.provideOptionPickerProvider =
        DoubleCheck.provider(AppModuleOptionPickerFactory.create(builder.appModule2, appContextProvider));

    this.provideTextHelperProvider =
        DoubleCheck.provider(AppModuleTrackerFactory.create(builder.appModule2));

    this.provideAdOpenHandlerProvider =
        DoubleCheck.provider(AppModuleAccountStoreFactory.create(builder.appModule2));

    this.provideAppEventHandlerProvider =
        DoubleCheck.provider(AppModuleNotifierFactory.create(builder.appModule2));

    this.provideAppConfigProviderProvider =
        DoubleCheck.provider(AppModuleAppContextHelperFactory.create(builder.appModule2, appContextProvider));

    // Same inputs as UserStateHolder (suitModule, application Context, HttpClient3), but a
    // separate factory and a separate cached instance.
    this.provideIntCounterProvider =
        DoubleCheck.provider(
            SuitModuleAltContextHttpClientFactory.create(
                builder.suitModule, appContextProvider, provideHttpClientProvider));

    this.provideStatisticsReporterProvider =
        DoubleCheck.provider(AppModuleUpdaterFactory.create(builder.appModule2));

    this.provideExposureTrackerProvider =
        DoubleCheck.provider(AppModuleRouterFactory.create(builder.appModule2));

    // Depends only on builder.appModule, so it could sit anywhere in this method.
    this.provideExtraServiceProvider = ProvideExtraServiceFactory.create(builder.appModule);

    this.provideVoiceRoomContextHandlerProvider = ComponentVoiceRoomContextHandlerFactory.create(builder.appModule);
  }

  /**
   * getAppContext() and getPackageContext() both return cached objects, but from different
   * bindings, so they need not be the same Context.
   */
  @Override
  public Context getAppContext() {
    return appContextProvider.get();
  }

  @Override
  public Context getPackageContext() {
    return packageContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public HttpClient3 getDependency() {
    return provideHttpClientProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    return provideImageLoaderProvider.get();
  }

  @Override
  public JsonService getJsonService() {
    return provideJsonServiceProvider.get();
  }

  /**
   * Returns the same cached JsonEngine that the JsonParser members injector was built from.
   */
  @Override
  public JsonEngine getJsonEngine() {
    return provideJsonEngineProvider.get();
  }

  /**
   * Not cached: every call runs AppModule.provideDialogManagerHolder() through its factory and
   * null check. A caller that needs one shared object must keep the reference itself.
   */
  @Override
  public DialogManagerHolder getDialogManagerHolder() {
    return provideDialogManagerHolderProvider.get();
  }

  @Override
  public AdSplashController getAdSplashController() {
    return provideAdSplashControllerProvider.get();
  }

  @Override
  public CoreService getCoreService() {
    return provideCoreServiceProvider.get();
  }

  @Override
  public AppNavigator getAppNavigator() {
    return provideAppNavigatorProvider.get();
  }

  @Override
  public CommonService getCommonService() {
    return provideCommonServiceProvider.get();
  }

  @Override
  public InputCallback2 getInputCallback() {
    return provideInputCallbackProvider.get();
  }

  @Override
  public DanmakuDialogController getDanmakuDialogController() {
    return provideDanmakuDialogControllerProvider.get();
  }

  @Override
  public VideoDetailController getVideoDetailController() {
    return provideVideoDetailControllerProvider.get();
  }

  @Override
  public AdDisplayController getAdDisplayController() {
    return provideAdDisplayControllerProvider.get();
  }

  @Override
  public ActivityRouter getActivityRouter() {
    return provideActivityRouterProvider.get();
  }

  @Override
  public DanmakuHost getDanmakuHost() {
    return provideDanmakuHostProvider.get();
  }

  @Override
  public DialogLauncher getDialogLauncher() {
    return provideDialogLauncherProvider.get();
  }

  @Override
  public VideoCardPresenter getVideoCardPresenter() {
    return provideVideoCardPresenterProvider.get();
  }

  @Override
  public MediaModule2 getMediaModule() {
    return provideMediaModuleProvider.get();
  }

  @Override
  public DynamicCommentLoader getDynamicCommentLoader() {
    return provideDynamicCommentLoaderProvider.get();
  }

  @Override
  public ShareNavigator getShareNavigator() {
    return provideShareNavigatorProvider.get();
  }

  @Override
  public SharedService getSharedService() {
    return provideSharedServiceProvider.get();
  }

  @Override
  public HostService getHostService() {
    return provideHostServiceProvider.get();
  }

  @Override
  public CommentHost getCommentHost() {
    return provideCommentHostProvider.get();
  }

  @Override
  public OrderModule getOrderModule() {
    return provideOrderModuleProvider.get();
  }

  @Override
  public GiftNavigator getGiftNavigator() {
    return provideGiftNavigatorProvider.get();
  }

  @Override
  public PromotionCouponView2 getPromotionCouponView() {
    return providePromotionCouponViewProvider.get();
  }

  @Override
  public VoiceRoomNavigator getVoiceRoomNavigator() {
    return provideVoiceRoomNavigatorProvider.get();
  }

  @Override
  public PresaleNavigator getPresaleNavigator() {
    return providePresaleNavigatorProvider.get();
  }

  @Override
  public ImModule3 getImModule() {
    return provideImModuleProvider.get();
  }

  @Override
  public CommentReplyRepository getCommentRepository() {
    return provideCommentRepositoryProvider.get();
  }

  @Override
  public RankView getRankView() {
    return provideRankViewProvider.get();
  }

  /**
   * Uncached, so each call asks SuitModule for an AccountService again.
   */
  @Override
  public AccountService getAccountService() {
    return provideAccountServiceProvider.get();
  }

  @Override
  public ImLocalDataStore getImLocalDataStore() {
    return provideImLocalDataStoreProvider.get();
  }

  @Override
  public UserStateHolder getUserStateHolder() {
    return provideUserStateHolderProvider.get();
  }

  @Override
  public ActivityStackManager getActivityStackManager() {
    return provideActivityStackManagerProvider.get();
  }

  @Override
  public TipPopup getTipPopup() {
    return provideTipPopupProvider.get();
  }

  /**
   * Each CacheManager getter calls its factory anew, and nothing in this class stores the result.
   */
  @Override
  public CacheManager getCacheManager() {
    return provideCacheManagerProvider.get();
  }

  @Override
  public CacheManager getImCacheManager() {
    return provideImCacheManagerProvider.get();
  }

  @Override
  public CacheManager getDefaultCacheManager() {
    return provideDefaultCacheManagerProvider.get();
  }

  @Override
  public CacheManager getPackageNameCacheManager() {
    return providePackageNameCacheManagerProvider.get();
  }

  @Override
  public CacheManager getCompatCacheManager() {
    return provideCompatCacheManagerProvider.get();
  }

  @Override
  public CacheManager getTestCacheManager() {
    return provideTestCacheManagerProvider.get();
  }

  /**
   * Cached, so repeated calls return one CacheStore per component.
   */
  @Override
  public CacheStore getMmkvCacheStore() {
    return provideMmkvCacheStoreProvider.get();
  }

  @Override
  public DialogFactory getDialogFactory() {
    return provideDialogFactoryProvider.get();
  }

  @Override
  public Logger3 getLogger() {
    return provideLoggerProvider.get();
  }

  @Override
  public ToolbarController getToolbarController() {
    return provideToolbarControllerProvider.get();
  }

  @Override
  public DanmakuController getDanmakuController() {
    return provideDanmakuControllerProvider.get();
  }

  @Override
  public PermissionRequestBuilderContract getPermissionRequestBuilderContract() {
    return providePermissionRequestBuilderContractProvider.get();
  }

  @Override
  public SettingsProvider getSettingsProvider() {
    return provideSettingsProviderProvider.get();
  }

  @Override
  public DaoSession2 getPriveTixDaoSession() {
    return providePriveTixDaoSessionProvider.get();
  }

  @Override
  public TextProcessor getTextProcessor() {
    return provideTextProcessorProvider.get();
  }

  @Override
  public GiftLocalStore getGiftLocalStore() {
    return provideGiftLocalStoreProvider.get();
  }

  @Override
  public GlobalConfigStore getGlobalConfigStore() {
    return provideGlobalConfigStoreProvider.get();
  }

  @Override
  public UserSessionStore getUserSessionStore() {
    return provideUserSessionStoreProvider.get();
  }

  @Override
  public OptionPicker getOptionPicker() {
    return provideOptionPickerProvider.get();
  }

  @Override
  public TextHelper getTextHelper() {
    return provideTextHelperProvider.get();
  }

  @Override
  public AdOpenHandler2 getAdOpenHandler() {
    return provideAdOpenHandlerProvider.get();
  }

  @Override
  public AppEventHandler getAppEventHandler() {
    return provideAppEventHandlerProvider.get();
  }

  @Override
  public AppConfigProvider getAppConfigProvider() {
    return provideAppConfigProviderProvider.get();
  }

  @Override
  public IntCounter getIntCounter() {
    return provideIntCounterProvider.get();
  }

  @Override
  public StatisticsReporter getStatisticsReporter() {
    return provideStatisticsReporterProvider.get();
  }

  @Override
  public ExposureTracker getExposureTracker() {
    return provideExposureTrackerProvider.get();
  }

  @Override
  public ExtraService getExtraService() {
    return provideExtraServiceProvider.get();
  }

  @Override
  public VoiceRoomContextHandler getVoiceRoomContextHandler() {
    return provideVoiceRoomContextHandlerProvider.get();
  }

  /**
   * Holds module instances until build(). build() writes its defaults back into these fields, so a
   * second build() on the same Builder gives a new component that reuses those module objects.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private AppModule4 appModule4;

    private ContextModule contextModule;

    private HttpClientModule httpClientModule;

    private SuitModule suitModule;

    private AppModule appModule;

    private AppModule2 appModule2;


    private Builder() {}

    /**
     * Checks the three modules that have no default, in this order, and throws
     * IllegalStateException naming the first one missing. For example, with only applicationModule
     * set, the message names ContextModule even if HttpClientModule is also unset.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (httpClientModule == null) {
        throw new IllegalStateException(HttpClientModule.class.getCanonicalName() + " must be set");
      }
      // The remaining four modules get a new default instance only when unset. A module passed in
      // through its setter is kept.
      if (appModule4 == null) {
        this.appModule4 = new AppModule4();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (suitModule == null) {
        this.suitModule = new SuitModule();
      }
      if (appModule2 == null) {
        this.appModule2 = new AppModule2();
      }
      // Every module field is non-null at this point, and the constructor builds all providers
      // from them.
      return new DaggerAppComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder emptyAppModule(EmptyAppModule appModule) {
      // The argument goes to Preconditions.checkNotNull and is then dropped; the builder has no field for it.
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Every setter passes its argument through Preconditions.checkNotNull and returns this for chaining. Calling a
     * setter again replaces the module set before.
     */
    public Builder appModule4(AppModule4 appModule4) {
      this.appModule4 = Preconditions.checkNotNull(appModule4);
      return this;
    }

    /**
     * contextModule, applicationModule and httpClientModule are required. build() throws
     * IllegalStateException if any of them was never set.
     */
    public Builder contextModule(ContextModule module) {
      this.contextModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder applicationModule(ApplicationModule module) {
      this.applicationModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder httpClientModule(HttpClientModule module) {
      this.httpClientModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * suitModule, appModule and appModule2 are optional, like appModule4. Without them build()
     * uses new instances.
     */
    public Builder suitModule(SuitModule suitModule) {
      this.suitModule = Preconditions.checkNotNull(suitModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appModule2(AppModule2 appModule2) {
      this.appModule2 = Preconditions.checkNotNull(appModule2);
      return this;
    }
  }
}
