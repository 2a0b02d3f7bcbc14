/*
 * Collects one component object per type through chained with() calls and returns each from the
 * matching provide method that AppModule declares, so the object can serve wherever an AppModule
 * is expected; AppInitializer2 hands it to the Dagger builder as appModule. Each with() overload
 * writes one field and returns this. Each provide method reads that field back with no checks or
 * defaults. A component never passed in stays null, and its provide method returns null. The
 * overload a call binds to is fixed at compile time by the argument's declared type, not by its
 * runtime class.
 */
package unnamed;

public class AppComponentsBuilder extends AppModule {
    /**
     * The parameter type of each with() overload decides which field it writes, and the provide
     * method returning that type reads the same field; field names do not follow the types they
     * hold. For example, with(CoreService) writes storageProvider, and provideCoreService()
     * returns it.
     */
    private CoreService storageProvider;
    private AdSplashController accountProvider;
    private DanmakuDialogController analyticsProvider;
    private VideoDetailController appDelegate;
    private AppNavigator pluginRegistry;
    private AdDisplayController shareProvider;
    private DialogManagerHolder pushProvider;
    private ActivityRouter payProvider;
    private DanmakuHost loginProvider;
    private DialogLauncher locationProvider;
    private MediaModule2 imageLoader;
    private VideoCardPresenter downloadProvider;
    private DynamicCommentLoader updateProvider;
    private CommonService adProvider;
    private SharedService networkProvider;

    private InputCallback2 httpProvider;
    private ShareNavigator cacheProvider;
    private CommentHost logProvider;
    private OrderModule videoProvider;
    private ImModule3 mediaProvider;
    private HostService voiceProvider;

    private CommentReplyRepository reportProvider;
    private PromotionCouponView2 dataProvider;
    private VoiceRoomNavigator widgetProvider;
    private PresaleNavigator sessionProvider;
    private RankView userProvider;
    private GiftNavigator rankProvider;
    private VoiceRoomContextHandler serviceProvider;
    private ExtraService themeProvider;
    private SearchNavigator searchProvider;

    /**
     * Calling a with() overload again for the same type replaces the earlier object, and passing
     * null clears it; neither case is checked. Example: with(a).with(b), with both typed
     * CoreService, leaves provideCoreService() returning b.
     */
    public AppComponentsBuilder with(CoreService storageProvider) {
        this.storageProvider = storageProvider;
        return this;
    }

    public AppComponentsBuilder with(AdSplashController accountProvider) {
        this.accountProvider = accountProvider;
        return this;
    }

    public AppComponentsBuilder with(DanmakuDialogController analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
        return this;
    }

    public AppComponentsBuilder with(VideoDetailController appDelegate) {
        this.appDelegate = appDelegate;
        return this;
    }

    /**
     * In AppInitializer2 the UserCenterRouter sits in a variable declared as AppNavigator, so the
     * call binds to this overload, and provideAppNavigator() returns it.
     */
    public AppComponentsBuilder with(AppNavigator pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
        return this;
    }

    public AppComponentsBuilder with(AdDisplayController shareProvider) {
        this.shareProvider = shareProvider;
        return this;
    }

    public AppComponentsBuilder with(DialogManagerHolder pushProvider) {
        this.pushProvider = pushProvider;
        return this;
    }

    public AppComponentsBuilder with(ActivityRouter payProvider) {
        this.payProvider = payProvider;
        return this;
    }

    public AppComponentsBuilder with(DanmakuHost loginProvider) {
        this.loginProvider = loginProvider;
        return this;
    }

    public AppComponentsBuilder with(DialogLauncher locationProvider) {
        this.locationProvider = locationProvider;
        return this;
    }

    public AppComponentsBuilder with(MediaModule2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public AppComponentsBuilder with(VideoCardPresenter downloadProvider) {
        this.downloadProvider = downloadProvider;
        return this;
    }

    public AppComponentsBuilder with(DynamicCommentLoader updateProvider) {
        this.updateProvider = updateProvider;
        return this;
    }

    public AppComponentsBuilder with(ExtraService themeProvider) {
        this.themeProvider = themeProvider;
        return this;
    }

    public AppComponentsBuilder with(CommonService adProvider) {
        this.adProvider = adProvider;
        return this;
    }

    public AppComponentsBuilder with(SharedService networkProvider) {
        this.networkProvider = networkProvider;
        return this;
    }

    public AppComponentsBuilder with(InputCallback2 httpProvider) {
        this.httpProvider = httpProvider;
        return this;
    }

    public AppComponentsBuilder with(VoiceRoomContextHandler serviceProvider) {
        this.serviceProvider = serviceProvider;
        return this;
    }

    public AppComponentsBuilder with(ShareNavigator cacheProvider) {
        this.cacheProvider = cacheProvider;
        return this;
    }

    public AppComponentsBuilder with(CommentHost logProvider) {
        this.logProvider = logProvider;
        return this;
    }

    public AppComponentsBuilder with(OrderModule videoProvider) {
        this.videoProvider = videoProvider;
        return this;
    }

    public AppComponentsBuilder with(ImModule3 mediaProvider) {
        this.mediaProvider = mediaProvider;
        return this;
    }

    public AppComponentsBuilder with(HostService voiceProvider) {
        this.voiceProvider = voiceProvider;
        return this;
    }

    public AppComponentsBuilder with(CommentReplyRepository reportProvider) {
        this.reportProvider = reportProvider;
        return this;
    }

    public AppComponentsBuilder with(PromotionCouponView2 dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public AppComponentsBuilder with(PresaleNavigator sessionProvider) {
        this.sessionProvider = sessionProvider;
        return this;
    }

    public AppComponentsBuilder with(VoiceRoomNavigator widgetProvider) {
        this.widgetProvider = widgetProvider;
        return this;
    }

    public AppComponentsBuilder with(RankView userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public AppComponentsBuilder with(GiftNavigator rankProvider) {
        this.rankProvider = rankProvider;
        return this;
    }

    /** The search module (SearchNavigatorImpl), handed out by provideSearchNavigator(). */
    public AppComponentsBuilder with(SearchNavigator searchProvider) {
        this.searchProvider = searchProvider;
        return this;
    }

    /**
     * Every field starts null, so nothing is required before a provide method is called; for an
     * unset type it simply returns null.
     */
    public AppComponentsBuilder() {
    }

    /**
     * Provide methods can be called at any time after construction. Each returns whatever with()
     * stored last, so a later with() call changes what it returns.
     */
    @Override
    public SharedService provideSharedService() {
        return networkProvider;
    }

    @Override
    public InputCallback2 provideInputCallback() {
        return httpProvider;
    }

    @Override
    public AdSplashController provideAdSplashController() {
        return accountProvider;
    }

    @Override
    public CoreService provideCoreService() {
        return storageProvider;
    }

    @Override
    public DanmakuDialogController provideDanmakuDialogController() {
        return analyticsProvider;
    }

    @Override
    public VideoDetailController provideVideoDetailController() {
        return appDelegate;
    }

    @Override
    public AppNavigator provideAppNavigator() {
        return pluginRegistry;
    }

    @Override
    public AdDisplayController provideAdDisplayController() {
        return shareProvider;
    }

    @Override
    public DialogManagerHolder provideDialogManagerHolder() {
        return pushProvider;
    }

    @Override
    public ActivityRouter provideActivityRouter() {
        return payProvider;
    }

    @Override
    public DanmakuHost provideDanmakuHost() {
        return loginProvider;
    }

    @Override
    public DialogLauncher provideDialogLauncher() {
        return locationProvider;
    }

    @Override
    public ExtraService provideExtraService() {
        return themeProvider;
    }

    @Override
    public DynamicCommentLoader provideDynamicCommentLoader() {
        return updateProvider;
    }

    @Override
    public VideoCardPresenter provideVideoCardPresenter() {
        return downloadProvider;
    }

    @Override
    public MediaModule2 provideMediaModule() {
        return imageLoader;
    }

    /**
     * The with() side and the provide side are linked only by type. Here CommonService is written
     * into adProvider and read back from it, and every other pair in this class works the same
     * way.
     */
    @Override
    public CommonService provideCommonService() {
        return adProvider;
    }

    @Override
    public CommentHost provideCommentHost() {
        return logProvider;
    }

    @Override
    public OrderModule provideOrderModule() {
        return videoProvider;
    }

    @Override
    public ShareNavigator provideShareNavigator() {
        return cacheProvider;
    }

    @Override
    public ImModule3 provideImModule() {
        return mediaProvider;
    }

    @Override
    public HostService provideHostService() {
        return voiceProvider;
    }

    @Override
    public CommentReplyRepository provideCommentRepository() {
        return reportProvider;
    }

    @Override
    public PromotionCouponView2 providePromotionCouponView() {
        return dataProvider;
    }

    @Override
    public VoiceRoomNavigator provideVoiceRoomNavigator() {
        return widgetProvider;
    }

    @Override
    public PresaleNavigator providePresaleNavigator() {
        return sessionProvider;
    }

    @Override
    public RankView provideRankView() {
        return userProvider;
    }

    @Override
    public GiftNavigator provideGiftNavigator() {
        return rankProvider;
    }

    @Override
    public VoiceRoomContextHandler provideVoiceRoomContextHandler() {
        return serviceProvider;
    }

    public SearchNavigator provideSearchNavigator() {
        return searchProvider;
    }
}
