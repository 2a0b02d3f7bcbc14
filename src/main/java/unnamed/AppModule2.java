/*
 * Declares a Dagger module whose @Provides methods bind the app's shared services, caches and
 * stores into the object graph. Methods marked @Singleton are built once per scoped component,
 * while unscoped ones run on every request. Six CacheManager bindings coexist because each @Named
 * value, or the lack of one, forms a separate key. The AppModule…Factory classes in this package
 * each wrap one of these methods and reject a null result.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;
import com.welretra.suit.ioc.QualifierPackageContext;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AppModule2 {

    /**
     * Unscoped, so the component calls this for every DanmakuController it injects and callers
     * should not expect a shared instance.
     */
    @Provides
    public DanmakuController provideLogger() {
        return null;
    }

    @Provides
    @Singleton
    public ToolbarController provideDatabase() {
        return null;
    }

    @Provides
    @Singleton
    public DialogFactory provideKeyValueStore() {
        return null;
    }

    @Provides
    @Singleton
    public Logger3 provideSettingsStore() {
        return null;
    }

    @Provides
    public CacheManager provideDefaultPreferenceCache(@QualifierPackageContext Context context) {
        return null;
    }

    @Provides
    @Named("IM")
    public CacheManager provideImPreferenceCache(@QualifierPackageContext Context context) {
        return null;
    }

    /**
     * Opens the named SharedPreferences file with mode 0 (Context.MODE_PRIVATE) and hands it, with
     * the Gson instance from SkeletonDI.getInstance(), to the CacheManager constructor.
     */
    private CacheManager openSharedPreferences(Context context, String name) {
        return new CacheManager(context.getSharedPreferences(name, 0), SkeletonDI.getInstance().getGson());
    }

    @Provides
    @Named("default")
    public CacheManager provideDefaultNamedCache(@QualifierPackageContext Context context) {
        return null;
    }

    @Provides
    @Named("packageName")
    public CacheManager providePackageNameCache(@QualifierPackageContext Context context) {
        return null;
    }

    @Provides
    @Named("compat")
    public CacheManager provideCompatCache(@QualifierPackageContext Context context) {
        return null;
    }

    @Provides
    @Named("testCache")
    public CacheManager provideTestCache(@QualifierPackageContext Context context) {
        return null;
    }

    @Provides
    @Named("mmkvCache")
    @Singleton
    public CacheStore provideMmkvCache() {
        return null;
    }

    /**
     * Both arguments are resolved from the graph before this runs, so the component must bind
     * Application and HttpClient3.
     */
    @Provides
    @Singleton
    public TipPopup provideApplicationStore(Application application, HttpClient3 httpClient) {
        return null;
    }

    @Provides
    @Singleton
    public ActivityStackManager provideTaskScheduler() {
        return null;
    }

    @Provides
    @Singleton
    public PermissionRequestBuilderContract provideClock() {
        return null;
    }

    /**
     * Takes the application-qualified Context, unlike the cache providers above, which take the
     * package-qualified one.
     */
    @Provides
    @Singleton
    public SettingsProvider provideContextHelper(@QualifierApplicationContext Context context) {
        return null;
    }

    @Provides
    @Named("ai_pai")
    @Singleton
    public DaoSession2 providePriveTixStore(@QualifierApplicationContext Context context) {
        return null;
    }

    @Provides
    @Singleton
    public ImLocalDataStore provideConfig() {
        return null;
    }

    @Provides
    public GiftLocalStore provideFlagSet() {
        return null;
    }

    @Provides
    public GlobalConfigStore provideLaunchState() {
        return null;
    }

    @Provides
    public UserSessionStore provideSessionState() {
        return null;
    }

    @Provides
    @Singleton
    public TextProcessor provideNetworkMonitor() {
        return null;
    }

    @Provides
    @Singleton
    public OptionPicker provideFileStore(@QualifierApplicationContext Context context) {
        return null;
    }

    @Provides
    @Singleton
    public TextHelper provideTracker() {
        return null;
    }

    @Provides
    @Singleton
    public AdOpenHandler2 provideAccountStore() {
        return null;
    }

    @Provides
    @Singleton
    public AppEventHandler provideNotifier() {
        return null;
    }

    @Provides
    @Singleton
    public AppConfigProvider provideAppContextHelper(@QualifierApplicationContext Context context) {
        return null;
    }

    @Provides
    @Singleton
    public ExposureTracker provideRouter() {
        return null;
    }

    @Provides
    @Singleton
    public StatisticsReporter provideUpdater() {
        return null;
    }
}
