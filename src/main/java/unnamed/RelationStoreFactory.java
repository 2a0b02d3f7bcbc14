/*
 * Supplies MatchUnreadHelper from ImModule2.provideRelationStore; every get calls the module
 * again, and a null result throws NullPointerException.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RelationStoreFactory implements Factory<MatchUnreadHelper> {
  private final ImModule2 module;

  public RelationStoreFactory(ImModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MatchUnreadHelper get() {
    return Preconditions.checkNotNull(
        module.provideRelationStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MatchUnreadHelper> create(ImModule2 module) {
    return new RelationStoreFactory(module);
  }
}
