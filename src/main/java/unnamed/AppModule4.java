/*
 * Singleton-scoped bindings that map ImageLoader, JsonService and JsonEngine onto
 * GlideImageLoader, JsonParser and DefaultJsonEngine by returning the injected instance unchanged.
 * The included context, application and HTTP client modules add their bindings to any component
 * that uses this module.
 */
package unnamed;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = {ContextModule.class, ApplicationModule.class, HttpClientModule.class})
public class AppModule4 {

    //bitmap loader:
    @Provides
    @Singleton
    public ImageLoader provideImageLoader(GlideImageLoader bitmapLoader) {
        return bitmapLoader;
    }

    //json parser:
    @Provides
    @Singleton
    public JsonService provideJsonService(JsonParser jsonParser) {
        return jsonParser;
    }

    @Provides
    @Singleton
    public JsonEngine provideJsonEngine(DefaultJsonEngine jsonEngine) {
        return jsonEngine;
    }
}
