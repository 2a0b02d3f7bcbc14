/*
 * Wraps AppModule.provideExtraService() as the uncached Factory behind getExtraService().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideExtraServiceFactory implements Factory<ExtraService> {
  private final AppModule module;

  public ProvideExtraServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Calls the module every time and stores nothing. A null result throws NullPointerException with
   * the message below.
   */
  @Override
  public ExtraService get() {
    return Preconditions.checkNotNull(module.provideExtraService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtraService> create(AppModule module) {
    return new ProvideExtraServiceFactory(module);
  }
}
