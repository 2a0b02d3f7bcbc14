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
        SdkManager.getInstance().init(application, appId);
        appContext = application;
        SdkManager.getInstance().setAppVersion(appVer);
    }

    public static Context getContext() {
        return appContext;
    }
}
