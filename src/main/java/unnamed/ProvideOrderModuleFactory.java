/*
 * Wraps AppModule.provideOrderModule() as the uncached Factory behind getOrderModule().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideOrderModuleFactory implements Factory<OrderModule> {
  private final AppModule module;

  public ProvideOrderModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each get() calls the module again. A null result makes checkNotNull throw NullPointerException
   * with the message below.
   */
  @Override
  public OrderModule get() {
    return Preconditions.checkNotNull(module.provideOrderModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderModule> create(AppModule module) {
    return new ProvideOrderModuleFactory(module);
  }
}
