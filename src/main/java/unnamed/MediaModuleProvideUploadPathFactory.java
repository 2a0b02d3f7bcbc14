/*
 * Dagger factory that returns MediaModule's upload path on each get and throws
 * NullPointerException with a message if the module returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory providing the upload path from {@link MediaModule}.
 */
public final class MediaModuleProvideUploadPathFactory implements Factory {
  private final MediaModule module;

  public MediaModuleProvideUploadPathFactory(MediaModule module) {
    // This check is an assert, so it does nothing unless assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Object get() {
    return provideUploadPath();
  }

  public String provideUploadPath() {
    return Preconditions.checkNotNull(
        module.provideUploadPath(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(MediaModule module) {
    return new MediaModuleProvideUploadPathFactory(module);
  }
}
