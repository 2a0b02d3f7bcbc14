/*
 * Supplies the concrete helpers that the AppModule2 factory contract asks for. Most methods build
 * a fresh object on each call; a few return an existing shared instance such as the tracker, the
 * stats reporter or the exposure proxy. Preference-backed caches wrap a SharedPreferences file
 * together with the Gson from SkeletonDI, so SkeletonDI must already be set up. Only the
 * package-name cache and the test cache are kept in fields and reused, and provideAppContextHelper
 * builds on that same package-name cache.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.welretra.suit.ioc.QualifierApplicationContext;
import com.welretra.suit.ioc.QualifierPackageContext;

import org.greenrobot.greendao.database.Database;

import javax.inject.Singleton;

/**
 * 具体实现默认帮助类的创建工厂类
 */
public class AppModule5 extends AppModule2 {

    /**
     * Filled on the first providePackageNameCache call and reused afterwards; testPrefs does the
     * same for provideTestCache.
     */
    private CacheManager packagePrefs = null;
    private CacheManager testPrefs = null;

    @Override
    public DanmakuController provideLogger() {
        return new BarragePresenter();
    }

    @Override
    public ToolbarController provideDatabase() {
        return new ToastManager(SkeletonDI.getInstance().getApplication());
    }

    @Override
    public DialogFactory provideKeyValueStore() {
        return new CommonDialogManager();
    }

    @Override
    public Logger3 provideSettingsStore() {
        return AppTracker.Companion.getInstance();
    }

    @Override
    public CacheManager provideDefaultPreferenceCache(@QualifierPackageContext Context context) {
        // Every call wraps the private "rx_sf" preferences in a new CacheManager, so callers share
        // the underlying preferences but not the wrapper.
        return new CacheManager(context.getSharedPreferences("rx_sf", Context.MODE_PRIVATE), SkeletonDI.getInstance().getGson());
    }

    @Override
    public CacheManager provideImPreferenceCache(@QualifierPackageContext Context context) {
        return new CacheManager(context.getSharedPreferences("sh_im", Context.MODE_PRIVATE), SkeletonDI.getInstance().getGson());
    }

    @Override
    public CacheManager provideDefaultNamedCache(@QualifierPackageContext Context context) {
        // Uses the app's default preferences file rather than a named one.
        return new CacheManager(PreferenceManager.getDefaultSharedPreferences(context), SkeletonDI.getInstance().getGson());
    }

    /**
     * 以包名命名的缓存，只创建一次
     *
     * @param context Context
     * @return CacheManager
     */
    @Override
    public CacheManager providePackageNameCache(@QualifierPackageContext Context context) {
        // Created on the first call only; later calls return the same CacheManager even when they
        // pass a different context.
        if (packagePrefs == null) {
            packagePrefs = new CacheManager(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE), SkeletonDI.getInstance().getGson());
        }
        return packagePrefs;
    }

    @Override
    public CacheManager provideTestCache(@QualifierPackageContext Context context) {
        if (testPrefs == null) {
            testPrefs = new CacheManager(context.getSharedPreferences("testOnly_SP", Context.MODE_PRIVATE), SkeletonDI.getInstance().getGson());
        }
        return testPrefs;
    }

    @Singleton
    @Override
    public CacheStore provideMmkvCache() {
        return new ExpiringKeyValueCache();
    }

    @Override
    public CacheManager provideCompatCache(Context context) {
        // The context argument is ignored; the global preferences held by SkeletonDI are returned.
        return SkeletonDI.getInstance().getPreferences();
    }

    @Override
    public TipPopup provideApplicationStore(Application app, HttpClient3 accountInfo) {
        return new DynamicSkinManager(app, accountInfo);
    }

    @Override
    public ActivityStackManager provideTaskScheduler() {
        return new AppActivityStack();
    }

    @Override
    public PermissionRequestBuilderContract provideClock() {
        return new PermissionRequestBuilder();
    }

    @Override
    public SettingsProvider provideContextHelper(@QualifierApplicationContext Context context) {
        return new AppConfig3(context);
    }

    @Override
    public DaoSession2 providePriveTixStore(@QualifierApplicationContext Context context) {
        // Opens a writable database through the helper, builds a DAO master and session on it, and
        // wraps the session in a repository. Each call opens a new session.
        Database db =new BarrageDatabaseHelper(context).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession=daoMaster.createSession();
        return new EntityRepositoryImpl(daoSession);

    }

    @Override
    public ImLocalDataStore provideConfig() {
        return new LocalDataStore();
    }

    @Override
    public GiftLocalStore provideFlagSet() {
        return new GiftsListCache() ;
    }

    @Override
    public GlobalConfigStore provideLaunchState() {
        return new GlobalConfigCache() ;
    }


    @Override
    public UserSessionStore provideSessionState() {
        return  new HomePageCache2() ;
    }

    @Override
    public OptionPicker provideFileStore(@QualifierApplicationContext Context context) {
        return new AppUpdateManager(context) ;
    }

    @Override
    public TextHelper provideTracker() {
        return new EmoticonTextHelper() ;
    }

    @Override
    public AdOpenHandler2 provideAccountStore() {
        return new OpenValueRouter() ;
    }



    @Override
    public AppEventHandler provideNotifier() {
        return new SignInOrderDialogManager() ;
    }

    @Override
    public AppConfigProvider provideAppContextHelper(@QualifierApplicationContext Context context) {
        // Reuses the package-name cache, so the switch config works on the same preferences as
        // every providePackageNameCache caller.
        return new SwitchConfigStore(context,providePackageNameCache(context)) ;
    }

    @Override
    public StatisticsReporter provideUpdater() {
        return VoiceRoomStatsReporter.getStatsReporter() ;
    }

    @Override
    public ExposureTracker provideRouter() {
        return ExposureProxy.getInstance() ;
    }
}
