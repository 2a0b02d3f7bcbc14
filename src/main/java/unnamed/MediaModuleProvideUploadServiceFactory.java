/*
 * Dagger factory that calls MediaModule.provideUploadService on each get, so every call yields a
 * new CacheKeyValueStore; a null result is rejected with NullPointerException.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory providing the {@link KeyValueStore} from {@link MediaModule}.
 */
public final class MediaModuleProvideUploadServiceFactory implements Factory {
  private final MediaModule module;

  public MediaModuleProvideUploadServiceFactory(MediaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Object get() {
    return provideUploadService();
  }

  public KeyValueStore provideUploadService() {
    return Preconditions.checkNotNull(
        module.provideUploadService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only wraps the constructor; no scoping or caching happens in this class.
   */
  public static Factory<KeyValueStore> create(MediaModule module) {
    return new MediaModuleProvideUploadServiceFactory(module);
  }
}
