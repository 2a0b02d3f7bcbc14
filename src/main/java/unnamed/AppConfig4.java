package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The login client's settings and tokens. init(context, ...) takes the service id, sign key, base
 * path and version code the app starts the client with (PlayerStateManager.init); init(context)
 * alone fills in what the package itself tells. The login token (also read as token and refresh
 * token) and the access token that the login requests hand out are kept in preferences, so a
 * restart logs in again with them; clearing them logs out. The key table (getKeyJson) and the AES
 * vector of the login requests come from the settings file the app ships, assets/login_client.json.
 */
public class AppConfig4 {

    private static final String PREFS = "login_client";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String SETTINGS_FILE = "login_client.json";

    private static volatile AppConfig4 instance;

    private Context context;
    private SharedPreferences prefs;
    private String serviceId = "";
    private String signKey = "";
    private String baseUrl = "";
    private String versionCode = "";
    private String appVersion = "";
    private String keyJson;
    private String vector = "";

    public static AppConfig4 getInstance() {
        if (instance == null) {
            synchronized (AppConfig4.class) {
                if (instance == null) {
                    instance = new AppConfig4();
                }
            }
        }
        return instance;
    }

    private AppConfig4() {
    }

    /** Reads the version from the package and opens the stored tokens. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
            if (versionCode.isEmpty()) {
                versionCode = String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try (InputStream in = this.context.getAssets().open(SETTINGS_FILE)) {
            JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            keyJson = settings.getJSONObject("keys").toString();
            vector = settings.getString("vector");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void init(Context context, String serviceId, String signKey, String baseUrl, String versionCode) {
        this.serviceId = serviceId == null ? "" : serviceId;
        this.signKey = signKey == null ? "" : signKey;
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.versionCode = versionCode == null ? "" : versionCode;
        init(context);
    }

    /** The login client's start with its app (service) id (AppContextHolder.init, as SdkManager). */
    public synchronized void init(Application application, String appId) {
        this.serviceId = appId == null ? "" : appId;
        init(application);
    }

    /** The app version the login client reports, in place of the package's. */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            init(SkeletonDI.getInstance().getAppContext());
        }
        return prefs;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLoginToken() {
        return prefs().getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginToken(String token) {
        prefs().edit().putString(KEY_LOGIN_TOKEN, token).apply();
    }

    public String getToken() {
        return getLoginToken();
    }

    public String getRefreshToken() {
        return getLoginToken();
    }

    public String getAccessToken() {
        return prefs().getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        prefs().edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /** The key table (name to key part), as JSON; null until init read the settings file. */
    public String getKeyJson() {
        return keyJson;
    }

    /** The AES initial vector of the login requests. */
    public String getVector() {
        prefs();
        return vector;
    }

    /** This device's id. */
    public String getDevice() {
        return DeviceInfo.getDeviceId2(context != null ? context : SkeletonDI.getInstance().getAppContext());
    }

    /** The signed-in account's user id. */
    public String getUserId() {
        return SkeletonDI.getInstance().getAccountManager().getUserId();
    }
}
