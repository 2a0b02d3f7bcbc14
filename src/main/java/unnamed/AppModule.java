/*
 * Supplies the app-level bindings that DaggerAppComponent reads through one factory per type. None
 * of these @Provides methods is scoped, and DaggerAppComponent does not wrap their factories in
 * DoubleCheck. So each getter call on the component runs the matching method here again. The
 * Builder uses a new AppModule() unless one was passed to appModule(...). Every result is
 * null-checked by its factory when a getter asks for it, not while the component is being built.
 */
package unnamed;

import dagger.Provides;

@dagger.Module
public class AppModule {
  /**
   * Reached through ProvideAdSplashControllerFactory.get() each time getAdSplashController() is
   * called. Nothing stores the result between calls.
   */
  @Provides
  public AdSplashController provideAdSplashController() {
    return null;
  }

  @Provides
  public CoreService provideCoreService() {
    return null;
  }

  @Provides
  public DanmakuDialogController provideDanmakuDialogController() {
    return null;
  }

  @Provides
  public VideoDetailController provideVideoDetailController() {
    return null;
  }

  /**
   * Served through ComponentAppNavigatorFactory rather than a Provide*Factory. CommonService,
   * InputCallback2, ActivityRouter, VoiceRoomNavigator and VoiceRoomContextHandler are wired the
   * same way. All of them still take this module instance.
   */
  @Provides
  public AppNavigator provideAppNavigator() {
    return null;
  }

  @Provides
  public CommonService provideCommonService() {
    return null;
  }

  @Provides
  public InputCallback2 provideInputCallback() {
    return null;
  }

  @Provides
  public AdDisplayController provideAdDisplayController() {
    return null;
  }

  @Provides
  public DialogManagerHolder provideDialogManagerHolder() {
    return null;
  }

  @Provides
  public ActivityRouter provideActivityRouter() {
    return null;
  }

  @Provides
  public DanmakuHost provideDanmakuHost() {
    return null;
  }

  @Provides
  public DialogLauncher provideDialogLauncher() {
    return null;
  }

  @Provides
  public SharedService provideSharedService() {
    return null;
  }

  @Provides
  public DynamicCommentLoader provideDynamicCommentLoader() {
    return null;
  }

  @Provides
  public VideoCardPresenter provideVideoCardPresenter() {
    return null;
  }

  @Provides
  public MediaModule2 provideMediaModule() {
    return null;
  }

  @Provides
  public HostService provideHostService() {
    return null;
  }

  @Provides
  public CommentHost provideCommentHost() {
    return null;
  }

  @Provides
  public OrderModule provideOrderModule() {
    return null;
  }

  @Provides
  public ShareNavigator provideShareNavigator() {
    return null;
  }

  @Provides
  public ImModule3 provideImModule() {
    return null;
  }

  @Provides
  public GiftNavigator provideGiftNavigator() {
    return null;
  }

  @Provides
  public CommentReplyRepository provideCommentRepository() {
    return null;
  }

  @Provides
  public PromotionCouponView2 providePromotionCouponView() {
    return null;
  }

  @Provides
  public VoiceRoomNavigator provideVoiceRoomNavigator() {
    return null;
  }

  @Provides
  public PresaleNavigator providePresaleNavigator() {
    return null;
  }

  @Provides
  public RankView provideRankView() {
    return null;
  }

  /**
   * ExtraService and its neighbour below are wired last in initialize(), after the AppModule2
   * block. They depend on no other provider, so that position does not matter.
   */
  @Provides
  public ExtraService provideExtraService() {
    return null;
  }

  @Provides
  public VoiceRoomContextHandler provideVoiceRoomContextHandler() {
    return null;
  }
}
