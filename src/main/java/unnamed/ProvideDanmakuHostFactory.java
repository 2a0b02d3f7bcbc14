/*
 * Wraps AppModule.provideDanmakuHost() as the uncached Factory behind getDanmakuHost().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDanmakuHostFactory implements Factory<DanmakuHost> {
  private final AppModule module;

  public ProvideDanmakuHostFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Nothing is cached, so each call reaches the module. A null result throws NullPointerException
   * with the message below.
   */
  @Override
  public DanmakuHost get() {
    return Preconditions.checkNotNull(module.provideDanmakuHost(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DanmakuHost> create(AppModule module) {
    return new ProvideDanmakuHostFactory(module);
  }
}
