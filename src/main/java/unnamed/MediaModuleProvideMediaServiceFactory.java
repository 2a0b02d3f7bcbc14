/*
 * Dagger factory that, on each get, reads the upload path from its provider and builds a media
 * service through MediaModule. It throws NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A factory providing the {@link MediaService} from {@link MediaModule}.
 */
public final class MediaModuleProvideMediaServiceFactory implements Factory {
  private final MediaModule module;
  private final Provider<String> uploadPathProvider;

  public MediaModuleProvideMediaServiceFactory(
      MediaModule module, Provider<String> uploadPathProvider) {
    // These null checks are asserts and run only when assertions are enabled; otherwise a null
    // argument passes here and fails later, on the first get.
    assert module != null;
    this.module = module;
    assert uploadPathProvider != null;
    this.uploadPathProvider = uploadPathProvider;
  }

  @Override
  public Object get() {
    return provideMediaService();
  }

  public MediaService provideMediaService() {
    return Preconditions.checkNotNull(
        module.provideMediaService(uploadPathProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaService> create(
      MediaModule module, Provider<String> uploadPathProvider) {
    return new MediaModuleProvideMediaServiceFactory(module, uploadPathProvider);
  }
}
