/*
 * Wraps AppModule.provideGiftNavigator() as the uncached Factory behind getGiftNavigator().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGiftNavigatorFactory implements Factory<GiftNavigator> {
  private final AppModule module;

  public ProvideGiftNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GiftNavigator get() {
    return Preconditions.checkNotNull(module.provideGiftNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * initialize() calls this once, so the component keeps one factory that calls the module on each
   * get().
   */
  public static Factory<GiftNavigator> create(AppModule module) {
    return new ProvideGiftNavigatorFactory(module);
  }
}
