package unnamed;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

/**
 * Sets up the third-party SDKs that RenviLinApplication starts on its SDK thread: the Umeng share
 * SDK (whose platform keys initSocialShare has already written) and the WeChat API that the
 * WeChat login, share and pay paths use.
 */
public class ThirdPartySdkManager {

    private static final ThirdPartySdkManager INSTANCE = new ThirdPartySdkManager();

    private ThirdPartySdkManager() {
    }

    public static ThirdPartySdkManager getInstance() {
        return INSTANCE;
    }

    /** Creates the share SDK's instance for the application. */
    public void init(Application application) {
        UMShareAPI.get(application);
    }

    /** Registers the application with the WeChat API. */
    public static void attach(Application application) {
        WxApiHelper.getInstance().init(application);
    }
}
