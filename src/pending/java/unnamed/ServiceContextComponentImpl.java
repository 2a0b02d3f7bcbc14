/*
 * Builds a component whose one getter returns the service supplied through a ServiceModule2. A
 * caller gets a builder from builder(), sets the module, then calls build, which checks it and
 * runs the private constructor. initialize wraps ServiceProvider.provideService in a provider
 * once, and getService reads that provider on each call.
 */
package unnamed;

import dagger.internal.Preconditions;
import android.app.Service;

import javax.inject.Provider;

/**
 * Standalone component exposing only the service, built from the service module alone.
 */
public final class ServiceContextComponentImpl implements ServiceContextComponent {
  private Provider<Service> serviceProvider;

  private ServiceContextComponentImpl(ServiceContextComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ServiceContextComponentBuilder builder() {
    return new ServiceContextComponentBuilder();
  }

  private void initialize(final ServiceContextComponentBuilder builder) {
    // Reads the module once, at construction, so later builder changes do not reach this
    // component.
    this.serviceProvider =
        ProviderUtils.<Service>provider(ServiceProvider.provideService(builder.serviceModule));
  }

  @Override
  public Service getService() {
    return serviceProvider.get();
  }

  public static final class ServiceContextComponentBuilder {
    private ServiceModule2 serviceModule;

    private ServiceContextComponentBuilder() {}

    /**
     * The service module is required; a missing one throws IllegalStateException naming
     * ServiceModule2.
     */
    public ServiceContextComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule2.class.getCanonicalName() + " must be set");
      }
      return new ServiceContextComponentImpl(this);
    }

    public ServiceContextComponentBuilder setServiceModule(ServiceModule2 serviceModule) {
      // Null fails here, leaving build to detect only an unset module.
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }
}
