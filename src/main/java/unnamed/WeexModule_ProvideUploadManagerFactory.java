/*
 * Dagger factory that calls WeexModule.provideUploadManager on each get. A null result throws
 * NullPointerException with the given message.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.qiniu.android.storage.UploadManager;

public final class WeexModule_ProvideUploadManagerFactory implements Factory<UploadManager> {
  private final WeexModule module;

  public WeexModule_ProvideUploadManagerFactory(WeexModule module) {
    // The assert runs only when assertions are enabled, so otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadManager get() {
    return Preconditions.checkNotNull(
        module.provideUploadManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadManager> create(WeexModule module) {
    return new WeexModule_ProvideUploadManagerFactory(module);
  }
}
