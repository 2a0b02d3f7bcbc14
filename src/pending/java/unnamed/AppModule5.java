package unnamed;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.welretra.suit.ioc.QualifierApplicationContext;
import com.welretra.suit.ioc.QualifierPackageContext;

import javax.inject.Singleton;

/**
 * 具体实现默认帮助类的创建工厂类
 */
public class AppModule5 extends AppModule2 {

    private BossInfoCache packagePrefs = null;
    private BossInfoCache testPrefs = null;

    @Override
    public CacheStore provideLogger() {
        return new BarragePresenter();
    }

    @Override
    public AdManager provideDatabase() {
        return new ToastManager(SkeletonDI.getInstance().getStorage());
    }

    @Override
    public KeyValueService provideKeyValueStore() {
        return new CommonDialogManager();
    }

    @Override
    public TrackerService provideSettingsStore() {
        return AppTracker.Companion.getInstance();
    }

    @Override
    public BossInfoCache provideDefaultPreferenceCache(@QualifierPackageContext Context context) {
        return new SharedPrefCache(context.getSharedPreferences("rx_sf", Context.MODE_PRIVATE));
    }

    @Override
    public BossInfoCache provideImPreferenceCache(@QualifierPackageContext Context context) {
        return new SharedPrefCache(context.getSharedPreferences("sh_im", Context.MODE_PRIVATE));
    }

    @Override
    public BossInfoCache provideSystemPreferenceCache(@QualifierPackageContext Context context) {
        return new SharedPrefCache(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * 以包名命名的缓存，只创建一次
     *
     * @param context Context
     * @return BossInfoCache
     */
    @Override
    public BossInfoCache providePackageNameCache(@QualifierPackageContext Context context) {
        if (packagePrefs == null) {
            packagePrefs = new SharedPrefCache(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
        }
        return packagePrefs;
    }

    @Override
    public BossInfoCache provideTestPreferenceCache(@QualifierPackageContext Context context) {
        if (testPrefs == null) {
            testPrefs = new SharedPrefCache(context.getSharedPreferences("testOnly_SP", Context.MODE_PRIVATE));
        }
        return testPrefs;
    }

    @Singleton
    @Override
    public KeyValueCacheStore provideMmkvCache() {
        return new ExpiringKeyValueCache();
    }

    @Override
    public BossInfoCache provideCompatCache(Context context) {
        return new SharedPrefCache();
    }

    @Override
    public DialogView provideApplicationStore(Application app, AccountInfo2 accountInfo) {
        return new DynamicSkinManager(app, accountInfo);
    }

    @Override
    public ActivityStackManager provideTaskScheduler() {
        return new AppActivityStack();
    }

    @Override
    public ClockService provideClock() {
        return new PermissionRequestBuilder();
    }

    @Override
    public AppConfigApi provideContextHelper(@QualifierApplicationContext Context context) {
        return new AppConfig3(context);
    }

    @Override
    public RepositoryService providePriveTixStore(@QualifierApplicationContext Context context) {
        DaoDatabase db =new BarrageDatabaseHelper(context).openDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession=daoMaster.newSession();
        return new EntityRepositoryImpl(daoSession);

    }

    @Override
    public ConfigService provideConfig() {
        return new LocalDataStore();
    }

    @Override
    public FlagService provideFlagSet() {
        return new GiftsListCache() ;
    }

    @Override
    public LaunchStateService provideLaunchState() {
        return new GlobalConfigCache() ;
    }


    @Override
    public SessionStateService provideSessionState() {
        return  new HomePageCache2() ;
    }

    @Override
    public OptionDialog provideFileStore(@QualifierApplicationContext Context context) {
        return new AppUpdateManager(context) ;
    }

    @Override
    public TextHelper provideTracker() {
        return new EmoticonTextHelper() ;
    }

    @Override
    public AdOpenHandler2 provideRouter() {
        return new OpenValueRouter() ;
    }



    @Override
    public AppEventHandler provideNotifier() {
        return new SignInOrderDialogManager() ;
    }

    @Override
    public AppConfigProvider provideAppContextHelper(@QualifierApplicationContext Context context) {
        return new SwitchConfigStore(context,providePackageNameCache(context)) ;
    }

    @Override
    public StatisticsReporter provideUpdater() {
        return VoiceRoomStatsReporter.getStatsReporter() ;
    }

    @Override
    public ExposureTracker provideExposureTracker() {
        return ExposureProxy.getInstance20() ;
    }
}
