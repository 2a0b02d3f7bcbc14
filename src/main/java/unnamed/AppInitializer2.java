/*
 * Builds and wires the app's plugin objects at startup, then relays lifecycle calls to them in a
 * fixed order. initialize creates each plugin, records most of them in modules, and passes each to
 * an AppComponentsBuilder. It then builds the Dagger AppComponent from that builder plus the http,
 * context and service modules, and publishes the application and component through
 * ComponentHolder. Next it calls showLoading on each recorded plugin in insertion order, and it
 * finishes with AppInitializer.init. dispatchResume calls hideLoading in the same order, while
 * dispatchDestroy calls showError in reverse order, empties the list and clears the holder.
 */
package unnamed;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/*
 * 全局单例类
 */
public class AppInitializer2 {
    /**
     * The instance is created lazily inside the synchronized getInstance, so concurrent first
     * calls still produce only one instance.
     */
    private static volatile AppInitializer2 instance;

    /**
     * Insertion order here sets the order of the showLoading and hideLoading passes, and the
     * reverse order of the showError pass in dispatchDestroy. initialize appends without clearing,
     * so calling it twice without dispatchDestroy in between leaves both sets of plugins in the
     * list.
     */
    private List<LoadingStateView> modules = new ArrayList<>();

    public static synchronized AppInitializer2 getInstance() {
        if (instance == null) {
            instance = new AppInitializer2();
        }
        return instance;
    }

    public void initialize(Application application) {
        NoOpListener modulePlugin = new NoOpListener();
        modules.add(modulePlugin);

        FrameworkPlugin frameworkImpl = new FrameworkPlugin();
        modules.add(frameworkImpl);

        H5Navigator pluginImpl = new H5Navigator();
        modules.add(pluginImpl);
        CorePlugin pluginImpl1 = new CorePlugin();
        modules.add(pluginImpl1);
        // Built with the Application, so getActivityContext takes its top-context path when the
        // application is a RenviLinApplication.
        HostAppDelegate hostAppDelegate = new HostAppDelegate(application);
        modules.add(hostAppDelegate);
        AppNavigator pluginImpl2 = new UserCenterRouter();
        modules.add(pluginImpl2);
        // The listener is attached before the component exists and before any showLoading call.
        pluginImpl2.setNavListener(new AppNavListener());
        SquareRouter pluginImpl3 = new SquareRouter();
        modules.add(pluginImpl3);
        ChangePwdPlugin changePwdPluginImpl = new ChangePwdPlugin();
        modules.add(changePwdPluginImpl);
        SrvMatchPlugin srvMatchPluginImpl = new SrvMatchPlugin();
        modules.add(srvMatchPluginImpl);
        GameVideoPlayer skeleton_BigDataPluginImpl = new GameVideoPlayer();
        modules.add(skeleton_BigDataPluginImpl);
        HomePlugin homePluginImpl = new HomePlugin();
        MediaNavigator mediaNavigator = new MediaNavigator();
        modules.add(mediaNavigator);

        VideoCardPresenterImpl dynamicPlayerFactory = new VideoCardPresenterImpl();
        modules.add(dynamicPlayerFactory);

        WeexNavigatorImpl weexNaviPluginImpl = new WeexNavigatorImpl();
        modules.add(weexNaviPluginImpl);
        HomePageRouter homeNavigatorImpl = new HomePageRouter();
        modules.add(homeNavigatorImpl);

        ChargePlugin chargePluginImpl = new ChargePlugin();
        modules.add(chargePluginImpl);
        ImModule imPluginImpl = new ImModule();
        modules.add(imPluginImpl);

        OrderNavigator orderPluginImpl = new OrderNavigator();
        modules.add(orderPluginImpl);

        GiftMod giftPluginImpl = new GiftMod();
        modules.add(giftPluginImpl);

        SearchNavigatorImpl searchModulePluginImpl = new SearchNavigatorImpl();
        modules.add(searchModulePluginImpl);


        PromotionRouterImpl promotionPlugin = new PromotionRouterImpl();
        modules.add(promotionPlugin);
        StarPresaleNavigator starPresalePluginImpl = new StarPresaleNavigator();
        modules.add(starPresalePluginImpl);
        VoiceRoomRouter voiceRoomRouterImpl = new VoiceRoomRouter();
        modules.add(voiceRoomRouterImpl);

        RankNavigator rankPluginImpl = new RankNavigator();
        modules.add(rankPluginImpl);

        SocialModule socialPlugin = new SocialModule();
        modules.add(socialPlugin);

        MainNavigatorImpl mainNavigatorImpl = new MainNavigatorImpl();
        modules.add(mainNavigatorImpl);

        DialogPlugin dialogPluginImpl = new DialogPlugin();
        modules.add(dialogPluginImpl);

        AdModuleStandIn adPluginImpl = new AdModuleStandIn();
        modules.add(adPluginImpl);

        // Each with() overload is picked by the variable's declared type, so a plugin's
        // declaration decides which AppModule provide method returns it. Changing a declared type
        // here can move a plugin to a different slot or make the chain fail to compile.
        AppComponentsBuilder appComponentsBuilder = new AppComponentsBuilder()
                .with(
                modulePlugin)
                .with(
                pluginImpl1)
                .with(
                hostAppDelegate)
                .with(
                pluginImpl2)
                .with(
                changePwdPluginImpl)
                .with(
                frameworkImpl)
                .with(
                pluginImpl)
                .with(
                srvMatchPluginImpl)
                .with(
                chargePluginImpl)
                .with(
                dynamicPlayerFactory)
                .with(
                weexNaviPluginImpl)
                .with(
                homePluginImpl)
                .with(
                orderPluginImpl)
                .with(
                homeNavigatorImpl)
                .with(
                imPluginImpl)
                .with(
                giftPluginImpl)
                .with(
                pluginImpl3)
                .with(
                skeleton_BigDataPluginImpl)
                .with(
                searchModulePluginImpl)
                .with(
                promotionPlugin)
                .with(
                starPresalePluginImpl)
                .with(
                voiceRoomRouterImpl)
                .with(
                rankPluginImpl)
                .with(
                mediaNavigator)
                .with(
                socialPlugin)
                .with(
                mainNavigatorImpl)
                .with(
                dialogPluginImpl)
                .with(
                adPluginImpl)
                ;

        AppModule5 appModule = new AppModule5();

        String appPackage = TopSpeedPaths.buildBasePath(application);

        // These settings always report debug and logging as on, with one fixed base URL. The
        // supplier returns a fresh empty list on each call, and RequestParamsFiller is passed in
        // to add app fields to request parameters.
        HttpClientModule requestParamsModule = new HttpClientModule(appPackage, new HttpSettings() {
            @Override
            public boolean isDebugEnabled() {
                return true;
            }

            @Override
            public boolean isLogEnabled() {
                return true;
            }

            @Override
            public String getBaseUrl() {
                return "https://app.example";
            }
        }, () -> new ArrayList<>(), new RequestParamsFiller());
        AppComponent component = DaggerAppComponent.builder()
                .contextModule(new ContextModule(application))
                .applicationModule(new ApplicationModule(application))
                .httpClientModule(requestParamsModule)
                .suitModule(new ServiceFactory())
                .appModule(appComponentsBuilder)
                .appModule2(appModule)
                .build();


        // The holder is filled before getDependency and before any plugin's showLoading, so both
        // run after the application and component are set.
        ComponentHolder.getInstance().setApplication(application);
        ComponentHolder.getInstance().setComponent(component);
        // The app's http client is made here from the settings above, so it is the one the
        // holder (and SkeletonDI) hands out before any module starts.
        component.getDependency();

        for (LoadingStateView plugin : modules) {

            plugin.showLoading();
        }

        // AppInitializer.init runs last, after every recorded plugin's showLoading has returned.
        AppInitializer.INSTANCE.init(application);
    }

    public void dispatchResume() {
        for (LoadingStateView plugin : modules) {
            plugin.hideLoading();
        }
    }

    /**
     * Reverse order means the plugins added last get showError first. After the clear,
     * dispatchResume does nothing until initialize runs again, and ComponentHolder holds null for
     * both values.
     */
    public void dispatchDestroy() {
        for (int i = modules.size() - 1; i >= 0; i--) {
            modules.get(i).showError();
        }
        modules.clear();

        ComponentHolder.getInstance().setComponent(null);
        ComponentHolder.getInstance().setApplication(null);
    }
}
