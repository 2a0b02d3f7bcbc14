/*
 * Wraps AppModule.provideImModule() as the uncached Factory behind getImModule().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideImModuleFactory implements Factory<ImModule3> {
  private final AppModule module;

  public ProvideImModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Calls the module anew on every get(). A null result throws NullPointerException with the
   * message below.
   */
  @Override
  public ImModule3 get() {
    return Preconditions.checkNotNull(module.provideImModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImModule3> create(AppModule module) {
    return new ProvideImModuleFactory(module);
  }
}
