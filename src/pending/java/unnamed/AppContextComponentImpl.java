/*
 * Hand-wired AppContextComponent. The builder takes two required modules, and initialize turns
 * them into three providers, with the application context module supplying both the app context
 * and the Application. Each getter forwards to its provider.
 */
package unnamed;

import dagger.internal.Preconditions;
import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

public final class AppContextComponentImpl implements AppContextComponent {
  private Provider<Context> appContextProvider;

  private Provider<Context> packageContextProvider;

  private Provider<Application> applicationProvider;

  /**
   * Reached only from build after its checks; the assert runs only when assertions are enabled.
   */
  private AppContextComponentImpl(AppContextComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppContextComponentBuilder builder() {
    return new AppContextComponentBuilder();
  }

  /**
   * No provider here depends on another, so unlike in AppComponentImpl the order of these
   * statements does not matter.
   */
  private void initialize(final AppContextComponentBuilder builder) {
    this.appContextProvider =
        ProviderUtils.<Context>provider(
            ApplicationContextProvider.provideContext(builder.applicationContextModule));
    this.packageContextProvider =
        ProviderUtils.<Context>provider(
            PackageContextProvider.providePackageContext(builder.packageContextModule));
    this.applicationProvider =
        ProviderUtils.<Application>provider(
            ApplicationProvider.provideApplication(builder.applicationContextModule));
  }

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

  public static final class AppContextComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private PackageContextModule packageContextModule;

    private AppContextComponentBuilder() {}

    /**
     * The application context module is reported before the package context module when both are
     * missing. A builder can build more than once, and each build makes a new component.
     */
    public AppContextComponent build() {
      if (applicationContextModule == null) {
        throw new IllegalStateException(
            ApplicationContextModule.class.getCanonicalName() + " must be set");
      }
      if (packageContextModule == null) {
        throw new IllegalStateException(
            PackageContextModule.class.getCanonicalName() + " must be set");
      }
      return new AppContextComponentImpl(this);
    }

    /**
     * Setters reject null immediately and return the builder for chaining.
     */
    public AppContextComponentBuilder setApplicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppContextComponentBuilder setPackageContextModule(
        PackageContextModule packageContextModule) {
      this.packageContextModule = Preconditions.checkNotNull(packageContextModule);
      return this;
    }
  }
}
