/*
 * Wraps AppModule.provideHostService() as the uncached Factory behind getHostService().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHostServiceFactory implements Factory<HostService> {
  private final AppModule module;

  public ProvideHostServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call goes back to the module. A null result makes checkNotNull throw NullPointerException
   * with the message below.
   */
  @Override
  public HostService get() {
    return Preconditions.checkNotNull(module.provideHostService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HostService> create(AppModule module) {
    return new ProvideHostServiceFactory(module);
  }
}
