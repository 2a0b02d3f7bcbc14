package unnamed;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() calls provideApplication on the module; DaggerAppComponent wraps this factory in DoubleCheck.
 */
public final class ApplicationModuleApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModuleApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(module.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModuleApplicationFactory(module);
  }
}
