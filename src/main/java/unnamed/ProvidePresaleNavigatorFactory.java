/*
 * Wraps AppModule.providePresaleNavigator() as the uncached Factory behind getPresaleNavigator().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePresaleNavigatorFactory implements Factory<PresaleNavigator> {
  private final AppModule module;

  public ProvidePresaleNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Nothing is stored between calls, so each get() reaches the module. A null result throws
   * NullPointerException.
   */
  @Override
  public PresaleNavigator get() {
    return Preconditions.checkNotNull(module.providePresaleNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PresaleNavigator> create(AppModule module) {
    return new ProvidePresaleNavigatorFactory(module);
  }
}
