/*
 * Wraps AppModule.provideSharedService() as the uncached Factory behind getSharedService().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSharedServiceFactory implements Factory<SharedService> {
  private final AppModule module;

  public ProvideSharedServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each get() calls the module again. A null result makes checkNotNull throw NullPointerException
   * with the message below.
   */
  @Override
  public SharedService get() {
    return Preconditions.checkNotNull(module.provideSharedService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedService> create(AppModule module) {
    return new ProvideSharedServiceFactory(module);
  }
}
