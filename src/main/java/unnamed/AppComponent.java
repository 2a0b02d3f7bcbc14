/*
 * Declares the public surface of a @Singleton Dagger component built from the listed modules.
 * Callers pull each bound type out of the graph through its no-argument getter. The interface adds
 * its getters to those inherited from AppComponent2. DaggerAppComponent implements both sets by
 * forwarding each getter to a provider that it creates once, at construction.
 */
package unnamed;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Component(
  modules = {
      EmptyAppModule.class,
      AppModule4.class,
      ApplicationModule.class,
      SuitModule.class,
      AppModule.class,
      AppModule2.class
  }
)
@Singleton
public interface AppComponent extends AppComponent2 {
  DialogManagerHolder getDialogManagerHolder();

  AdSplashController getAdSplashController();

  CoreService getCoreService();

  AppNavigator getAppNavigator();

  CommonService getCommonService();

  InputCallback2 getInputCallback();

  DanmakuDialogController getDanmakuDialogController();

  VideoDetailController getVideoDetailController();

  AdDisplayController getAdDisplayController();

  ActivityRouter getActivityRouter();

  DanmakuHost getDanmakuHost();

  DialogLauncher getDialogLauncher();

  VideoCardPresenter getVideoCardPresenter();

  MediaModule2 getMediaModule();

  DynamicCommentLoader getDynamicCommentLoader();

  ShareNavigator getShareNavigator();

  SharedService getSharedService();

  HostService getHostService();

  CommentHost getCommentHost();

  OrderModule getOrderModule();

  GiftNavigator getGiftNavigator();

  PromotionCouponView2 getPromotionCouponView();

  VoiceRoomNavigator getVoiceRoomNavigator();

  PresaleNavigator getPresaleNavigator();

  ImModule3 getImModule();

  CommentReplyRepository getCommentRepository();

  RankView getRankView();

  AccountService getAccountService();

  ImLocalDataStore getImLocalDataStore();

  UserStateHolder getUserStateHolder();

  ActivityStackManager getActivityStackManager();

  TipPopup getTipPopup();

  // This unqualified CacheManager and the five @Named ones below are six separate bindings of one
  // type. Each qualifier string must match the one on the module's @Provides method, or Dagger
  // cannot resolve the getter when it compiles the component.
  CacheManager getCacheManager();

  @Named("IM")
  CacheManager getImCacheManager();

  @Named("default")
  CacheManager getDefaultCacheManager();

  @Named("packageName")
  CacheManager getPackageNameCacheManager();

  @Named("compat")
  CacheManager getCompatCacheManager();

  @Named("testCache")
  CacheManager getTestCacheManager();

  // A qualifier is matched together with the type, so this CacheStore binding has nothing to do
  // with the CacheManager bindings above. It is also the only one of these seven cache getters
  // whose result is cached.
  @Named("mmkvCache")
  CacheStore getMmkvCacheStore();

  DialogFactory getDialogFactory();

  Logger3 getLogger();

  ToolbarController getToolbarController();

  DanmakuController getDanmakuController();

  PermissionRequestBuilderContract getPermissionRequestBuilderContract();

  SettingsProvider getSettingsProvider();

  // The qualifier string and the getter name differ. Callers use the getter, while the binding in
  // the module must carry exactly this qualifier.
  @Named("ai_pai")
  DaoSession2 getPriveTixDaoSession();

  TextProcessor getTextProcessor();

  GiftLocalStore getGiftLocalStore();

  GlobalConfigStore getGlobalConfigStore();

  UserSessionStore getUserSessionStore();

  OptionPicker getOptionPicker();

  TextHelper getTextHelper();

  AdOpenHandler2 getAdOpenHandler();

  AppEventHandler getAppEventHandler();

  AppConfigProvider getAppConfigProvider();

  IntCounter getIntCounter();

  StatisticsReporter getStatisticsReporter();

  ExposureTracker getExposureTracker();

  ExtraService getExtraService();

  VoiceRoomContextHandler getVoiceRoomContextHandler();
}
