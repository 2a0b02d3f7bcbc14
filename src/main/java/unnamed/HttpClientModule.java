package unnamed;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.welretra.suit.ioc.QualifierApplicationContext;

import java.io.File;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Builds the app's http client from the settings AppInitializer2 passes: base URL, extra headers,
 * the hook that fills the shared request parameters, a 10 MB cache under the app's path in the
 * cache directory and persistent cookies. The client is also handed to HttpClientHolder, so
 * SkeletonDI's http client is this same one.
 */
@dagger.Module
public class HttpClientModule {
    private final String appPath;
    private final HttpSettings settings;
    private final HeaderSource headerSource;
    private final AttributeListener paramsHandler;

    public HttpClientModule(String appPath, HttpSettings settings, HeaderSource headerSource, AttributeListener paramsHandler) {
        this.appPath = appPath;
        this.settings = settings;
        this.headerSource = headerSource;
        this.paramsHandler = paramsHandler;
    }

    @Provides
    @Singleton
    public HttpClient3 provideHttpClient(@QualifierApplicationContext Context context) {
        PersistentCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        HttpClient3 client = new HttpClientImpl.Builder()
                .context(context)
                .baseUrl(settings.getBaseUrl())
                .headerSource(headerSource)
                .paramsHandler(paramsHandler)
                .cache(new CacheHolder(new File(context.getCacheDir(), appPath), 10485760L))
                .cookieJar(cookieJar)
                .config(new DefaultHttpConfig())
                .build();
        HttpClientHolder.getInstance().init(context, client);
        return client;
    }
}
