/*
 * Singleton application component wired by hand. The builder collects three required modules and
 * an optional AppModule4, and initialize builds a chain of providers in which later providers take
 * earlier ones as inputs. Context and Application come straight from their modules, and the HTTP
 * client is built from the storage module and the app context. The image loader and JSON service
 * are reached through AppModule4 bindings over concrete implementations. The getters only call the
 * matching provider.
 */
package unnamed;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent2 {
  private Provider<Context> appContextProvider;

  private Provider<Context> packageContextProvider;

  private Provider<Application> applicationProvider;

  private Provider<HttpClient3> dependencyProvider;

  private Provider<GlideImageLoader> glideImageLoaderProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<DefaultJsonEngine> defaultJsonEngineProvider;

  private Provider<JsonEngine> jsonEngineProvider;

  private MembersInjector<JsonParser> jsonParserMembersInjector;

  private Provider<JsonParser> jsonParserProvider;

  private Provider<JsonService> jsonServiceProvider;

  private AppComponentImpl(AppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters here: each provider must be created before any provider that takes it, because a
   * field still null at that point is passed in as null. For example, dependencyProvider needs
   * appContextProvider, so swapping those two statements would hand StorageProvider a null
   * provider.
   */
  private void initialize(final AppComponentBuilder builder) {
    this.appContextProvider =
        ProviderUtils.<Context>provider(
            ApplicationContextProvider.provideContext(builder.applicationContextModule));
    this.packageContextProvider =
        ProviderUtils.<Context>provider(
            PackageContextProvider.providePackageContext(builder.packageContextModule));
    // The application context module feeds both the app context binding and the Application
    // binding.
    this.applicationProvider =
        ProviderUtils.<Application>provider(
            ApplicationProvider.provideApplication(builder.applicationContextModule));
    this.dependencyProvider =
        ProviderUtils.<HttpClient3>provider(
            StorageProvider.provideStorage(builder.storageModule, appContextProvider));
    // The image chain runs from Application to GlideImageLoader to ImageLoader.
    this.glideImageLoaderProvider =
        ProviderUtils.<GlideImageLoader>provider(
            GlideImageLoaderFactory.create(applicationProvider));
    this.imageLoaderProvider =
        ProviderUtils.<ImageLoader>provider(
            AppModuleImageLoaderFactory.create(builder.appModule, glideImageLoaderProvider));
    // JsonParserInjector is built from the JsonEngine provider and handed to JsonParserFactory.
    // The resulting JsonParser provider then backs JsonService through AppModule4.
    this.defaultJsonEngineProvider =
        ProviderUtils.<DefaultJsonEngine>provider(DefaultJsonEngineFactory.getFactory());
    this.jsonEngineProvider =
        ProviderUtils.<JsonEngine>provider(
            AppModuleJsonEngineFactory.create(builder.appModule, defaultJsonEngineProvider));
    this.jsonParserMembersInjector = JsonParserInjector.create(jsonEngineProvider);
    this.jsonParserProvider =
        ProviderUtils.<JsonParser>provider(JsonParserFactory.create(jsonParserMembersInjector));
    this.jsonServiceProvider =
        ProviderUtils.<JsonService>provider(
            AppModuleJsonServiceFactory.create(builder.appModule, jsonParserProvider));
  }

  /**
   * Every binding is wrapped by ProviderUtils.provider, so whether repeated calls share one
   * instance depends on that wrapper.
   */
  @Override
  public Context getAppContext() {
    return appContextProvider.get();
  }

  @Override
  public Context getPackageContext() {
    return packageContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public HttpClient3 getDependency() {
    return dependencyProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public JsonService getJsonService() {
    return jsonServiceProvider.get();
  }

  @Override
  public JsonEngine getJsonEngine() {
    return jsonEngineProvider.get();
  }

  /**
   * Each setter rejects null at once and returns the builder for chaining.
   */
  public static final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private PackageContextModule packageContextModule;

    private StorageModule storageModule;

    private AppModule4 appModule;

    private AppComponentBuilder() {}

    /**
     * Missing modules are reported in this order: application context, package context, storage.
     * Only AppModule4 is optional; it defaults to a new instance that is stored in the builder, so
     * a later build reuses it.
     */
    public AppComponent2 build() {
      if (applicationContextModule == null) {
        throw new IllegalStateException(
            ApplicationContextModule.class.getCanonicalName() + " must be set");
      }
      if (packageContextModule == null) {
        throw new IllegalStateException(
            PackageContextModule.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        throw new IllegalStateException(StorageModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        this.appModule = new AppModule4();
      }
      return new AppComponentImpl(this);
    }

    public AppComponentBuilder setAppModule(AppModule4 appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBuilder setPackageContextModule(
        PackageContextModule packageContextModule) {
      this.packageContextModule = Preconditions.checkNotNull(packageContextModule);
      return this;
    }

    public AppComponentBuilder setApplicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponentBuilder setStorageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    /**
     * @deprecated This module is deprecated.
     */
    @Deprecated
    public AppComponentBuilder setEmptyModule(EmptyAppModule emptyAppModule) {
      // The module is checked for null and dropped; EmptyAppModule contributes no bindings.
      Preconditions.checkNotNull(emptyAppModule);
      return this;
    }
  }
}
