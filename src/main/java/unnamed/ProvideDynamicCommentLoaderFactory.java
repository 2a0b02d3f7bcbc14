/*
 * Wraps AppModule.provideDynamicCommentLoader() as the uncached Factory that DaggerAppComponent
 * uses for getDynamicCommentLoader().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDynamicCommentLoaderFactory implements Factory<DynamicCommentLoader> {
  private final AppModule module;

  public ProvideDynamicCommentLoaderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Runs the module method on every call. A null result makes checkNotNull throw
   * NullPointerException with the message below.
   */
  @Override
  public DynamicCommentLoader get() {
    return Preconditions.checkNotNull(module.provideDynamicCommentLoader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DynamicCommentLoader> create(AppModule module) {
    return new ProvideDynamicCommentLoaderFactory(module);
  }
}
