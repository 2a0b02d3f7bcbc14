/*
 * Wraps AppModule.provideMediaModule() as the uncached Factory behind getMediaModule().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMediaModuleFactory implements Factory<MediaModule2> {
  private final AppModule module;

  /**
   * The assert runs only with assertions enabled. A null module otherwise fails at the first
   * get().
   */
  public ProvideMediaModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MediaModule2 get() {
    return Preconditions.checkNotNull(module.provideMediaModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaModule2> create(AppModule module) {
    return new ProvideMediaModuleFactory(module);
  }
}
