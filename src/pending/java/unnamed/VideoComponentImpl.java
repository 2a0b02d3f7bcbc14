/*
 * Wires the video player screen's dependencies: a caller gets a Builder from builder(), passes an
 * AppComponent to setDependencies, and calls build(), whose constructor runs initialize() once.
 * initialize() fills 67 provider fields with small static factories, and then adds the presenter
 * provider and the activity members injector. Each public getter calls get() on its own field.
 * That call reaches one factory, which calls the AppComponent getter of the same name and throws
 * if it gets null. The factories share one thing, the AppComponent reference they capture. The
 * component holds only providers and an injector, never the objects they return. inject() is the
 * one method that writes into another object, filling a VideoPlayerActivity through the injector
 * built last.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import android.app.Application;
import android.content.Context;

import com.privetix.videodetail.view.activity.VideoPlayerActivity;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Component for the video player screen. It builds nothing of its own for the getters below: each
 * one hands back what the AppComponent given to the Builder returns from the getter of the same
 * name. The only objects wired here are the presenter and the members injector for
 * VideoPlayerActivity.
 */
public final class VideoComponentImpl implements VideoPlayerComponent {
  /**
   * Every provider field is filled once in initialize() and never reassigned. None of them caches,
   * so each get() asks AppComponent again, and whether callers see one shared instance depends on
   * AppComponent alone.
   */
  private Provider<Context> appContext;

  /**
   * The second Context provider, kept apart from appContext. BaseContextFactory fills it and only
   * getPackageContext() reads it, so the two Context getters come from different AppComponent
   * getters and are not interchangeable.
   */
  private Provider<Context> baseContext;

  /**
   * Typed as Application rather than Context, so getApplication() hands callers the Application
   * type with no cast. ApplicationFactory is the only thing that fills it.
   */
  private Provider<Application> application;

  /**
   * The field name and its type differ, here and in many fields below. Go by the type:
   * getAccountInfo() returns HttpClient3, and AccountInfoFactory reads it from
   * AppComponent.getAccountInfo().
   */
  private Provider<HttpClient3> accountInfo;

  /**
   * Holds ImageLoader values. The field named imageLoader holds GiftDialogHelper instead, so match
   * bindings by getter and type, not by a similar field name.
   */
  private Provider<ImageLoader> deviceInfo;

  private Provider<JsonService> networkMonitor;

  private Provider<JsonEngine> appConfig;

  private Provider<DialogManagerHolder> videoDetailRepository;

  /**
   * Shares its name with a type, but this provider has type AdSplashController. It is not one of
   * the six CacheManager-typed fields further down, and getCacheManager() returns
   * AdSplashController.
   */
  private Provider<AdSplashController> cacheManager;

  private Provider<UploadManager> uploadManager;

  private Provider<AppNavigator> preferenceStore;

  private Provider<SensorHelper> sensorHelper;

  private Provider<InputCallback2> clockHelper;

  private Provider<DanmakuDialogController> layoutHelper;

  private Provider<VideoDetailController> fontManager;

  private Provider<AdDisplayController> videoMetadata;

  private Provider<ActivityRouter> sessionManager;

  private Provider<DanmakuHost> cookieStore;

  private Provider<DialogLauncher> localeManager;

  private Provider<VideoCardPresenter> errorReporter;

  private Provider<MediaModule2> analyticsTracker;

  private Provider<DynamicCommentLoader> batteryMonitor;

  private Provider<ShareNavigator> dataMapper;

  private Provider<ShareSheet> shareSheet;

  private Provider<PermissionHelper> permissionHelper;

  private Provider<CommentHost> configStore;

  private Provider<OrderModule> shareManager;

  /**
   * Holds GiftDialogHelper, read by getImageLoader(). The ImageLoader type lives in deviceInfo.
   */
  private Provider<GiftDialogHelper> imageLoader;

  private Provider<PromotionCouponView2> downloadManager;

  private Provider<VoiceRoomNavigator> playerController;

  private Provider<PresaleNavigator> danmakuManager;

  private Provider<ImModule3> networkClient;

  private Provider<CommentReplyRepository> commentRepository;

  private Provider<RankView> videoRepository;

  private Provider<AccountService> playbackStats;

  private Provider<ImLocalDataStore> userRepository;

  private Provider<UserStateHolder> loginManager;

  private Provider<ActivityStackManager> followManager;

  private Provider<TipDialog> giftManager;

  /**
   * Six fields share the CacheManager type, so the compiler cannot tell them apart. Each is tied
   * to its own factory and AppComponent getter only by the assignment in initialize(), and
   * swapping two would still compile while handing out the wrong object.
   */
  private Provider<CacheManager> timerHelper;

  /**
   * Read only by getRetryTimer() and filled only with a RetryTimerFactory, which asks
   * AppComponent.getRetryTimer().
   */
  private Provider<CacheManager> retryTimer;

  /**
   * Read only by getPollTimer(), through PollTimerFactory and AppComponent.getPollTimer().
   */
  private Provider<CacheManager> pollTimer;

  /**
   * Read only by getDelayTimer(), through DelayTimerFactory and AppComponent.getDelayTimer().
   */
  private Provider<CacheManager> delayTimer;

  /**
   * Read only by getIdleTimer(), through IdleTimerFactory and AppComponent.getIdleTimer().
   */
  private Provider<CacheManager> idleTimer;

  /**
   * Read only by getHeartbeatTimer(), through HeartbeatTimerFactory and
   * AppComponent.getHeartbeatTimer().
   */
  private Provider<CacheManager> heartbeatTimer;

  /**
   * Typed CacheStore, while the field named cacheStore holds DanmakuController. getToastHelper()
   * is the getter that returns the CacheStore type.
   */
  private Provider<CacheStore> toastHelper;

  private Provider<DialogFactory> shareHelper;

  private Provider<Logger3> paymentManager;

  private Provider<ToolbarController> adManager;

  /**
   * A DanmakuController provider read by getCacheStore(). It has no link to the CacheStore type
   * held by toastHelper.
   */
  private Provider<DanmakuController> cacheStore;

  private Provider<PermissionRequestBuilderContract> imageCache;

  private Provider<SettingsProvider> resourceManager;

  private Provider<DaoSession2> logWriter;

  private Provider<TextProcessor> themeManager;

  private Provider<GiftLocalStore> searchHelper;

  private Provider<GlobalConfigStore> playerSettings;

  private Provider<UserSessionStore> qualityManager;

  private Provider<OptionPicker> trackerManager;

  private Provider<TextHelper> chatManager;

  private Provider<AdOpenHandler2> reportManager;

  private Provider<AppEventHandler> subtitleManager;

  private Provider<AppConfigProvider> volumeController;

  private Provider<IntCounter> gestureDetector;

  private Provider<StatisticsReporter> brightnessController;

  private Provider<ExposureTracker> screenManager;

  private Provider<OrientationManager> orientationManager;

  /**
   * Last of the 67 fields whose values come from AppComponent; every field from the top down to
   * this one is filled with a factory over builder.dependencies.
   */
  private Provider<VoiceRoomContextHandler> activityHelper;

  /**
   * The only provider not backed by AppComponent. No public getter exposes it, so the presenter
   * reaches code only through activityInjector.
   */
  private Provider<DynamicVideoPresenter> presenter;

  /**
   * Combines the presenter provider with the VideoDetailStoreProvider factory; inject() is its
   * only user in this class.
   */
  private MembersInjector<VideoPlayerActivity> activityInjector;

  /**
   * Private, so the Builder is the only way in. build() has already rejected a missing
   * AppComponent, and the assert adds nothing when assertions are off.
   */
  private VideoComponentImpl(Builder builder) {
    assert builder != null;
    // Must run here in the constructor, because every getter and inject() expect the provider
    // fields to be set, and nothing else calls initialize().
    initialize(builder);
  }

  /**
   * Entry point. Call setDependencies before build(), or build() throws.
   */
  public static Builder builder() {
    // Each call returns a new Builder, so two builders never share an AppComponent unless both are
    // handed the same one.
    return new Builder();
  }

  /**
   * The factories implement the raw Provider type, and storing them in Provider<T> fields is an
   * unchecked conversion. This annotation silences that warning. A factory whose value does not
   * match its field type would fail only when the value is used, not here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each factory captures the AppComponent held by the builder at this moment. A later
    // setDependencies call on the same builder does not reach a component that has already been
    // built.
    this.appContext = new AppContextFactory(builder.dependencies);
    // BaseContextFactory goes on baseContext because this field serves getPackageContext().
    // Swapping it with the appContext line above would still compile, since both fields are
    // Context providers.
    this.baseContext = new BaseContextFactory(builder.dependencies);
    // The Application binding, read through getApplication() on AppComponent.
    this.application = new ApplicationFactory(builder.dependencies);
    this.accountInfo = new AccountInfoFactory(builder.dependencies);
    this.deviceInfo = new DeviceInfoFactory(builder.dependencies);
    this.networkMonitor = new NetworkMonitorFactory(builder.dependencies);
    this.appConfig = new AppConfigFactory(builder.dependencies);
    this.videoDetailRepository = new VideoDetailRepositoryFactory(builder.dependencies);
    // CacheManagerFactory yields AdSplashController, so it belongs on cacheManager and not on any
    // of the six CacheManager-typed fields.
    this.cacheManager = new CacheManagerFactory(builder.dependencies);
    this.uploadManager = new UploadManagerFactory(builder.dependencies);
    this.preferenceStore = new PreferenceStoreFactory(builder.dependencies);
    this.sensorHelper = new SensorHelperFactory(builder.dependencies);
    this.clockHelper = new ClockHelperFactory(builder.dependencies);
    this.layoutHelper = new LayoutHelperFactory(builder.dependencies);
    this.fontManager = new FontManagerFactory(builder.dependencies);
    this.videoMetadata = new VideoMetadataFactory(builder.dependencies);
    this.sessionManager = new SessionManagerFactory(builder.dependencies);
    this.cookieStore = new CookieStoreFactory(builder.dependencies);
    this.localeManager = new LocaleManagerFactory(builder.dependencies);
    // errorReporter receives VideoCardPresenter values from ErrorReporterFactory, which reads
    // getErrorReporter().
    this.errorReporter = new ErrorReporterFactory(builder.dependencies);
    this.analyticsTracker = new AnalyticsTrackerFactory(builder.dependencies);
    this.batteryMonitor = new BatteryMonitorFactory(builder.dependencies);
    this.dataMapper = new DataMapperFactory(builder.dependencies);
    this.shareSheet = new ShareSheetFactory(builder.dependencies);
    this.permissionHelper = new PermissionHelperFactory(builder.dependencies);
    this.configStore = new ConfigStoreFactory(builder.dependencies);
    this.shareManager = new ShareManagerFactory(builder.dependencies);
    this.imageLoader = new ImageLoaderFactory(builder.dependencies);
    this.downloadManager = new DownloadManagerFactory(builder.dependencies);
    this.playerController = new PlayerControllerFactory(builder.dependencies);
    this.danmakuManager = new DanmakuManagerFactory(builder.dependencies);
    this.networkClient = new NetworkClientFactory(builder.dependencies);
    this.commentRepository = new CommentRepositoryFactory(builder.dependencies);
    this.videoRepository = new VideoRepositoryFactory(builder.dependencies);
    this.playbackStats = new PlaybackStatsFactory(builder.dependencies);
    this.userRepository = new UserRepositoryFactory(builder.dependencies);
    this.loginManager = new LoginManagerFactory(builder.dependencies);
    this.followManager = new FollowManagerFactory(builder.dependencies);
    this.giftManager = new GiftManagerFactory(builder.dependencies);
    // The six CacheManager providers start here. Keep each factory on its matching field, because
    // the types cannot catch a mix-up.
    this.timerHelper = new TimerHelperFactory(builder.dependencies);
    // These five lines pair each field with the factory of the same stem. For example, retryTimer
    // gets RetryTimerFactory, which calls getRetryTimer(), and getRetryTimer() on this component
    // then returns that value.
    this.retryTimer = new RetryTimerFactory(builder.dependencies);
    this.pollTimer = new PollTimerFactory(builder.dependencies);
    this.delayTimer = new DelayTimerFactory(builder.dependencies);
    this.idleTimer = new IdleTimerFactory(builder.dependencies);
    this.heartbeatTimer = new HeartbeatTimerFactory(builder.dependencies);
    // toastHelper takes the CacheStore-typed factory; the next lines keep the same
    // one-field-one-factory pattern.
    this.toastHelper = new ToastHelperFactory(builder.dependencies);
    this.shareHelper = new ShareHelperFactory(builder.dependencies);
    this.paymentManager = new PaymentManagerFactory(builder.dependencies);
    this.adManager = new AdManagerFactory(builder.dependencies);
    // cacheStore takes CacheStoreFactory, whose value is a DanmakuController, not a CacheStore.
    this.cacheStore = new CacheStoreFactory(builder.dependencies);
    this.imageCache = new ImageCacheFactory(builder.dependencies);
    this.resourceManager = new ResourceManagerFactory(builder.dependencies);
    this.logWriter = new LogWriterFactory(builder.dependencies);
    this.themeManager = new ThemeManagerFactory(builder.dependencies);
    this.searchHelper = new SearchHelperFactory(builder.dependencies);
    this.playerSettings = new PlayerSettingsFactory(builder.dependencies);
    this.qualityManager = new QualityManagerFactory(builder.dependencies);
    this.trackerManager = new TrackerManagerFactory(builder.dependencies);
    this.chatManager = new ChatManagerFactory(builder.dependencies);
    this.reportManager = new ReportManagerFactory(builder.dependencies);
    this.subtitleManager = new SubtitleManagerFactory(builder.dependencies);
    this.volumeController = new VolumeControllerFactory(builder.dependencies);
    this.gestureDetector = new GestureDetectorFactory(builder.dependencies);
    this.brightnessController = new BrightnessControllerFactory(builder.dependencies);
    this.screenManager = new ScreenManagerFactory(builder.dependencies);
    this.orientationManager = new OrientationManagerFactory(builder.dependencies);
    // Last of the 67 AppComponent-backed assignments. Each depends only on builder.dependencies
    // and not on another field, so their order among themselves does not matter; only the two
    // lines below are order-sensitive.
    this.activityHelper = new ActivityHelperFactory(builder.dependencies);
    // The presenter is the only binding here that does not come from AppComponent. It gets a no-op
    // members injector, so no fields of DynamicVideoPresenter are injected through this component.
    this.presenter = DynamicVideoPresenterFactory.create(MembersInjectors.<DynamicVideoPresenter>noOp());
    // This must come after the presenter assignment above. Moved earlier, it would capture a null
    // presenter provider.
    this.activityInjector = VideoPlayerMembersInjector.create(presenter, VideoDetailStoreProvider.getFactory());
  }

  @Override
  public Context getAppContext() {
    // Call chain: getAppContext() to appContext.get() to AppContextFactory.get() to
    // provideAppContext() to AppComponent.getAppContext(), then the null check. A null there
    // surfaces as a NullPointerException from this call.
    return appContext.get();
  }

  /**
   * Backed by AppComponent.getPackageContext(), through the factory stored in baseContext.
   */
  @Override
  public Context getPackageContext() {
    // Two calls can return different Context objects if AppComponent returns different ones, since
    // nothing between here and AppComponent stores the result.
    return baseContext.get();
  }

  @Override
  public Application getApplication() {
    // Callers never receive null from here: the null check in ApplicationFactory throws first.
    return application.get();
  }

  @Override
  public HttpClient3 getAccountInfo() {
    // Returns whatever AppComponent.getAccountInfo() returns, typed HttpClient3.
    return accountInfo.get();
  }

  @Override
  public ImageLoader getDeviceInfo() {
    // Returns ImageLoader, read through DeviceInfoFactory.
    return deviceInfo.get();
  }

  @Override
  public JsonService getNetworkMonitor() {
    return networkMonitor.get();
  }

  @Override
  public JsonEngine getAppConfig() {
    return appConfig.get();
  }

  @Override
  public DialogManagerHolder getVideoDetailRepository() {
    return videoDetailRepository.get();
  }

  @Override
  public AdSplashController getCacheManager() {
    // Returns AdSplashController, not CacheManager; code that needs the CacheManager type must use
    // one of the six getters that return it.
    return cacheManager.get();
  }

  @Override
  public UploadManager getUploadManager() {
    return uploadManager.get();
  }

  @Override
  public AppNavigator getPreferenceStore() {
    return preferenceStore.get();
  }

  @Override
  public SensorHelper getSensorHelper() {
    return sensorHelper.get();
  }

  @Override
  public InputCallback2 getClockHelper() {
    return clockHelper.get();
  }

  @Override
  public DanmakuDialogController getLayoutHelper() {
    return layoutHelper.get();
  }

  @Override
  public VideoDetailController getFontManager() {
    return fontManager.get();
  }

  @Override
  public AdDisplayController getVideoMetadata() {
    return videoMetadata.get();
  }

  @Override
  public ActivityRouter getSessionManager() {
    return sessionManager.get();
  }

  @Override
  public DanmakuHost getCookieStore() {
    return cookieStore.get();
  }

  @Override
  public DialogLauncher getLocaleManager() {
    return localeManager.get();
  }

  @Override
  public VideoCardPresenter getErrorReporter() {
    return errorReporter.get();
  }

  @Override
  public MediaModule2 getAnalyticsTracker() {
    return analyticsTracker.get();
  }

  @Override
  public DynamicCommentLoader getBatteryMonitor() {
    return batteryMonitor.get();
  }

  @Override
  public ShareNavigator getDataMapper() {
    return dataMapper.get();
  }

  @Override
  public ShareSheet getShareSheet() {
    return shareSheet.get();
  }

  @Override
  public PermissionHelper getPermissionHelper() {
    return permissionHelper.get();
  }

  @Override
  public CommentHost getConfigStore() {
    return configStore.get();
  }

  @Override
  public OrderModule getShareManager() {
    return shareManager.get();
  }

  @Override
  public GiftDialogHelper getImageLoader() {
    // Returns GiftDialogHelper, not ImageLoader; for ImageLoader use getDeviceInfo().
    return imageLoader.get();
  }

  @Override
  public PromotionCouponView2 getDownloadManager() {
    return downloadManager.get();
  }

  @Override
  public VoiceRoomNavigator getPlayerController() {
    return playerController.get();
  }

  @Override
  public PresaleNavigator getDanmakuManager() {
    return danmakuManager.get();
  }

  @Override
  public ImModule3 getNetworkClient() {
    return networkClient.get();
  }

  @Override
  public CommentReplyRepository getCommentRepository() {
    return commentRepository.get();
  }

  @Override
  public RankView getVideoRepository() {
    return videoRepository.get();
  }

  @Override
  public AccountService getPlaybackStats() {
    return playbackStats.get();
  }

  @Override
  public ImLocalDataStore getUserRepository() {
    return userRepository.get();
  }

  @Override
  public UserStateHolder getLoginManager() {
    return loginManager.get();
  }

  @Override
  public ActivityStackManager getFollowManager() {
    return followManager.get();
  }

  @Override
  public TipDialog getGiftManager() {
    return giftManager.get();
  }

  @Override
  public CacheManager getTimerHelper() {
    // First of six getters with return type CacheManager. Each reads its own field, so the getter
    // a caller picks decides which AppComponent getter supplies the object.
    return timerHelper.get();
  }

  @Override
  public CacheManager getRetryTimer() {
    // Goes to AppComponent.getRetryTimer() only; it never falls back to another CacheManager
    // getter.
    return retryTimer.get();
  }

  @Override
  public CacheManager getPollTimer() {
    return pollTimer.get();
  }

  @Override
  public CacheManager getDelayTimer() {
    return delayTimer.get();
  }

  @Override
  public CacheManager getIdleTimer() {
    return idleTimer.get();
  }

  @Override
  public CacheManager getHeartbeatTimer() {
    // Last of the six CacheManager getters, backed by AppComponent.getHeartbeatTimer().
    return heartbeatTimer.get();
  }

  @Override
  public CacheStore getToastHelper() {
    // Returns the CacheStore type.
    return toastHelper.get();
  }

  @Override
  public DialogFactory getShareHelper() {
    return shareHelper.get();
  }

  @Override
  public Logger3 getPaymentManager() {
    return paymentManager.get();
  }

  @Override
  public ToolbarController getAdManager() {
    return adManager.get();
  }

  @Override
  public DanmakuController getCacheStore() {
    // Returns DanmakuController. A caller after CacheStore needs getToastHelper().
    return cacheStore.get();
  }

  @Override
  public PermissionRequestBuilderContract getImageCache() {
    return imageCache.get();
  }

  @Override
  public SettingsProvider getResourceManager() {
    return resourceManager.get();
  }

  @Override
  public DaoSession2 getLogWriter() {
    return logWriter.get();
  }

  @Override
  public TextProcessor getThemeManager() {
    return themeManager.get();
  }

  @Override
  public GiftLocalStore getSearchHelper() {
    return searchHelper.get();
  }

  @Override
  public GlobalConfigStore getPlayerSettings() {
    return playerSettings.get();
  }

  @Override
  public UserSessionStore getQualityManager() {
    return qualityManager.get();
  }

  @Override
  public OptionPicker getTrackerManager() {
    return trackerManager.get();
  }

  @Override
  public TextHelper getChatManager() {
    return chatManager.get();
  }

  @Override
  public AdOpenHandler2 getReportManager() {
    return reportManager.get();
  }

  @Override
  public AppEventHandler getSubtitleManager() {
    return subtitleManager.get();
  }

  @Override
  public AppConfigProvider getVolumeController() {
    return volumeController.get();
  }

  @Override
  public IntCounter getGestureDetector() {
    return gestureDetector.get();
  }

  @Override
  public StatisticsReporter getBrightnessController() {
    return brightnessController.get();
  }

  @Override
  public ExposureTracker getScreenManager() {
    return screenManager.get();
  }

  @Override
  public OrientationManager getOrientationManager() {
    return orientationManager.get();
  }

  @Override
  public VoiceRoomContextHandler getActivityHelper() {
    // Ends the 67 getters, each of which forwards to the AppComponent getter of the same name and
    // adds only a null check.
    return activityHelper.get();
  }

  /**
   * Fills the injected members of the given activity from the presenter provider and the
   * VideoDetailStoreProvider factory. Nothing else from this component goes into the activity.
   */
  @Override
  public void inject(VideoPlayerActivity activity) {
    // activityInjector is set during construction, so it is never null here once build() has
    // returned this component.
    activityInjector.injectMembers(activity);
  }

  /**
   * Shape shared by every factory below. It keeps the AppComponent and calls one of its getters on
   * every get(), with no caching. A null from that getter is stopped by requireNonNull each time a
   * value is asked for, so build() succeeds even if AppComponent would return null, and the
   * failure shows up on first use.
   */
  static class ActivityHelperFactory implements Provider {
    /**
     * The factory's only state. It is final, so the factory keeps the AppComponent given at
     * construction for its whole life; build() refuses to create one without an AppComponent.
     */
    private final AppComponent component;

    /**
     * The raw Provider makes this return Object, and the typed method below is what fixes the real
     * type.
     */
    @Override
    public Object get() {
      return provideActivityHelper();
    }

    /**
     * Package-private; within this class initialize() is its only caller, passing
     * builder.dependencies.
     */
    ActivityHelperFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Public and typed, so code holding the concrete factory gets a VoiceRoomContextHandler
     * without the cast that get() would need.
     */
    public VoiceRoomContextHandler provideActivityHelper() {
      // A null is rejected here instead of being passed on to the code that asked for it.
      return Preconditions.checkNotNull(
          component.getActivityHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads AppComponent.getOrientationManager() on every call.
   */
  static class OrientationManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideOrientationManager();
    }

    OrientationManagerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * The typed result matches the orientationManager field, so no conversion happens between
     * AppComponent and getOrientationManager().
     */
    public OrientationManager provideOrientationManager() {
      return Preconditions.checkNotNull(
          component.getOrientationManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads AppComponent.getScreenManager(). Its declared type is ExposureTracker, which is what the
   * screenManager field and getter carry.
   */
  static class ScreenManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideScreenManager();
    }

    ScreenManagerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * A null from getScreenManager() throws NullPointerException here, carrying the message text
     * below.
     */
    public ExposureTracker provideScreenManager() {
      return Preconditions.checkNotNull(
          component.getScreenManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs brightnessController and getBrightnessController(). On each call it reads a
   * StatisticsReporter from AppComponent.getBrightnessController().
   */
  static class BrightnessControllerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideBrightnessController();
    }

    BrightnessControllerFactory(AppComponent component) {
      this.component = component;
    }

    public StatisticsReporter provideBrightnessController() {
      return Preconditions.checkNotNull(
          component.getBrightnessController(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs gestureDetector. Its value is an IntCounter from AppComponent.getGestureDetector(),
   * checked for null each time.
   */
  static class GestureDetectorFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideGestureDetector();
    }

    GestureDetectorFactory(AppComponent component) {
      this.component = component;
    }

    public IntCounter provideGestureDetector() {
      return Preconditions.checkNotNull(
          component.getGestureDetector(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs volumeController with AppConfigProvider values from AppComponent.getVolumeController().
   */
  static class VolumeControllerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideVolumeController();
    }

    VolumeControllerFactory(AppComponent component) {
      this.component = component;
    }

    public AppConfigProvider provideVolumeController() {
      return Preconditions.checkNotNull(
          component.getVolumeController(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs subtitleManager; getSubtitleManager() on AppComponent supplies an AppEventHandler.
   */
  static class SubtitleManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideSubtitleManager();
    }

    SubtitleManagerFactory(AppComponent component) {
      this.component = component;
    }

    public AppEventHandler provideSubtitleManager() {
      return Preconditions.checkNotNull(
          component.getSubtitleManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs reportManager, whose values are AdOpenHandler2 from AppComponent.getReportManager().
   */
  static class ReportManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideReportManager();
    }

    ReportManagerFactory(AppComponent component) {
      this.component = component;
    }

    public AdOpenHandler2 provideReportManager() {
      return Preconditions.checkNotNull(
          component.getReportManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs chatManager with TextHelper values; a null from AppComponent.getChatManager() fails in
   * provideChatManager().
   */
  static class ChatManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideChatManager();
    }

    ChatManagerFactory(AppComponent component) {
      this.component = component;
    }

    public TextHelper provideChatManager() {
      return Preconditions.checkNotNull(
          component.getChatManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs trackerManager; it yields OptionPicker values from AppComponent.getTrackerManager().
   */
  static class TrackerManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideTrackerManager();
    }

    TrackerManagerFactory(AppComponent component) {
      this.component = component;
    }

    public OptionPicker provideTrackerManager() {
      return Preconditions.checkNotNull(
          component.getTrackerManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs qualityManager with UserSessionStore values read from getQualityManager().
   */
  static class QualityManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideQualityManager();
    }

    QualityManagerFactory(AppComponent component) {
      this.component = component;
    }

    public UserSessionStore provideQualityManager() {
      return Preconditions.checkNotNull(
          component.getQualityManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs playerSettings; AppComponent.getPlayerSettings() supplies a GlobalConfigStore on each
   * call.
   */
  static class PlayerSettingsFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePlayerSettings();
    }

    PlayerSettingsFactory(AppComponent component) {
      this.component = component;
    }

    public GlobalConfigStore providePlayerSettings() {
      return Preconditions.checkNotNull(
          component.getPlayerSettings(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs searchHelper with GiftLocalStore values from AppComponent.getSearchHelper().
   */
  static class SearchHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideSearchHelper();
    }

    SearchHelperFactory(AppComponent component) {
      this.component = component;
    }

    public GiftLocalStore provideSearchHelper() {
      return Preconditions.checkNotNull(
          component.getSearchHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs themeManager; the value is a TextProcessor from getThemeManager().
   */
  static class ThemeManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideThemeManager();
    }

    ThemeManagerFactory(AppComponent component) {
      this.component = component;
    }

    public TextProcessor provideThemeManager() {
      return Preconditions.checkNotNull(
          component.getThemeManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs logWriter, returning DaoSession2 values from AppComponent.getLogWriter().
   */
  static class LogWriterFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideLogWriter();
    }

    LogWriterFactory(AppComponent component) {
      this.component = component;
    }

    public DaoSession2 provideLogWriter() {
      return Preconditions.checkNotNull(
          component.getLogWriter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs resourceManager with SettingsProvider values from getResourceManager().
   */
  static class ResourceManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideResourceManager();
    }

    ResourceManagerFactory(AppComponent component) {
      this.component = component;
    }

    public SettingsProvider provideResourceManager() {
      return Preconditions.checkNotNull(
          component.getResourceManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs imageCache; its typed method returns PermissionRequestBuilderContract read from
   * getImageCache().
   */
  static class ImageCacheFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideImageCache();
    }

    ImageCacheFactory(AppComponent component) {
      this.component = component;
    }

    public PermissionRequestBuilderContract provideImageCache() {
      return Preconditions.checkNotNull(
          component.getImageCache(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs the field named cacheStore. It returns DanmakuController, so it is not the CacheStore
   * factory; that one is ToastHelperFactory.
   */
  static class CacheStoreFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideCacheStore();
    }

    CacheStoreFactory(AppComponent component) {
      this.component = component;
    }

    public DanmakuController provideCacheStore() {
      return Preconditions.checkNotNull(
          component.getCacheStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs adManager with ToolbarController values from AppComponent.getAdManager().
   */
  static class AdManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideAdManager();
    }

    AdManagerFactory(AppComponent component) {
      this.component = component;
    }

    public ToolbarController provideAdManager() {
      return Preconditions.checkNotNull(
          component.getAdManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs paymentManager; AppComponent.getPaymentManager() supplies a Logger3 on each call.
   */
  static class PaymentManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePaymentManager();
    }

    PaymentManagerFactory(AppComponent component) {
      this.component = component;
    }

    public Logger3 providePaymentManager() {
      return Preconditions.checkNotNull(
          component.getPaymentManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs shareHelper with DialogFactory values from getShareHelper().
   */
  static class ShareHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideShareHelper();
    }

    ShareHelperFactory(AppComponent component) {
      this.component = component;
    }

    public DialogFactory provideShareHelper() {
      return Preconditions.checkNotNull(
          component.getShareHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The only factory here whose typed method returns CacheStore. It feeds toastHelper and
   * getToastHelper().
   */
  static class ToastHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideToastHelper();
    }

    ToastHelperFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Returns CacheStore; get() above returns the same object as a plain Object.
     */
    public CacheStore provideToastHelper() {
      return Preconditions.checkNotNull(
          component.getToastHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getHeartbeatTimer() only.
   */
  static class HeartbeatTimerFactory implements Provider {
    /**
     * Like every other factory, it keeps no value between calls, only the AppComponent.
     */
    private final AppComponent component;

    @Override
    public Object get() {
      return provideHeartbeatTimer();
    }

    HeartbeatTimerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * The return type matches the heartbeatTimer field, one of the six CacheManager fields.
     */
    public CacheManager provideHeartbeatTimer() {
      return Preconditions.checkNotNull(
          component.getHeartbeatTimer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getIdleTimer() only.
   */
  static class IdleTimerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideIdleTimer();
    }

    IdleTimerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * The return type matches the idleTimer field, so a mix-up with the other CacheManager
     * factories would not be caught by the types.
     */
    public CacheManager provideIdleTimer() {
      return Preconditions.checkNotNull(
          component.getIdleTimer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getDelayTimer() only.
   */
  static class DelayTimerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideDelayTimer();
    }

    DelayTimerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Reads getDelayTimer() and nothing else; a null there throws NullPointerException with the
     * message below.
     */
    public CacheManager provideDelayTimer() {
      return Preconditions.checkNotNull(
          component.getDelayTimer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getPollTimer() only.
   */
  static class PollTimerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePollTimer();
    }

    PollTimerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Reads getPollTimer() and passes the non-null result straight back.
     */
    public CacheManager providePollTimer() {
      return Preconditions.checkNotNull(
          component.getPollTimer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getRetryTimer() only.
   */
  static class RetryTimerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideRetryTimer();
    }

    RetryTimerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Reads getRetryTimer(); the result reaches callers through retryTimer and getRetryTimer().
     */
    public CacheManager provideRetryTimer() {
      return Preconditions.checkNotNull(
          component.getRetryTimer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the six CacheManager factories. It reads getTimerHelper() only.
   */
  static class TimerHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideTimerHelper();
    }

    TimerHelperFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Reads getTimerHelper(); the result reaches callers through timerHelper and getTimerHelper().
     */
    public CacheManager provideTimerHelper() {
      return Preconditions.checkNotNull(
          component.getTimerHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs giftManager with TipDialog values from AppComponent.getGiftManager().
   */
  static class GiftManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideGiftManager();
    }

    GiftManagerFactory(AppComponent component) {
      this.component = component;
    }

    public TipDialog provideGiftManager() {
      return Preconditions.checkNotNull(
          component.getGiftManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs followManager; its value is an ActivityStackManager from getFollowManager().
   */
  static class FollowManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideFollowManager();
    }

    FollowManagerFactory(AppComponent component) {
      this.component = component;
    }

    public ActivityStackManager provideFollowManager() {
      return Preconditions.checkNotNull(
          component.getFollowManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs loginManager, returning UserStateHolder values from AppComponent.getLoginManager().
   */
  static class LoginManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideLoginManager();
    }

    LoginManagerFactory(AppComponent component) {
      this.component = component;
    }

    public UserStateHolder provideLoginManager() {
      return Preconditions.checkNotNull(
          component.getLoginManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs userRepository with ImLocalDataStore values from getUserRepository().
   */
  static class UserRepositoryFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideUserRepository();
    }

    UserRepositoryFactory(AppComponent component) {
      this.component = component;
    }

    public ImLocalDataStore provideUserRepository() {
      return Preconditions.checkNotNull(
          component.getUserRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs playbackStats; AppComponent.getPlaybackStats() supplies an AccountService.
   */
  static class PlaybackStatsFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePlaybackStats();
    }

    PlaybackStatsFactory(AppComponent component) {
      this.component = component;
    }

    public AccountService providePlaybackStats() {
      return Preconditions.checkNotNull(
          component.getPlaybackStats(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs videoRepository, whose values are RankView from getVideoRepository().
   */
  static class VideoRepositoryFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideVideoRepository();
    }

    VideoRepositoryFactory(AppComponent component) {
      this.component = component;
    }

    public RankView provideVideoRepository() {
      return Preconditions.checkNotNull(
          component.getVideoRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs commentRepository with CommentReplyRepository values from
   * AppComponent.getCommentRepository().
   */
  static class CommentRepositoryFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideCommentRepository();
    }

    CommentRepositoryFactory(AppComponent component) {
      this.component = component;
    }

    public CommentReplyRepository provideCommentRepository() {
      return Preconditions.checkNotNull(
          component.getCommentRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs networkClient; the value is an ImModule3 read from getNetworkClient().
   */
  static class NetworkClientFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideNetworkClient();
    }

    NetworkClientFactory(AppComponent component) {
      this.component = component;
    }

    public ImModule3 provideNetworkClient() {
      return Preconditions.checkNotNull(
          component.getNetworkClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs danmakuManager with PresaleNavigator values from AppComponent.getDanmakuManager().
   */
  static class DanmakuManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideDanmakuManager();
    }

    DanmakuManagerFactory(AppComponent component) {
      this.component = component;
    }

    public PresaleNavigator provideDanmakuManager() {
      return Preconditions.checkNotNull(
          component.getDanmakuManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs playerController; getPlayerController() on AppComponent supplies a VoiceRoomNavigator.
   */
  static class PlayerControllerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePlayerController();
    }

    PlayerControllerFactory(AppComponent component) {
      this.component = component;
    }

    public VoiceRoomNavigator providePlayerController() {
      return Preconditions.checkNotNull(
          component.getPlayerController(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs downloadManager, returning PromotionCouponView2 values from getDownloadManager().
   */
  static class DownloadManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideDownloadManager();
    }

    DownloadManagerFactory(AppComponent component) {
      this.component = component;
    }

    public PromotionCouponView2 provideDownloadManager() {
      return Preconditions.checkNotNull(
          component.getDownloadManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs the field named imageLoader but returns GiftDialogHelper; the ImageLoader type comes
   * from DeviceInfoFactory.
   */
  static class ImageLoaderFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideImageLoader();
    }

    ImageLoaderFactory(AppComponent component) {
      this.component = component;
    }

    public GiftDialogHelper provideImageLoader() {
      return Preconditions.checkNotNull(
          component.getImageLoader(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs shareManager with OrderModule values from AppComponent.getShareManager().
   */
  static class ShareManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideShareManager();
    }

    ShareManagerFactory(AppComponent component) {
      this.component = component;
    }

    public OrderModule provideShareManager() {
      return Preconditions.checkNotNull(
          component.getShareManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs configStore; its value is a CommentHost from getConfigStore().
   */
  static class ConfigStoreFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideConfigStore();
    }

    ConfigStoreFactory(AppComponent component) {
      this.component = component;
    }

    public CommentHost provideConfigStore() {
      return Preconditions.checkNotNull(
          component.getConfigStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs permissionHelper. Field, getter and type all carry the PermissionHelper name here.
   */
  static class PermissionHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePermissionHelper();
    }

    PermissionHelperFactory(AppComponent component) {
      this.component = component;
    }

    public PermissionHelper providePermissionHelper() {
      return Preconditions.checkNotNull(
          component.getPermissionHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs shareSheet with ShareSheet values from AppComponent.getShareSheet().
   */
  static class ShareSheetFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideShareSheet();
    }

    ShareSheetFactory(AppComponent component) {
      this.component = component;
    }

    public ShareSheet provideShareSheet() {
      return Preconditions.checkNotNull(
          component.getShareSheet(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs dataMapper; AppComponent.getDataMapper() supplies a ShareNavigator.
   */
  static class DataMapperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideDataMapper();
    }

    DataMapperFactory(AppComponent component) {
      this.component = component;
    }

    public ShareNavigator provideDataMapper() {
      return Preconditions.checkNotNull(
          component.getDataMapper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs batteryMonitor, returning DynamicCommentLoader values from getBatteryMonitor().
   */
  static class BatteryMonitorFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideBatteryMonitor();
    }

    BatteryMonitorFactory(AppComponent component) {
      this.component = component;
    }

    public DynamicCommentLoader provideBatteryMonitor() {
      return Preconditions.checkNotNull(
          component.getBatteryMonitor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs analyticsTracker with MediaModule2 values from AppComponent.getAnalyticsTracker().
   */
  static class AnalyticsTrackerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideAnalyticsTracker();
    }

    AnalyticsTrackerFactory(AppComponent component) {
      this.component = component;
    }

    public MediaModule2 provideAnalyticsTracker() {
      return Preconditions.checkNotNull(
          component.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs errorReporter; the value is a VideoCardPresenter from getErrorReporter().
   */
  static class ErrorReporterFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideErrorReporter();
    }

    ErrorReporterFactory(AppComponent component) {
      this.component = component;
    }

    public VideoCardPresenter provideErrorReporter() {
      return Preconditions.checkNotNull(
          component.getErrorReporter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs localeManager with DialogLauncher values from AppComponent.getLocaleManager().
   */
  static class LocaleManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideLocaleManager();
    }

    LocaleManagerFactory(AppComponent component) {
      this.component = component;
    }

    public DialogLauncher provideLocaleManager() {
      return Preconditions.checkNotNull(
          component.getLocaleManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs cookieStore; getCookieStore() on AppComponent supplies a DanmakuHost.
   */
  static class CookieStoreFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideCookieStore();
    }

    CookieStoreFactory(AppComponent component) {
      this.component = component;
    }

    public DanmakuHost provideCookieStore() {
      return Preconditions.checkNotNull(
          component.getCookieStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs sessionManager, returning ActivityRouter values from getSessionManager().
   */
  static class SessionManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideSessionManager();
    }

    SessionManagerFactory(AppComponent component) {
      this.component = component;
    }

    public ActivityRouter provideSessionManager() {
      return Preconditions.checkNotNull(
          component.getSessionManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs videoMetadata with AdDisplayController values from AppComponent.getVideoMetadata().
   */
  static class VideoMetadataFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideVideoMetadata();
    }

    VideoMetadataFactory(AppComponent component) {
      this.component = component;
    }

    public AdDisplayController provideVideoMetadata() {
      return Preconditions.checkNotNull(
          component.getVideoMetadata(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs fontManager; its value is a VideoDetailController from getFontManager().
   */
  static class FontManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideFontManager();
    }

    FontManagerFactory(AppComponent component) {
      this.component = component;
    }

    public VideoDetailController provideFontManager() {
      return Preconditions.checkNotNull(
          component.getFontManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs layoutHelper with DanmakuDialogController values from AppComponent.getLayoutHelper().
   */
  static class LayoutHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideLayoutHelper();
    }

    LayoutHelperFactory(AppComponent component) {
      this.component = component;
    }

    public DanmakuDialogController provideLayoutHelper() {
      return Preconditions.checkNotNull(
          component.getLayoutHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs clockHelper; AppComponent.getClockHelper() supplies an InputCallback2.
   */
  static class ClockHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideClockHelper();
    }

    ClockHelperFactory(AppComponent component) {
      this.component = component;
    }

    public InputCallback2 provideClockHelper() {
      return Preconditions.checkNotNull(
          component.getClockHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs sensorHelper with SensorHelper values; here the field, getter and type names agree.
   */
  static class SensorHelperFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideSensorHelper();
    }

    SensorHelperFactory(AppComponent component) {
      this.component = component;
    }

    public SensorHelper provideSensorHelper() {
      return Preconditions.checkNotNull(
          component.getSensorHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs preferenceStore, returning AppNavigator values from getPreferenceStore().
   */
  static class PreferenceStoreFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return providePreferenceStore();
    }

    PreferenceStoreFactory(AppComponent component) {
      this.component = component;
    }

    public AppNavigator providePreferenceStore() {
      return Preconditions.checkNotNull(
          component.getPreferenceStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs uploadManager with UploadManager values from AppComponent.getUploadManager().
   */
  static class UploadManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideUploadManager();
    }

    UploadManagerFactory(AppComponent component) {
      this.component = component;
    }

    public UploadManager provideUploadManager() {
      return Preconditions.checkNotNull(
          component.getUploadManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs the field named cacheManager. Its value is AdSplashController, not CacheManager.
   */
  static class CacheManagerFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideCacheManager();
    }

    CacheManagerFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Typed AdSplashController, so this factory could not be confused with the six CacheManager
     * factories through its typed method, even though the raw get() would hide it.
     */
    public AdSplashController provideCacheManager() {
      return Preconditions.checkNotNull(
          component.getCacheManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs videoDetailRepository with DialogManagerHolder values from getVideoDetailRepository().
   */
  static class VideoDetailRepositoryFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideVideoDetailRepository();
    }

    VideoDetailRepositoryFactory(AppComponent component) {
      this.component = component;
    }

    public DialogManagerHolder provideVideoDetailRepository() {
      return Preconditions.checkNotNull(
          component.getVideoDetailRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs appConfig; AppComponent.getAppConfig() supplies a JsonEngine on each call.
   */
  static class AppConfigFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideAppConfig();
    }

    AppConfigFactory(AppComponent component) {
      this.component = component;
    }

    public JsonEngine provideAppConfig() {
      return Preconditions.checkNotNull(
          component.getAppConfig(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs networkMonitor, returning JsonService values from getNetworkMonitor().
   */
  static class NetworkMonitorFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideNetworkMonitor();
    }

    NetworkMonitorFactory(AppComponent component) {
      this.component = component;
    }

    public JsonService provideNetworkMonitor() {
      return Preconditions.checkNotNull(
          component.getNetworkMonitor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs deviceInfo and is the factory that returns the ImageLoader type.
   */
  static class DeviceInfoFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideDeviceInfo();
    }

    DeviceInfoFactory(AppComponent component) {
      this.component = component;
    }

    public ImageLoader provideDeviceInfo() {
      return Preconditions.checkNotNull(
          component.getDeviceInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs accountInfo; a null from AppComponent.getAccountInfo() throws here on first use, not at
   * build().
   */
  static class AccountInfoFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideAccountInfo();
    }

    AccountInfoFactory(AppComponent component) {
      this.component = component;
    }

    public HttpClient3 provideAccountInfo() {
      return Preconditions.checkNotNull(
          component.getAccountInfo(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads AppComponent.getApplication() on every call.
   */
  static class ApplicationFactory implements Provider {
    /**
     * The Application is read afresh from AppComponent each time, like every other binding.
     */
    private final AppComponent component;

    @Override
    public Object get() {
      return provideApplication();
    }

    ApplicationFactory(AppComponent component) {
      this.component = component;
    }

    public Application provideApplication() {
      return Preconditions.checkNotNull(
          component.getApplication(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the baseContext field, but the value comes from getPackageContext(), not from a getter
   * named for a base context.
   */
  static class BaseContextFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideBaseContext();
    }

    /**
     * Package-private like the other factories; initialize() passes it builder.dependencies.
     */
    BaseContextFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Null from getPackageContext() fails here, with the same message as the other factories.
     */
    public Context provideBaseContext() {
      return Preconditions.checkNotNull(
          component.getPackageContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads AppComponent.getAppContext(), which is distinct from the package context above as far as
   * this class is concerned.
   */
  static class AppContextFactory implements Provider {
    private final AppComponent component;

    @Override
    public Object get() {
      return provideAppContext();
    }

    /**
     * Package-private; its AppComponent comes from initialize() at build time.
     */
    AppContextFactory(AppComponent component) {
      this.component = component;
    }

    /**
     * Throws NullPointerException with the message below if AppComponent.getAppContext() returns
     * null.
     */
    public Context provideAppContext() {
      return Preconditions.checkNotNull(
          component.getAppContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the one required input, an AppComponent, before the component is created. The builder
   * can be used again, and each build() creates a new component from the AppComponent held at that
   * time.
   */
  public static final class Builder {
    /**
     * Stays null until setDependencies is called, which is what build() checks.
     */
    private AppComponent dependencies;

    /**
     * Private, so builder() on the outer class is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * Each call makes a new VideoComponentImpl with fresh factories. Two builds from one builder
     * share the AppComponent but no providers.
     */
    public VideoPlayerComponent build() {
      // This is the only guard against a missing AppComponent. Without it, every factory would
      // hold null and fail on first use instead of here.
      if (dependencies == null) {
        // The message names the missing type, for example "….AppComponent must be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the whole builder, but initialize() reads only its dependencies field.
      return new VideoComponentImpl(this);
    }

    /**
     * The module is checked for null and then dropped. Nothing in this component reads it, so
     * calling this only adds the null check.
     */
    @Deprecated
    public Builder setModule(ActivityModule2 module) {
      // A null module throws NullPointerException here, even though the value is never kept.
      Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Required before build(). It returns this, so calls chain as
     * builder().setDependencies(app).build().
     */
    public Builder setDependencies(AppComponent dependencies) {
      // A null AppComponent is refused at once rather than at build(). Calling this again replaces
      // the earlier value.
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }
  }
}
