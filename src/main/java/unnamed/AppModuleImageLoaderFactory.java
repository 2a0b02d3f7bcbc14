/*
 * Adapts AppModule4.provideImageLoader to a Factory. Each get pulls a GlideImageLoader from the
 * wrapped provider and returns what the module method makes of it. AppComponentImpl obtains
 * instances through the static create.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModuleImageLoaderFactory implements Factory<ImageLoader> {
  private final AppModule4 module;

  private final Provider<GlideImageLoader> glideImageLoaderProvider;

  public AppModuleImageLoaderFactory(AppModule4 module, Provider<GlideImageLoader> glideImageLoaderProvider) {
    assert module != null;
    this.module = module;
    assert glideImageLoaderProvider != null;
    this.glideImageLoaderProvider = glideImageLoaderProvider;
  }

  @Override
  public ImageLoader get() {
    // A null from the module method throws NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        module.provideImageLoader(glideImageLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(
      AppModule4 module, Provider<GlideImageLoader> glideImageLoaderProvider) {
    return new AppModuleImageLoaderFactory(module, glideImageLoaderProvider);
  }
}
