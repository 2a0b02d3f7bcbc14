/*
 * Keeps one process-wide holder for an HTTP client configuration and the context it was set up
 * with. getInstance creates the holder lazily under a class lock and checks again inside the lock,
 * so two racing first callers still get one object. An init overload must run before getConfig,
 * which returns null until then. Each init call replaces the stored config for all later callers.
 */
package unnamed;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;

public class HttpClientHolder {
    private static HttpClientHolder instance;
    private Context context;
    /**
     * Built by the single-argument init or supplied by the caller; shared by every LoginApi
     * created after that init.
     */
    private HttpClient3 config;

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    private HttpClientHolder() {
    }

    /**
     * 使用默认配置创建http客户端：10MB缓存和持久化cookie
     */
    public void init(Context context) {
        File cacheDir = context.getCacheDir();
        PersistentCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        // The default client gets a disk cache in the app cache directory capped at 10485760 bytes
        // (10 × 1024 × 1024). Its cookie jar keeps cookies in shared preferences, so they survive
        // restarts.
        config = new HttpClientImpl.Builder()
                .context(context)
                .cache(new CacheHolder(cacheDir, 10485760L))
                .cookieJar(cookieJar)
                .build();
        this.context = context;

    }


    /**
     * 使用外部传入的http配置
     */
    public void init(Context context, HttpClient3 config) {
        // The supplied config replaces any earlier one, including a default built by the
        // single-argument init.
        this.config = config;
        this.context = context;

    }

    /**
     * 使用外部传入的http配置，tag未使用
     */
    public void init(Context context, HttpClient3 config, String tag) {
        this.config = config;
        this.context = context;
    }

    public HttpClient3 getConfig() {
        return config;
    }
}
