/*
 * Wraps AppModule.provideCoreService() as the uncached Factory behind getCoreService().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCoreServiceFactory implements Factory<CoreService> {
  private final AppModule module;

  public ProvideCoreServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CoreService get() {
    return Preconditions.checkNotNull(module.provideCoreService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CoreService> create(AppModule module) {
    return new ProvideCoreServiceFactory(module);
  }
}
