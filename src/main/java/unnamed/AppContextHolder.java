/*
 * Eagerly created singleton that sets up AppConfig4 and keeps the Application as a static context,
 * which getContext returns once init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {

    private static AppContextHolder instance = new AppContextHolder();

    private static Context appContext;

    private AppContextHolder() {

    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * AppConfig4 is initialized before the context is stored, and the version is set after that;
     * before init runs, getContext falls back to SkeletonDI.
     */
    public void init(String appId, Application application, String appVer) {
        AppConfig4.getInstance().init(application, appId);
        appContext = application;
        AppConfig4.getInstance().setAppVersion(appVer);
    }

    public static Context getContext() {
        // before the login client's start (PlayerStateManager.init) the app's own context
        return appContext != null ? appContext : SkeletonDI.getInstance().getContext();
    }
}
