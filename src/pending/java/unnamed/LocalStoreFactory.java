package unnamed;

import dagger.internal.Preconditions;

public final class LocalStoreFactory implements Factory<MessageLocalDataSource> {
  private final ImModule2 module;

  public LocalStoreFactory(ImModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageLocalDataSource get() {
    return Preconditions.checkNotNull(
        module.provideLocalStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageLocalDataSource> create(ImModule2 module) {
    return new LocalStoreFactory(module);
  }
}
