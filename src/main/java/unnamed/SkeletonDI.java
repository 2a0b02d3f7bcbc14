package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.privetix.skeleton.manager.NetworkManager;

/**
 * The app's component hub: one instance of each shared component, made on first use from the
 * Application that BaseContextInitializer hands over in attachBaseContext. Callers reach it as
 * appCmp(), getInstance(), getAppComponent() or get(); the accessors named differently by different
 * callers return the same instance.
 */
public class SkeletonDI {

    private static final SkeletonDI INSTANCE = new SkeletonDI();

    private Application application;
    private Gson gson;
    private AppJsonParser jsonParser;
    private CacheManager preferences;
    private AppAccountManager accountManager;
    private AppToaster toaster;
    private ActivityStackManager activityStack;
    private AppStateService appStateService;
    private AppImageLoader imageLoader;
    private AppLoadingHelper loadingHelper;
    private AppUiHelper uiHelper;
    private AppDialogManager dialogManager;
    private HttpClient3 httpClient;

    private SkeletonDI() {
    }

    public static SkeletonDI getInstance() {
        return INSTANCE;
    }

    public static SkeletonDI appCmp() {
        return INSTANCE;
    }

    public static SkeletonDI getAppComponent() {
        return INSTANCE;
    }

    public static SkeletonDI get() {
        return INSTANCE;
    }

    public static SkeletonDI appComponent() {
        return INSTANCE;
    }

    public static AppAccountManager accountManager() {
        return INSTANCE.getAccountManager();
    }

    /** Called once from the Application's attachBaseContext. */
    public void init(Application application) {
        this.application = application;
    }

    private Application requireApplication() {
        if (application == null) {
            throw new IllegalStateException("SkeletonDI used before BaseContextInitializer.install");
        }
        return application;
    }

    // ---- application context

    public Application getApplication() {
        return requireApplication();
    }

    public Application application() {
        return getApplication();
    }

    public Application getContext() {
        return getApplication();
    }

    public Application getAppContext() {
        return getApplication();
    }

    public Application appContext() {
        return getApplication();
    }

    public Application applicationContext() {
        return getApplication();
    }

    // ---- json

    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public Gson gson() {
        return getGson();
    }

    public synchronized AppJsonParser getJsonParser() {
        if (jsonParser == null) {
            jsonParser = new AppJsonParser(getGson());
        }
        return jsonParser;
    }

    public AppJsonParser jsonParser() {
        return getJsonParser();
    }

    public AppJsonParser getJsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser getJson() {
        return getJsonParser();
    }

    public AppJsonParser json() {
        return getJsonParser();
    }

    public AppJsonParser getJsonHelper() {
        return getJsonParser();
    }

    public AppJsonParser getJsonService() {
        return getJsonParser();
    }

    public AppJsonParser getLogJsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser getGsonParser() {
        return getJsonParser();
    }

    // ---- key-value store (preferences and cache are one store)

    public synchronized CacheManager getPreferences() {
        if (preferences == null) {
            preferences = new CacheManager(requireApplication(), "renvilin_preferences", getGson());
        }
        return preferences;
    }

    public CacheManager preferences() {
        return getPreferences();
    }

    public CacheManager getPreferenceStore() {
        return getPreferences();
    }

    public CacheManager getPreferenceManager() {
        return getPreferences();
    }

    public CacheManager getCache() {
        return getPreferences();
    }

    public CacheManager cache() {
        return getPreferences();
    }

    public CacheManager getCacheManager() {
        return getPreferences();
    }

    public CacheManager cacheManager() {
        return getPreferences();
    }

    public CacheManager getStorage() {
        return getPreferences();
    }

    public CacheManager getKeyValueStore() {
        return getPreferences();
    }

    public CacheManager getCacheStore() {
        return getPreferences();
    }

    public CacheManager getSpHelper() {
        return getPreferences();
    }

    public CacheManager getUserPrefs() {
        return getPreferences();
    }

    public CacheManager getAppPrefs() {
        return getPreferences();
    }

    public CacheManager getDmz() {
        return getPreferences();
    }

    // ---- account

    public synchronized AppAccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = new AppAccountManager(getPreferences());
        }
        return accountManager;
    }

    public AppAccountManager getAccount() {
        return getAccountManager();
    }

    public AppAccountManager account() {
        return getAccountManager();
    }

    public AppAccountManager getAccountService() {
        return getAccountManager();
    }

    public AppAccountManager getAccountInfo() {
        return getAccountManager();
    }

    public AppAccountManager getUserModule() {
        return getAccountManager();
    }

    public AppAccountManager getUserInfo() {
        return getAccountManager();
    }

    public AppAccountManager getUserSession() {
        return getAccountManager();
    }

    public AppAccountManager getUserManager() {
        return getAccountManager();
    }

    public AppAccountManager loginState() {
        return getAccountManager();
    }

    // ---- toasts

    public synchronized AppToaster getToaster() {
        if (toaster == null) {
            toaster = new AppToaster(requireApplication());
        }
        return toaster;
    }

    public AppToaster toaster() {
        return getToaster();
    }

    public AppToaster getToast() {
        return getToaster();
    }

    public AppToaster toast() {
        return getToaster();
    }

    public AppToaster getMessageHelper() {
        return getToaster();
    }

    public AppToaster getToastManager() {
        return getToaster();
    }

    public AppToaster toastManager() {
        return getToaster();
    }

    public AppToaster getToastHelper() {
        return getToaster();
    }

    public AppToaster toastHelper() {
        return getToaster();
    }

    public AppToaster appToast() {
        return getToaster();
    }

    public AppToaster getNotice() {
        return getToaster();
    }

    public AppToaster getToastUtil() {
        return getToaster();
    }

    public AppToaster getToastModule() {
        return getToaster();
    }

    public AppToaster getAPToast() {
        return getToaster();
    }

    // ---- activities and app state

    public synchronized ActivityStackManager getActivityStack() {
        if (activityStack == null) {
            activityStack = new AppActivityStack();
        }
        return activityStack;
    }

    public ActivityStackManager getActivityStackManager() {
        return getActivityStack();
    }

    public ActivityStackManager getActivityTracker() {
        return getActivityStack();
    }

    public ActivityStackManager getActivityManager() {
        return getActivityStack();
    }

    // ---- network state

    /** Whether and how the device is connected: the app's NetworkManager. */
    public NetworkManager getNetworkMonitor() {
        return NetworkManager.getInstance();
    }

    // ---- logging

    /** The log module: LogManager, set up by RenviLinApplication in the main process. */
    public LogManager getLogModule() {
        return LogManager.Companion.getInstance();
    }

    public synchronized AppStateService getAppStateService() {
        if (appStateService == null) {
            appStateService = new AppStateService();
        }
        return appStateService;
    }

    // ---- images

    public synchronized AppImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new AppImageLoader();
        }
        return imageLoader;
    }

    public AppImageLoader imageLoader() {
        return getImageLoader();
    }

    public AppImageLoader getImageManager() {
        return getImageLoader();
    }

    public AppImageLoader imageManager() {
        return getImageLoader();
    }

    public AppImageLoader imageMod() {
        return getImageLoader();
    }

    // ---- loading indicator

    public synchronized AppLoadingHelper getLoadingHelper() {
        if (loadingHelper == null) {
            loadingHelper = new AppLoadingHelper();
        }
        return loadingHelper;
    }

    public AppLoadingHelper getLoadingDialog() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loadingDialog() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loader() {
        return getLoadingHelper();
    }

    public AppLoadingHelper loadingDisplay() {
        return getLoadingHelper();
    }

    public AppLoadingHelper getLoadingDisplay() {
        return getLoadingHelper();
    }

    public AppLoadingHelper getProgressHelper() {
        return getLoadingHelper();
    }

    public synchronized AppUiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new AppUiHelper(getLoadingHelper(), getToaster());
        }
        return uiHelper;
    }

    // ---- confirm dialogs

    public synchronized AppDialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new AppDialogManager(getLoadingHelper());
        }
        return dialogManager;
    }

    public AppDialogManager dialogManager() {
        return getDialogManager();
    }

    public AppDialogManager dialogs() {
        return getDialogManager();
    }

    public AppDialogManager getDialogHelper() {
        return getDialogManager();
    }

    public AppDialogManager dialogHelper() {
        return getDialogManager();
    }

    public AppDialogManager getDialogFactory() {
        return getDialogManager();
    }

    public AppDialogManager dialogFactory() {
        return getDialogManager();
    }

    /** The app's http client (HttpClientHolder's, made with its defaults on first use). */
    public synchronized HttpClient3 getHttpClient() {
        if (httpClient == null) {
            HttpClientHolder holder = HttpClientHolder.getInstance();
            if (holder.getConfig() == null) {
                holder.init(requireApplication());
            }
            httpClient = holder.getConfig();
        }
        return httpClient;
    }

    public HttpClient3 httpClient() {
        return getHttpClient();
    }

    public HttpClient3 getHttpConfig() {
        return getHttpClient();
    }

    // ---- publish uploads

    private UploadTaskManager uploadTaskManager;

    public synchronized UploadTaskManager getUploadTaskManager() {
        if (uploadTaskManager == null) {
            uploadTaskManager = new UploadTaskManager();
        }
        return uploadTaskManager;
    }

    public HttpClient3 getNetworkClient() {
        return getHttpClient();
    }

    public AppJsonParser getResponseParser() {
        return getJsonParser();
    }

    // ---- the same components under the names further callers use

    public AppDialogManager getDialog() {
        return getDialogManager();
    }

    public AppDialogManager getDialogs() {
        return getDialogManager();
    }

    public AppDialogManager dialogService() {
        return getDialogManager();
    }

    public AppDialogManager dialogMod() {
        return getDialogManager();
    }

    public AppDialogManager getConfirmDialogs() {
        return getDialogManager();
    }

    public AppDialogManager getDialogProxy() {
        return getDialogManager();
    }

    public AppAccountManager getUserService() {
        return getAccountManager();
    }

    public AppAccountManager getAccountProxy() {
        return getAccountManager();
    }

    public CacheManager settings() {
        return getPreferences();
    }

    public NetworkManager getNetworkChecker() {
        return getNetworkMonitor();
    }

    public AppImageLoader iImageLoader() {
        return getImageLoader();
    }

    public AppImageLoader getImageRequester() {
        return getImageLoader();
    }

    public AppJsonParser jsonHelper() {
        return getJsonParser();
    }

    public AppJsonParser jsonConverter() {
        return getJsonParser();
    }

    public AppJsonParser jsonService() {
        return getJsonParser();
    }

    public AppJsonParser getJsonParseManager() {
        return getJsonParser();
    }

    /** The activity on top of the stack (the one the user sees). */
    public Activity getCurrentActivity() {
        return getActivityStack().getCurrentActivity();
    }

    public Activity currentContext() {
        return getCurrentActivity();
    }

    public AppAccountManager getHunterManager() {
        return getAccountManager();
    }

    public AppAccountManager getDpx() {
        return getAccountManager();
    }

    public ActivityStackManager getDms() {
        return getActivityStack();
    }

    public AppInitializer getAppInitializer() {
        return AppInitializer.INSTANCE;
    }

    public HttpClient3 getHttpRequest() {
        return getHttpClient();
    }

    public HttpClient3 httpRequest() {
        return getHttpClient();
    }

    public HttpClient3 getRequestClient() {
        return getHttpClient();
    }

    public AppImageLoader imageDisplayer() {
        return getImageLoader();
    }

    public AppToaster getToastTool() {
        return getToaster();
    }

    public AppToaster getToastService() {
        return getToaster();
    }

    public AppToaster toastService() {
        return getToaster();
    }

    public AppLoadingHelper progressDialog() {
        return getLoadingHelper();
    }
}
