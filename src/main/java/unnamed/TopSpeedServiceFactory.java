/*
 * Supplies ChatContentSize from ImModule2.provideTopSpeedService on each get; a null result throws
 * NullPointerException with the message below.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopSpeedServiceFactory implements Factory<ChatContentSize> {
  private final ImModule2 module;

  public TopSpeedServiceFactory(ImModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatContentSize get() {
    return Preconditions.checkNotNull(
        module.provideTopSpeedService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatContentSize> create(ImModule2 module) {
    return new TopSpeedServiceFactory(module);
  }
}
