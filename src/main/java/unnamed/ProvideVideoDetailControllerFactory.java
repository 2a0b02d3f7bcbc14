/*
 * Wraps AppModule.provideVideoDetailController() as the uncached Factory that DaggerAppComponent
 * uses for getVideoDetailController().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVideoDetailControllerFactory implements Factory<VideoDetailController> {
  private final AppModule module;

  public ProvideVideoDetailControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Runs the module method on every get(). A null result makes checkNotNull throw
   * NullPointerException with the message below.
   */
  @Override
  public VideoDetailController get() {
    return Preconditions.checkNotNull(module.provideVideoDetailController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoDetailController> create(AppModule module) {
    return new ProvideVideoDetailControllerFactory(module);
  }
}
