/*
 * Supplies the CallManager from ImModule2.provideOnlineStatus on each get and rejects a null
 * result with NullPointerException.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnlineStatusFactory implements Factory<CallManager> {
  private final ImModule2 module;

  public OnlineStatusFactory(ImModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CallManager get() {
    return Preconditions.checkNotNull(
        module.provideOnlineStatus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallManager> create(ImModule2 module) {
    return new OnlineStatusFactory(module);
  }
}
