/*
 * Builds the object graph for the theme-opening activities on top of a parent AppComponent, which
 * must be handed to the builder before build() is called. The private constructor runs initialize
 * once. That step wraps each parent getter in a small Provider that asks the parent again on every
 * get() and rejects a null result, and the component's own getters pass straight through to those
 * providers. Only the theme part creates anything new: a UserCenterRepository from the app context
 * and HTTP client, a ThemeServiceManager from that repository, two presenters from the manager,
 * and members injectors that hand the presenters to the step-one and step-three activities. The
 * expected call order is builder(), appComponent(...), build(), then the getters or the inject
 * methods; the provider fields are written only inside initialize.
 */
package unnamed;

import dagger.internal.Preconditions;
import android.app.Application;
import android.content.Context;

import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepThreeActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Implements OpenThemeComponent, so code that holds only that interface gets the parent's objects
 * through 67 pass-through getters, plus injectStepOne and injectStepThree for the two theme
 * activities. Instances come only from ComponentBuilder.build(), because the constructor is
 * private.
 */
public final class DaggerAppComponent2 implements OpenThemeComponent {
  /**
   * Wraps the parent's getAppContext(). Besides backing getAppContext() here, it is one of the two
   * inputs passed to UserCenterRepositoryFactory in initialize, so the repository's Context comes
   * from this same source.
   */
  private Provider<Context> appContextProvider;

  /**
   * A second, separate Context source, filled by the nested class AppContextProvider, which calls
   * the parent's getPackageContext() rather than getAppContext(). Passing this field where
   * appContextProvider is expected would hand the package context to that consumer instead.
   */
  private Provider<Context> packageContextProvider;

  private Provider<Application> applicationProvider;

  /**
   * Wraps the parent's getDependency(), the parent method that yields the HttpClient3. initialize
   * also passes it to UserCenterRepositoryFactory as the repository's HTTP client source.
   */
  private Provider<HttpClient3> httpClient3Provider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<JsonService> jsonServiceProvider;

  private Provider<JsonEngine> jsonEngineProvider;

  private Provider<DialogManagerHolder> dialogManagerHolderProvider;

  private Provider<AdSplashController> adSplashControllerProvider;

  /**
   * Holds the CommonService; its nested class PlatformServiceProvider calls the parent's
   * getCommonService(), so the field name and the type it serves differ.
   */
  private Provider<CommonService> platformServiceProvider;

  private Provider<AppNavigator> appNavigatorProvider;

  private Provider<CoreService> coreServiceProvider;

  private Provider<InputCallback2> inputCallbackProvider;

  private Provider<DanmakuDialogController> danmakuDialogControllerProvider;

  private Provider<VideoDetailController> videoDetailControllerProvider;

  private Provider<AdDisplayController> adDisplayControllerProvider;

  private Provider<ActivityRouter> activityRouterProvider;

  private Provider<DanmakuHost> danmakuHostProvider;

  private Provider<DialogLauncher> dialogLauncherProvider;

  private Provider<VideoCardPresenter> videoCardPresenterProvider;

  private Provider<MediaModule2> mediaModuleProvider;

  private Provider<DynamicCommentLoader> dynamicCommentLoaderProvider;

  private Provider<ShareNavigator> shareNavigatorProvider;

  /**
   * Serves ExtraService from the parent's getExtraService() through the nested
   * ModuleServiceProvider class.
   */
  private Provider<ExtraService> moduleServiceProvider;

  /**
   * Serves HostService from the parent's getHostService() through the nested
   * BusinessServiceProvider class.
   */
  private Provider<HostService> businessServiceProvider;

  private Provider<CommentHost> commentHostProvider;

  private Provider<OrderModule> orderModuleProvider;

  /**
   * Serves GiftNavigator; its nested class ComponentHelperProvider reads the parent's
   * getGiftNavigator().
   */
  private Provider<GiftNavigator> componentHelperProvider;

  private Provider<PromotionCouponView2> promotionCouponViewProvider;

  private Provider<VoiceRoomNavigator> voiceRoomNavigatorProvider;

  private Provider<PresaleNavigator> presaleNavigatorProvider;

  private Provider<ImModule3> imModule3Provider;

  private Provider<CommentReplyRepository> commentRepositoryProvider;

  private Provider<RankView> rankViewProvider;

  private Provider<AccountService> accountServiceProvider;

  private Provider<ImLocalDataStore> imLocalDataStoreProvider;

  private Provider<UserStateHolder> userStateHolderProvider;

  private Provider<ActivityStackManager> activityStackManagerProvider;

  /**
   * Serves TipPopup; its nested class SupportServiceProvider reads the parent's getTipPopup().
   */
  private Provider<TipPopup> supportServiceProvider;

  /**
   * Wraps the parent's getCacheManager(). Of the six CacheManager providers, this is the one
   * handed to OpenThemeStepOneInjector, so the step-one activity is wired to the same source that
   * getCacheManager() uses.
   */
  private Provider<CacheManager> cacheManagerProvider;

  /**
   * This field and the four after it share the CacheManager type with cacheManagerProvider, so the
   * compiler cannot catch a mix-up between them. Each maps to one parent getter: Two to
   * getImCacheManager, Three to getDefaultCacheManager, Four to getPackageNameCacheManager, Five
   * to getCompatCacheManager, and Six to getTestCacheManager.
   */
  private Provider<CacheManager> cacheManagerTwoProvider;

  private Provider<CacheManager> cacheManagerThreeProvider;

  private Provider<CacheManager> cacheManagerFourProvider;

  private Provider<CacheManager> cacheManagerFiveProvider;

  private Provider<CacheManager> cacheManagerSixProvider;

  private Provider<CacheStore> cacheStoreProvider;

  private Provider<DialogFactory> dialogFactoryProvider;

  private Provider<Logger3> logger3Provider;

  private Provider<ToolbarController> toolbarControllerProvider;

  private Provider<DanmakuController> danmakuControllerProvider;

  private Provider<PermissionRequestBuilderContract> permissionRequestBuilderContractProvider;

  private Provider<SettingsProvider> settingsProviderProvider;

  private Provider<DaoSession2> daoSession2Provider;

  private Provider<TextProcessor> textProcessorProvider;

  private Provider<GiftLocalStore> giftLocalStoreProvider;

  private Provider<GlobalConfigStore> globalConfigStoreProvider;

  private Provider<UserSessionStore> userSessionStoreProvider;

  /**
   * Serves OptionPicker; its nested class ContentManagerProvider reads the parent's
   * getOptionPicker().
   */
  private Provider<OptionPicker> contentManagerProvider;

  private Provider<TextHelper> textHelperProvider;

  private Provider<AdOpenHandler2> adOpenHandler2Provider;

  private Provider<AppEventHandler> appEventHandlerProvider;

  private Provider<AppConfigProvider> appConfigProviderProvider;

  private Provider<IntCounter> intCounterProvider;

  private Provider<StatisticsReporter> statisticsReporterProvider;

  private Provider<ExposureTracker> exposureTrackerProvider;

  private Provider<SharedService> sharedServiceProvider;

  private Provider<VoiceRoomContextHandler> voiceRoomContextHandlerProvider;

  /**
   * Unlike the fields above, this provider does not read from the parent.
   * UserCenterRepositoryFactory builds it from appContextProvider and httpClient3Provider, and it
   * is the root of the theme chain that follows.
   */
  private Provider<UserCenterRepository> userCenterRepositoryProvider;

  /**
   * Built from userCenterRepositoryProvider and handed to both presenter injectors, so
   * ThemeServicePresenter and ThemeServiceApplyPresenter both draw their ThemeServiceManager
   * through this one provider.
   */
  private Provider<ThemeServiceManager> themeServiceManagerProvider;

  /**
   * Created by ThemeStepTwoInjector from themeServiceManagerProvider, and it is the only argument
   * ThemeStepTwoFactory receives when themeServicePresenterProvider is built.
   */
  private MembersInjector<ThemeServicePresenter> themeServicePresenterMembersInjector;

  /**
   * Source of the ThemeServicePresenter that OpenThemeStepOneInjector places into the step-one
   * activity.
   */
  private Provider<ThemeServicePresenter> themeServicePresenterProvider;

  /**
   * Performs the injection behind injectStepOne, drawing on themeServicePresenterProvider and
   * cacheManagerProvider.
   */
  private MembersInjector<OpenThemeStepOneActivity> openThemeStepOneMembersInjector;

  /**
   * Counterpart of themeServicePresenterMembersInjector for ThemeServiceApplyPresenter, also built
   * from themeServiceManagerProvider. It is the only argument ThemeStepThreeFactory receives.
   */
  private MembersInjector<ThemeServiceApplyPresenter> themeServiceApplyPresenterMembersInjector;

  /**
   * Source of the ThemeServiceApplyPresenter that OpenThemeStepThreeInjector places into the
   * step-three activity.
   */
  private Provider<ThemeServiceApplyPresenter> themeServiceApplyPresenterProvider;

  /**
   * Performs the injection behind injectStepThree. Unlike the step-one injector it takes no
   * CacheManager, only the apply presenter provider.
   */
  private MembersInjector<OpenThemeStepThreeActivity> openThemeStepThreeMembersInjector;

  /**
   * Private, so the only way in is ComponentBuilder.build(), which passes itself after confirming
   * appComponent is set. All wiring happens here once, so later getter calls do no setup work in
   * this class.
   */
  private DaggerAppComponent2(ComponentBuilder builder) {
    // build() always passes this, so the builder is non-null on the only shown path. The assert is
    // evaluated only when assertions are enabled on the JVM.
    assert builder != null;
    // The nested providers capture builder.appComponent during this call. Later calls to
    // appComponent(...) on the same builder therefore do not reach a component that has already
    // been built.
    initialize(builder);
  }

  /**
   * Each call yields an independent builder with no parent set yet.
   */
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  /**
   * Assigns every field in dependency order: first the 67 parent-backed providers, then the theme
   * chain. Each factory in the chain receives the provider fields as they stand at that moment.
   */
  private void initialize(final ComponentBuilder builder) {
    // Each parent-backed provider only stores the AppComponent reference here and makes no call to
    // the parent. The parent is asked on each later get().
    this.appContextProvider = new ContextProvider(builder.appComponent);
    this.packageContextProvider = new AppContextProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.httpClient3Provider = new HttpClientProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.jsonServiceProvider = new JsonServiceProvider(builder.appComponent);
    this.jsonEngineProvider = new JsonEngineProvider(builder.appComponent);
    this.dialogManagerHolderProvider = new DialogManagerHolderProvider(builder.appComponent);
    this.adSplashControllerProvider = new AdSplashControllerProvider(builder.appComponent);
    this.platformServiceProvider = new PlatformServiceProvider(builder.appComponent);
    this.appNavigatorProvider = new AppNavigatorProvider(builder.appComponent);
    this.coreServiceProvider = new CoreServiceProvider(builder.appComponent);
    this.inputCallbackProvider = new InputCallbackProvider(builder.appComponent);
    this.danmakuDialogControllerProvider = new DanmakuDialogControllerProvider(builder.appComponent);
    this.videoDetailControllerProvider = new VideoDetailControllerProvider(builder.appComponent);
    this.adDisplayControllerProvider = new AdDisplayControllerProvider(builder.appComponent);
    this.activityRouterProvider = new ActivityRouterProvider(builder.appComponent);
    this.danmakuHostProvider = new DanmakuHostProvider(builder.appComponent);
    this.dialogLauncherProvider = new DialogLauncherProvider(builder.appComponent);
    this.videoCardPresenterProvider = new VideoCardPresenterProvider(builder.appComponent);
    this.mediaModuleProvider = new MediaModuleProvider(builder.appComponent);
    this.dynamicCommentLoaderProvider = new DynamicCommentLoaderProvider(builder.appComponent);
    this.shareNavigatorProvider = new ShareNavigatorProvider(builder.appComponent);
    this.moduleServiceProvider = new ModuleServiceProvider(builder.appComponent);
    this.businessServiceProvider = new BusinessServiceProvider(builder.appComponent);
    this.commentHostProvider = new CommentHostProvider(builder.appComponent);
    this.orderModuleProvider = new OrderModuleProvider(builder.appComponent);
    this.componentHelperProvider = new ComponentHelperProvider(builder.appComponent);
    this.promotionCouponViewProvider = new PromotionCouponViewProvider(builder.appComponent);
    this.voiceRoomNavigatorProvider = new VoiceRoomNavigatorProvider(builder.appComponent);
    this.presaleNavigatorProvider = new PresaleNavigatorProvider(builder.appComponent);
    this.imModule3Provider = new ImModuleProvider(builder.appComponent);
    this.commentRepositoryProvider = new CommentRepositoryProvider(builder.appComponent);
    this.rankViewProvider = new RankViewProvider(builder.appComponent);
    this.accountServiceProvider = new AccountServiceProvider(builder.appComponent);
    this.imLocalDataStoreProvider = new ImLocalDataStoreProvider(builder.appComponent);
    this.userStateHolderProvider = new UserStateHolderProvider(builder.appComponent);
    this.activityStackManagerProvider = new ActivityStackManagerProvider(builder.appComponent);
    this.supportServiceProvider = new SupportServiceProvider(builder.appComponent);
    // Must be assigned before OpenThemeStepOneInjector.create further down, because that call
    // receives this field's current value. If it were moved after that call, the injector would be
    // given null.
    this.cacheManagerProvider = new CacheManagerProvider(builder.appComponent);
    this.cacheManagerTwoProvider = new CacheManagerTwoProvider(builder.appComponent);
    this.cacheManagerThreeProvider = new CacheManagerThreeProvider(builder.appComponent);
    this.cacheManagerFourProvider = new CacheManagerFourProvider(builder.appComponent);
    this.cacheManagerFiveProvider = new CacheManagerFiveProvider(builder.appComponent);
    this.cacheManagerSixProvider = new CacheManagerSixProvider(builder.appComponent);
    this.cacheStoreProvider = new CacheStoreProvider(builder.appComponent);
    this.dialogFactoryProvider = new DialogFactoryProvider(builder.appComponent);
    this.logger3Provider = new LoggerProvider(builder.appComponent);
    this.toolbarControllerProvider = new ToolbarControllerProvider(builder.appComponent);
    this.danmakuControllerProvider = new DanmakuControllerProvider(builder.appComponent);
    this.permissionRequestBuilderContractProvider = new PermissionRequestBuilderContractProvider(builder.appComponent);
    this.settingsProviderProvider = new SettingsProviderProvider(builder.appComponent);
    this.daoSession2Provider = new DaoSessionProvider(builder.appComponent);
    this.textProcessorProvider = new TextProcessorProvider(builder.appComponent);
    this.giftLocalStoreProvider = new GiftLocalStoreProvider(builder.appComponent);
    this.globalConfigStoreProvider = new GlobalConfigStoreProvider(builder.appComponent);
    this.userSessionStoreProvider = new UserSessionStoreProvider(builder.appComponent);
    this.contentManagerProvider = new ContentManagerProvider(builder.appComponent);
    this.textHelperProvider = new TextHelperProvider(builder.appComponent);
    this.adOpenHandler2Provider = new AdOpenHandlerProvider(builder.appComponent);
    this.appEventHandlerProvider = new AppEventHandlerProvider(builder.appComponent);
    this.appConfigProviderProvider = new AppConfigProviderProvider(builder.appComponent);
    this.intCounterProvider = new IntCounterProvider(builder.appComponent);
    this.statisticsReporterProvider = new StatisticsReporterProvider(builder.appComponent);
    this.exposureTrackerProvider = new ExposureTrackerProvider(builder.appComponent);
    this.sharedServiceProvider = new SharedServiceProvider(builder.appComponent);
    this.voiceRoomContextHandlerProvider = new VoiceRoomContextHandlerProvider(builder.appComponent);
    // Provider fields are passed by value here, so appContextProvider and httpClient3Provider must
    // already be set. MembersInjectors.noOp() supplies an injector that sets no fields, so the
    // repository's only inputs are the two providers passed after it.
    this.userCenterRepositoryProvider = UserCenterRepositoryFactory.create(
        MembersInjectors.<UserCenterRepository>noOp(),
        appContextProvider,
        httpClient3Provider);

    // Depends only on the repository provider, so it has to come after it. The same manager
    // provider then feeds both presenter injectors.
    this.themeServiceManagerProvider =
        ThemeServiceManagerFactory.create(userCenterRepositoryProvider);
    // The presenter's members injector is created before its provider because ThemeStepTwoFactory
    // takes the injector as its only argument.
    this.themeServicePresenterMembersInjector =
        ThemeStepTwoInjector.create(themeServiceManagerProvider);
    // Wraps the injector into the provider from which OpenThemeStepOneInjector will draw
    // presenters.
    this.themeServicePresenterProvider =
        ThemeStepTwoFactory.create(themeServicePresenterMembersInjector);
    // Takes the presenter provider just built and cacheManagerProvider, the getCacheManager()
    // source, rather than any of the five other CacheManager providers.
    this.openThemeStepOneMembersInjector =
        OpenThemeStepOneInjector.create(themeServicePresenterProvider, cacheManagerProvider);
    // Same shape as the step-one chain: manager to apply-presenter injector, to provider, to
    // activity injector. Each step needs the previous field already set.
    this.themeServiceApplyPresenterMembersInjector =
        ThemeStepThreeInjector.create(themeServiceManagerProvider);
    this.themeServiceApplyPresenterProvider =
        ThemeStepThreeFactory.create(themeServiceApplyPresenterMembersInjector);
    // The last assignment in initialize; after it, every field that injectStepOne and
    // injectStepThree read has been assigned.
    this.openThemeStepThreeMembersInjector =
        OpenThemeStepThreeInjector.create(themeServiceApplyPresenterProvider);
  }

  /**
   * Like every getter here, returns whatever the parent's matching getter returns at call time,
   * after a null check. No value is cached in this component.
   */
  @Override
  public Context getAppContext() {
    return appContextProvider.get();
  }

  /**
   * Resolves through packageContextProvider, so this returns the parent's getPackageContext()
   * result, which is a separate call from getAppContext().
   */
  @Override
  public Context getPackageContext() {
    return packageContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  /**
   * Reaches the parent's getDependency() through HttpClientProvider. A null there throws
   * NullPointerException with the shared message rather than being returned.
   */
  @Override
  public HttpClient3 getDependency() {
    return httpClient3Provider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public JsonService getJsonService() {
    return jsonServiceProvider.get();
  }

  @Override
  public JsonEngine getJsonEngine() {
    return jsonEngineProvider.get();
  }

  @Override
  public DialogManagerHolder getDialogManagerHolder() {
    return dialogManagerHolderProvider.get();
  }

  @Override
  public AdSplashController getAdSplashController() {
    return adSplashControllerProvider.get();
  }

  /**
   * Trace: getCommonService() calls platformServiceProvider.get(), which is a
   * PlatformServiceProvider calling appComponent.getCommonService(). The result passes the null
   * check and is returned unchanged.
   */
  @Override
  public CommonService getCommonService() {
    return platformServiceProvider.get();
  }

  @Override
  public AppNavigator getAppNavigator() {
    return appNavigatorProvider.get();
  }

  @Override
  public CoreService getCoreService() {
    return coreServiceProvider.get();
  }

  @Override
  public InputCallback2 getInputCallback() {
    return inputCallbackProvider.get();
  }

  @Override
  public DanmakuDialogController getDanmakuDialogController() {
    return danmakuDialogControllerProvider.get();
  }

  @Override
  public VideoDetailController getVideoDetailController() {
    return videoDetailControllerProvider.get();
  }

  @Override
  public AdDisplayController getAdDisplayController() {
    return adDisplayControllerProvider.get();
  }

  @Override
  public ActivityRouter getActivityRouter() {
    return activityRouterProvider.get();
  }

  @Override
  public DanmakuHost getDanmakuHost() {
    return danmakuHostProvider.get();
  }

  @Override
  public DialogLauncher getDialogLauncher() {
    return dialogLauncherProvider.get();
  }

  @Override
  public VideoCardPresenter getVideoCardPresenter() {
    return videoCardPresenterProvider.get();
  }

  /**
   * Answered by mediaModuleProvider, whose nested class MediaModuleProvider reads the parent's
   * getMediaModule() and yields a MediaModule2.
   */
  @Override
  public MediaModule2 getMediaModule() {
    return mediaModuleProvider.get();
  }

  @Override
  public DynamicCommentLoader getDynamicCommentLoader() {
    return dynamicCommentLoaderProvider.get();
  }

  @Override
  public ShareNavigator getShareNavigator() {
    return shareNavigatorProvider.get();
  }

  /**
   * Answered by moduleServiceProvider, that is, the parent's getExtraService().
   */
  @Override
  public ExtraService getExtraService() {
    return moduleServiceProvider.get();
  }

  /**
   * Answered by businessServiceProvider, that is, the parent's getHostService().
   */
  @Override
  public HostService getHostService() {
    return businessServiceProvider.get();
  }

  @Override
  public CommentHost getCommentHost() {
    return commentHostProvider.get();
  }

  @Override
  public OrderModule getOrderModule() {
    return orderModuleProvider.get();
  }

  /**
   * Answered by componentHelperProvider, that is, the parent's getGiftNavigator().
   */
  @Override
  public GiftNavigator getGiftNavigator() {
    return componentHelperProvider.get();
  }

  @Override
  public PromotionCouponView2 getPromotionCouponView() {
    return promotionCouponViewProvider.get();
  }

  @Override
  public VoiceRoomNavigator getVoiceRoomNavigator() {
    return voiceRoomNavigatorProvider.get();
  }

  @Override
  public PresaleNavigator getPresaleNavigator() {
    return presaleNavigatorProvider.get();
  }

  /**
   * Answered by imModule3Provider, built from the nested ImModuleProvider, which reads the
   * parent's getImModule().
   */
  @Override
  public ImModule3 getImModule() {
    return imModule3Provider.get();
  }

  @Override
  public CommentReplyRepository getCommentRepository() {
    return commentRepositoryProvider.get();
  }

  @Override
  public RankView getRankView() {
    return rankViewProvider.get();
  }

  @Override
  public AccountService getAccountService() {
    return accountServiceProvider.get();
  }

  @Override
  public ImLocalDataStore getImLocalDataStore() {
    return imLocalDataStoreProvider.get();
  }

  @Override
  public UserStateHolder getUserStateHolder() {
    return userStateHolderProvider.get();
  }

  @Override
  public ActivityStackManager getActivityStackManager() {
    return activityStackManagerProvider.get();
  }

  /**
   * Answered by supportServiceProvider, that is, the parent's getTipPopup().
   */
  @Override
  public TipPopup getTipPopup() {
    return supportServiceProvider.get();
  }

  /**
   * Same source as the CacheManager wired into the step-one activity: both go through
   * cacheManagerProvider and the parent's getCacheManager().
   */
  @Override
  public CacheManager getCacheManager() {
    return cacheManagerProvider.get();
  }

  /**
   * Example: getImCacheManager() calls cacheManagerTwoProvider.get(), which is a
   * CacheManagerTwoProvider calling appComponent.getImCacheManager(). The numbered field names do
   * not match the getter names, so follow the nested class to see which parent method is used.
   */
  @Override
  public CacheManager getImCacheManager() {
    return cacheManagerTwoProvider.get();
  }

  /**
   * Routed through cacheManagerThreeProvider to the parent's getDefaultCacheManager().
   */
  @Override
  public CacheManager getDefaultCacheManager() {
    return cacheManagerThreeProvider.get();
  }

  /**
   * Routed through cacheManagerFourProvider to the parent's getPackageNameCacheManager().
   */
  @Override
  public CacheManager getPackageNameCacheManager() {
    return cacheManagerFourProvider.get();
  }

  /**
   * Routed through cacheManagerFiveProvider to the parent's getCompatCacheManager().
   */
  @Override
  public CacheManager getCompatCacheManager() {
    return cacheManagerFiveProvider.get();
  }

  /**
   * Routed through cacheManagerSixProvider to the parent's getTestCacheManager().
   */
  @Override
  public CacheManager getTestCacheManager() {
    return cacheManagerSixProvider.get();
  }

  /**
   * Backed by cacheStoreProvider. The return type is CacheStore, not CacheManager, so it stands
   * apart from the six cache manager getters.
   */
  @Override
  public CacheStore getMmkvCacheStore() {
    return cacheStoreProvider.get();
  }

  @Override
  public DialogFactory getDialogFactory() {
    return dialogFactoryProvider.get();
  }

  @Override
  public Logger3 getLogger() {
    // Answered by logger3Provider, built from the nested LoggerProvider, which reads the parent's
    // getLogger() and yields a Logger3.
    return logger3Provider.get();
  }

  @Override
  public ToolbarController getToolbarController() {
    return toolbarControllerProvider.get();
  }

  @Override
  public DanmakuController getDanmakuController() {
    return danmakuControllerProvider.get();
  }

  @Override
  public PermissionRequestBuilderContract getPermissionRequestBuilderContract() {
    return permissionRequestBuilderContractProvider.get();
  }

  @Override
  public SettingsProvider getSettingsProvider() {
    return settingsProviderProvider.get();
  }

  /**
   * Backed by daoSession2Provider, whose nested DaoSessionProvider calls the parent getter of the
   * same name.
   */
  @Override
  public DaoSession2 getPriveTixDaoSession() {
    return daoSession2Provider.get();
  }

  @Override
  public TextProcessor getTextProcessor() {
    return textProcessorProvider.get();
  }

  @Override
  public GiftLocalStore getGiftLocalStore() {
    return giftLocalStoreProvider.get();
  }

  @Override
  public GlobalConfigStore getGlobalConfigStore() {
    return globalConfigStoreProvider.get();
  }

  @Override
  public UserSessionStore getUserSessionStore() {
    return userSessionStoreProvider.get();
  }

  /**
   * Answered by contentManagerProvider, that is, the parent's getOptionPicker().
   */
  @Override
  public OptionPicker getOptionPicker() {
    return contentManagerProvider.get();
  }

  @Override
  public TextHelper getTextHelper() {
    return textHelperProvider.get();
  }

  @Override
  public AdOpenHandler2 getAdOpenHandler() {
    return adOpenHandler2Provider.get();
  }

  @Override
  public AppEventHandler getAppEventHandler() {
    return appEventHandlerProvider.get();
  }

  @Override
  public AppConfigProvider getAppConfigProvider() {
    return appConfigProviderProvider.get();
  }

  @Override
  public IntCounter getIntCounter() {
    return intCounterProvider.get();
  }

  @Override
  public StatisticsReporter getStatisticsReporter() {
    return statisticsReporterProvider.get();
  }

  @Override
  public ExposureTracker getExposureTracker() {
    return exposureTrackerProvider.get();
  }

  @Override
  public SharedService getSharedService() {
    return sharedServiceProvider.get();
  }

  @Override
  public VoiceRoomContextHandler getVoiceRoomContextHandler() {
    return voiceRoomContextHandlerProvider.get();
  }

  /**
   * Wires the activity to a ThemeServicePresenter from themeServicePresenterProvider and a
   * CacheManager from cacheManagerProvider. In this component, this call is the only place that
   * sets those members, so make it before the activity reads them.
   */
  @Override
  public void injectStepOne(OpenThemeStepOneActivity target) {
    openThemeStepOneMembersInjector.injectMembers(target);
  }

  /**
   * Sets the step-three activity's members through an injector built only from
   * themeServiceApplyPresenterProvider; no CacheManager is involved on this path.
   */
  @Override
  public void injectStepThree(OpenThemeStepThreeActivity target) {
    openThemeStepThreeMembersInjector.injectMembers(target);
  }

  /**
   * Collects the one required input, the parent AppComponent, and checks it twice:
   * appComponent(...) rejects null, and build() rejects a parent that was never set.
   */
  public static final class ComponentBuilder {
    /**
     * Stays null until appComponent(...) is called; build() treats null as never set.
     */
    private AppComponent appComponent;

    /**
     * Private, so builders come only from DaggerAppComponent2.builder().
     */
    private ComponentBuilder() {
    }

    /**
     * Declared to return OpenThemeComponent, so callers see only the interface's getters and
     * inject methods.
     */
    public OpenThemeComponent build() {
      // Example: builder().build() with no appComponent call reaches this branch and throws
      // IllegalStateException, whose message is AppComponent's canonical name followed by " must
      // be set".
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each call creates a new component, so calling build() twice on one builder yields two
      // components whose providers point at the same parent.
      return new DaggerAppComponent2(this);
    }

    /**
     * @deprecated The module instance is not used by the component; it is only checked for null.
     */
    @Deprecated
    public ComponentBuilder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Null is rejected here with NullPointerException from Preconditions.checkNotNull, so build()
     * can fail only for a missing parent, never a null one. A second call replaces the first
     * parent.
     */
    public ComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Each provider below forwards to the parent AppComponent and rejects null results.
  static class ContextProvider implements Provider<Context> {
    /**
     * Not checked again here. The only AppComponent handed in is builder.appComponent, which
     * appComponent(...) and build() have already required to be non-null.
     */
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Calls the parent on every get(), so callers always see the parent's current answer. A null
      // result throws NullPointerException instead of being returned.
      return Preconditions.checkNotNull(appComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AppContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    AppContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Despite its class name, this reads getPackageContext(), and it backs
      // packageContextProvider, not appContextProvider.
      return Preconditions.checkNotNull(appComponent.getPackageContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // Backs applicationProvider and getApplication(), typed as android.app.Application rather
      // than plain Context like the two providers above.
      return Preconditions.checkNotNull(appComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class HttpClientProvider implements Provider<HttpClient3> {
    private final AppComponent appComponent;

    HttpClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HttpClient3 get() {
      // The parent's getDependency() is the HttpClient3 source. This get() runs both for the
      // component's getDependency() and whenever the repository chain asks httpClient3Provider for
      // a client.
      return Preconditions.checkNotNull(appComponent.getDependency(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ImageLoaderProvider implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return Preconditions.checkNotNull(appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class JsonServiceProvider implements Provider<JsonService> {
    private final AppComponent appComponent;

    JsonServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonService get() {
      return Preconditions.checkNotNull(appComponent.getJsonService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class JsonEngineProvider implements Provider<JsonEngine> {
    private final AppComponent appComponent;

    JsonEngineProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public JsonEngine get() {
      return Preconditions.checkNotNull(appComponent.getJsonEngine(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DialogManagerHolderProvider implements Provider<DialogManagerHolder> {
    private final AppComponent appComponent;

    DialogManagerHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogManagerHolder get() {
      return Preconditions.checkNotNull(appComponent.getDialogManagerHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AdSplashControllerProvider implements Provider<AdSplashController> {
    private final AppComponent appComponent;

    AdSplashControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdSplashController get() {
      return Preconditions.checkNotNull(appComponent.getAdSplashController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class PlatformServiceProvider implements Provider<CommonService> {
    private final AppComponent appComponent;

    PlatformServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonService get() {
      // Reads getCommonService() and yields a CommonService, although the class is named for a
      // platform service; it backs platformServiceProvider.
      return Preconditions.checkNotNull(appComponent.getCommonService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AppNavigatorProvider implements Provider<AppNavigator> {
    private final AppComponent appComponent;

    AppNavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppNavigator get() {
      return Preconditions.checkNotNull(appComponent.getAppNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CoreServiceProvider implements Provider<CoreService> {
    private final AppComponent appComponent;

    CoreServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoreService get() {
      return Preconditions.checkNotNull(appComponent.getCoreService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class InputCallbackProvider implements Provider<InputCallback2> {
    private final AppComponent appComponent;

    InputCallbackProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InputCallback2 get() {
      return Preconditions.checkNotNull(appComponent.getInputCallback(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DanmakuDialogControllerProvider implements Provider<DanmakuDialogController> {
    private final AppComponent appComponent;

    DanmakuDialogControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DanmakuDialogController get() {
      return Preconditions.checkNotNull(appComponent.getDanmakuDialogController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class VideoDetailControllerProvider implements Provider<VideoDetailController> {
    private final AppComponent appComponent;

    VideoDetailControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoDetailController get() {
      return Preconditions.checkNotNull(appComponent.getVideoDetailController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AdDisplayControllerProvider implements Provider<AdDisplayController> {
    private final AppComponent appComponent;

    AdDisplayControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdDisplayController get() {
      return Preconditions.checkNotNull(appComponent.getAdDisplayController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ActivityRouterProvider implements Provider<ActivityRouter> {
    private final AppComponent appComponent;

    ActivityRouterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRouter get() {
      return Preconditions.checkNotNull(appComponent.getActivityRouter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DanmakuHostProvider implements Provider<DanmakuHost> {
    private final AppComponent appComponent;

    DanmakuHostProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DanmakuHost get() {
      return Preconditions.checkNotNull(appComponent.getDanmakuHost(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DialogLauncherProvider implements Provider<DialogLauncher> {
    private final AppComponent appComponent;

    DialogLauncherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogLauncher get() {
      return Preconditions.checkNotNull(appComponent.getDialogLauncher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class VideoCardPresenterProvider implements Provider<VideoCardPresenter> {
    private final AppComponent appComponent;

    VideoCardPresenterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoCardPresenter get() {
      return Preconditions.checkNotNull(appComponent.getVideoCardPresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class MediaModuleProvider implements Provider<MediaModule2> {
    private final AppComponent appComponent;

    MediaModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MediaModule2 get() {
      return Preconditions.checkNotNull(appComponent.getMediaModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DynamicCommentLoaderProvider implements Provider<DynamicCommentLoader> {
    private final AppComponent appComponent;

    DynamicCommentLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DynamicCommentLoader get() {
      return Preconditions.checkNotNull(appComponent.getDynamicCommentLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ShareNavigatorProvider implements Provider<ShareNavigator> {
    private final AppComponent appComponent;

    ShareNavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ShareNavigator get() {
      return Preconditions.checkNotNull(appComponent.getShareNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ModuleServiceProvider implements Provider<ExtraService> {
    private final AppComponent appComponent;

    ModuleServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ExtraService get() {
      // Reads getExtraService(); backs moduleServiceProvider and the component's
      // getExtraService().
      return Preconditions.checkNotNull(appComponent.getExtraService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class BusinessServiceProvider implements Provider<HostService> {
    private final AppComponent appComponent;

    BusinessServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HostService get() {
      // Reads getHostService(); backs businessServiceProvider and the component's
      // getHostService().
      return Preconditions.checkNotNull(appComponent.getHostService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CommentHostProvider implements Provider<CommentHost> {
    private final AppComponent appComponent;

    CommentHostProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommentHost get() {
      return Preconditions.checkNotNull(appComponent.getCommentHost(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class OrderModuleProvider implements Provider<OrderModule> {
    private final AppComponent appComponent;

    OrderModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OrderModule get() {
      return Preconditions.checkNotNull(appComponent.getOrderModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ComponentHelperProvider implements Provider<GiftNavigator> {
    private final AppComponent appComponent;

    ComponentHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GiftNavigator get() {
      // Reads getGiftNavigator(); backs componentHelperProvider and the component's
      // getGiftNavigator().
      return Preconditions.checkNotNull(appComponent.getGiftNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class PromotionCouponViewProvider implements Provider<PromotionCouponView2> {
    private final AppComponent appComponent;

    PromotionCouponViewProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PromotionCouponView2 get() {
      return Preconditions.checkNotNull(appComponent.getPromotionCouponView(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class VoiceRoomNavigatorProvider implements Provider<VoiceRoomNavigator> {
    private final AppComponent appComponent;

    VoiceRoomNavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VoiceRoomNavigator get() {
      return Preconditions.checkNotNull(appComponent.getVoiceRoomNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class PresaleNavigatorProvider implements Provider<PresaleNavigator> {
    private final AppComponent appComponent;

    PresaleNavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PresaleNavigator get() {
      return Preconditions.checkNotNull(appComponent.getPresaleNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ImModuleProvider implements Provider<ImModule3> {
    private final AppComponent appComponent;

    ImModuleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImModule3 get() {
      // Reads getImModule() and yields ImModule3; backs imModule3Provider.
      return Preconditions.checkNotNull(appComponent.getImModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CommentRepositoryProvider implements Provider<CommentReplyRepository> {
    private final AppComponent appComponent;

    CommentRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommentReplyRepository get() {
      return Preconditions.checkNotNull(appComponent.getCommentRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class RankViewProvider implements Provider<RankView> {
    private final AppComponent appComponent;

    RankViewProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RankView get() {
      return Preconditions.checkNotNull(appComponent.getRankView(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AccountServiceProvider implements Provider<AccountService> {
    private final AppComponent appComponent;

    AccountServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountService get() {
      return Preconditions.checkNotNull(appComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ImLocalDataStoreProvider implements Provider<ImLocalDataStore> {
    private final AppComponent appComponent;

    ImLocalDataStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImLocalDataStore get() {
      return Preconditions.checkNotNull(appComponent.getImLocalDataStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class UserStateHolderProvider implements Provider<UserStateHolder> {
    private final AppComponent appComponent;

    UserStateHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserStateHolder get() {
      return Preconditions.checkNotNull(appComponent.getUserStateHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ActivityStackManagerProvider implements Provider<ActivityStackManager> {
    private final AppComponent appComponent;

    ActivityStackManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityStackManager get() {
      return Preconditions.checkNotNull(appComponent.getActivityStackManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class SupportServiceProvider implements Provider<TipPopup> {
    private final AppComponent appComponent;

    SupportServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TipPopup get() {
      // Reads getTipPopup(); backs supportServiceProvider and the component's getTipPopup().
      return Preconditions.checkNotNull(appComponent.getTipPopup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // The instance created from this class also feeds OpenThemeStepOneInjector, making it the
      // only CacheManager provider on the theme injection path.
      return Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerTwoProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerTwoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // Reads getImCacheManager() for cacheManagerTwoProvider.
      return Preconditions.checkNotNull(appComponent.getImCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerThreeProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerThreeProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // Reads getDefaultCacheManager() for cacheManagerThreeProvider.
      return Preconditions.checkNotNull(appComponent.getDefaultCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerFourProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerFourProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // Reads getPackageNameCacheManager() for cacheManagerFourProvider.
      return Preconditions.checkNotNull(appComponent.getPackageNameCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerFiveProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerFiveProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // Reads getCompatCacheManager() for cacheManagerFiveProvider.
      return Preconditions.checkNotNull(appComponent.getCompatCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheManagerSixProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerSixProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      // Reads getTestCacheManager() for cacheManagerSixProvider.
      return Preconditions.checkNotNull(appComponent.getTestCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class CacheStoreProvider implements Provider<CacheStore> {
    private final AppComponent appComponent;

    CacheStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheStore get() {
      // Same forwarding shape as the cache managers but typed CacheStore; backs
      // cacheStoreProvider.
      return Preconditions.checkNotNull(appComponent.getMmkvCacheStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DialogFactoryProvider implements Provider<DialogFactory> {
    private final AppComponent appComponent;

    DialogFactoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DialogFactory get() {
      return Preconditions.checkNotNull(appComponent.getDialogFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class LoggerProvider implements Provider<Logger3> {
    private final AppComponent appComponent;

    LoggerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Logger3 get() {
      // Reads getLogger() and yields Logger3; backs logger3Provider.
      return Preconditions.checkNotNull(appComponent.getLogger(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ToolbarControllerProvider implements Provider<ToolbarController> {
    private final AppComponent appComponent;

    ToolbarControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ToolbarController get() {
      return Preconditions.checkNotNull(appComponent.getToolbarController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DanmakuControllerProvider implements Provider<DanmakuController> {
    private final AppComponent appComponent;

    DanmakuControllerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DanmakuController get() {
      return Preconditions.checkNotNull(appComponent.getDanmakuController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class PermissionRequestBuilderContractProvider implements Provider<PermissionRequestBuilderContract> {
    private final AppComponent appComponent;

    PermissionRequestBuilderContractProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PermissionRequestBuilderContract get() {
      return Preconditions.checkNotNull(appComponent.getPermissionRequestBuilderContract(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class SettingsProviderProvider implements Provider<SettingsProvider> {
    private final AppComponent appComponent;

    SettingsProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsProvider get() {
      // Backs settingsProviderProvider; the doubled word means a Provider whose value is a
      // SettingsProvider.
      return Preconditions.checkNotNull(appComponent.getSettingsProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class DaoSessionProvider implements Provider<DaoSession2> {
    private final AppComponent appComponent;

    DaoSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DaoSession2 get() {
      return Preconditions.checkNotNull(appComponent.getPriveTixDaoSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class TextProcessorProvider implements Provider<TextProcessor> {
    private final AppComponent appComponent;

    TextProcessorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TextProcessor get() {
      return Preconditions.checkNotNull(appComponent.getTextProcessor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class GiftLocalStoreProvider implements Provider<GiftLocalStore> {
    private final AppComponent appComponent;

    GiftLocalStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GiftLocalStore get() {
      return Preconditions.checkNotNull(appComponent.getGiftLocalStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class GlobalConfigStoreProvider implements Provider<GlobalConfigStore> {
    private final AppComponent appComponent;

    GlobalConfigStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GlobalConfigStore get() {
      return Preconditions.checkNotNull(appComponent.getGlobalConfigStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class UserSessionStoreProvider implements Provider<UserSessionStore> {
    private final AppComponent appComponent;

    UserSessionStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionStore get() {
      return Preconditions.checkNotNull(appComponent.getUserSessionStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ContentManagerProvider implements Provider<OptionPicker> {
    private final AppComponent appComponent;

    ContentManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OptionPicker get() {
      // Reads getOptionPicker(), although the class is named for a content manager; backs
      // contentManagerProvider.
      return Preconditions.checkNotNull(appComponent.getOptionPicker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class TextHelperProvider implements Provider<TextHelper> {
    private final AppComponent appComponent;

    TextHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TextHelper get() {
      return Preconditions.checkNotNull(appComponent.getTextHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AdOpenHandlerProvider implements Provider<AdOpenHandler2> {
    private final AppComponent appComponent;

    AdOpenHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AdOpenHandler2 get() {
      // Reads getAdOpenHandler() and yields AdOpenHandler2; backs adOpenHandler2Provider.
      return Preconditions.checkNotNull(appComponent.getAdOpenHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AppEventHandlerProvider implements Provider<AppEventHandler> {
    private final AppComponent appComponent;

    AppEventHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppEventHandler get() {
      return Preconditions.checkNotNull(appComponent.getAppEventHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class AppConfigProviderProvider implements Provider<AppConfigProvider> {
    private final AppComponent appComponent;

    AppConfigProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppConfigProvider get() {
      // Backs appConfigProviderProvider, a Provider whose value is the parent's AppConfigProvider.
      return Preconditions.checkNotNull(appComponent.getAppConfigProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class IntCounterProvider implements Provider<IntCounter> {
    private final AppComponent appComponent;

    IntCounterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IntCounter get() {
      // Backs intCounterProvider and hands back the parent's IntCounter object itself.
      return Preconditions.checkNotNull(appComponent.getIntCounter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class StatisticsReporterProvider implements Provider<StatisticsReporter> {
    private final AppComponent appComponent;

    StatisticsReporterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StatisticsReporter get() {
      return Preconditions.checkNotNull(appComponent.getStatisticsReporter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class ExposureTrackerProvider implements Provider<ExposureTracker> {
    private final AppComponent appComponent;

    ExposureTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ExposureTracker get() {
      return Preconditions.checkNotNull(appComponent.getExposureTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class SharedServiceProvider implements Provider<SharedService> {
    private final AppComponent appComponent;

    SharedServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedService get() {
      return Preconditions.checkNotNull(appComponent.getSharedService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  static class VoiceRoomContextHandlerProvider implements Provider<VoiceRoomContextHandler> {
    private final AppComponent appComponent;

    VoiceRoomContextHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VoiceRoomContextHandler get() {
      // The last parent-backed provider. Exposing another parent getter takes the same three
      // pieces: a class like this one, a field with its assignment in initialize, and a
      // pass-through getter on the component.
      return Preconditions.checkNotNull(appComponent.getVoiceRoomContextHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
