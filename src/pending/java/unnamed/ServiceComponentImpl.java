/*
 * Service-scoped component assembled by hand from a ServiceModule2 and an existing AppComponent2.
 * build requires both, the private constructor runs initialize once, and initialize creates one
 * provider for each exposed binding. The Service comes from ServiceProvider over the service
 * module, and every other binding forwards each call to the app component. The getters only call
 * their provider.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import javax.inject.Provider;

public final class ServiceComponentImpl implements ServiceComponent {
  private Provider<Service> serviceProvider;

  private Provider<Context> contextProvider;

  private Provider<Context> applicationContextProvider;

  private Provider<Application> applicationProvider;

  private Provider<HttpClient3> coreProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<JsonService> jsonServiceProvider;

  private Provider<JsonEngine> jsonEngineProvider;

  /**
   * Called only from build once both builder fields are known to be non-null; the assert is
   * checked only when assertions are enabled.
   */
  private ServiceComponentImpl(ServiceComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * This is the only way to get a builder, since the builder's constructor is private.
   */
  public static ServiceComponentBuilder builder() {
    return new ServiceComponentBuilder();
  }

  /**
   * Each factory below captures builder.appComponent once, so later builder changes have no
   * effect. Every get calls the app component again, and a null result goes to
   * Preconditions.checkNotNull instead of being handed out.
   */
  private void initialize(final ServiceComponentBuilder builder) {
    // The Service is the one binding not taken from the app component.
    this.serviceProvider =
        ProviderUtils.<Service>provider(
            ServiceProvider.provideService(builder.serviceModule));
    // Field names differ from what they back: contextProvider serves getAppContext and
    // applicationContextProvider serves getPackageContext.
    this.contextProvider =
        new Factory<Context>() {
          // This is read after build's null check, so the captured component is never null.
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public Context get() {
            // A null from the app component becomes a NullPointerException carrying this message.
            return Preconditions.checkNotNull(
                appComponent.getAppContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.applicationContextProvider =
        new Factory<Context>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getPackageContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.applicationProvider =
        new Factory<Application>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public Application get() {
            return Preconditions.checkNotNull(
                appComponent.getApplication(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // coreProvider backs getDependency with the app component's HttpClient3.
    this.coreProvider =
        new Factory<HttpClient3>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public HttpClient3 get() {
            return Preconditions.checkNotNull(
                appComponent.getDependency(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.imageLoaderProvider =
        new Factory<ImageLoader>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public ImageLoader get() {
            return Preconditions.checkNotNull(
                appComponent.getImageLoader(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.jsonServiceProvider =
        new Factory<JsonService>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public JsonService get() {
            return Preconditions.checkNotNull(
                appComponent.getJsonService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.jsonEngineProvider =
        new Factory<JsonEngine>() {
          private final AppComponent2 appComponent = builder.appComponent;

          @Override
          public JsonEngine get() {
            return Preconditions.checkNotNull(
                appComponent.getJsonEngine(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  /**
   * Returns what ServiceProvider yields for the module given to the builder.
   */
  @Override
  public Service getService() {
    return serviceProvider.get();
  }

  /**
   * Every call reaches the app component again, so whether the same Context comes back depends on
   * that component.
   */
  @Override
  public Context getAppContext() {
    return contextProvider.get();
  }

  @Override
  public Context getPackageContext() {
    return applicationContextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public HttpClient3 getDependency() {
    return coreProvider.get();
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
   * Holds the two required inputs. Setters null-check at once and return the builder, and each
   * build makes a new component from the current fields, so one builder can produce several
   * components.
   */
  public static final class ServiceComponentBuilder {
    private ServiceModule2 serviceModule;

    private AppComponent2 appComponent;

    private ServiceComponentBuilder() {}

    /**
     * The service module is checked first, so with both inputs unset the error names
     * ServiceModule2.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule2.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      return new ServiceComponentImpl(this);
    }

    /**
     * @deprecated This module is deprecated.
     */
    @Deprecated
    public ServiceComponentBuilder setDeprecatedModule(ServiceModule deprecatedModule) {
      // The module is null-checked and discarded; the deprecated ServiceModule has no effect on
      // the built component.
      Preconditions.checkNotNull(deprecatedModule);
      return this;
    }

    public ServiceComponentBuilder setServiceModule(ServiceModule2 serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * One AppComponent2 can back several service components; each one only keeps the reference.
     */
    public ServiceComponentBuilder setAppComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
