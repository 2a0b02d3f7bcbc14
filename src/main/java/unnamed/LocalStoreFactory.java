/*
 * Supplies HunterDbRepository by calling ImModule2.provideLocalStore on each get, throwing
 * NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalStoreFactory implements Factory<HunterDbRepository> {
  private final ImModule2 module;

  public LocalStoreFactory(ImModule2 module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HunterDbRepository get() {
    return Preconditions.checkNotNull(
        module.provideLocalStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HunterDbRepository> create(ImModule2 module) {
    return new LocalStoreFactory(module);
  }
}
