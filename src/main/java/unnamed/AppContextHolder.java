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

    public void init(String appId, Application application, String appVer) {
        // the SDK this set up with appId and appVer (SdkManager) is not part of this app
        appContext = application;
    }

    public static Context getContext() {
        // nothing calls init here: the app hands its Application to SkeletonDI (BaseContextInitializer)
        return appContext != null ? appContext : SkeletonDI.getInstance().getContext();
    }
}
