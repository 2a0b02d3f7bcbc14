package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() calls provideContext on the module; DaggerAppComponent wraps this factory in DoubleCheck.
 */
public final class ApplicationModuleContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModuleContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModuleContextFactory(module);
  }
}
