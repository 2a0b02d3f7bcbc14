/*
 * Turns AppModule.provideAdSplashController() into the Factory that DaggerAppComponent reads,
 * uncached, for getAdSplashController().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdSplashControllerFactory implements Factory<AdSplashController> {
  private final AppModule module;

  /**
   * The assert runs only with assertions enabled. Otherwise a null module is stored and fails with
   * a NullPointerException at the first get().
   */
  public ProvideAdSplashControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AdSplashController get() {
    return Preconditions.checkNotNull(module.provideAdSplashController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdSplashController> create(AppModule module) {
    return new ProvideAdSplashControllerFactory(module);
  }
}
