/*
 * Wraps AppModule.provideShareNavigator() as the uncached Factory behind getShareNavigator().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideShareNavigatorFactory implements Factory<ShareNavigator> {
  private final AppModule module;

  public ProvideShareNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShareNavigator get() {
    return Preconditions.checkNotNull(module.provideShareNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory per call. initialize() calls this once, so the component holds just one.
   */
  public static Factory<ShareNavigator> create(AppModule module) {
    return new ProvideShareNavigatorFactory(module);
  }
}
