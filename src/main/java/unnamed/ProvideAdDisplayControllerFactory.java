/*
 * Turns AppModule.provideAdDisplayController() into the Factory that DaggerAppComponent stores,
 * uncached, for getAdDisplayController().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdDisplayControllerFactory implements Factory<AdDisplayController> {
  private final AppModule module;

  public ProvideAdDisplayControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Asks the module again on every get(). A null result makes checkNotNull throw a
   * NullPointerException with the message below.
   */
  @Override
  public AdDisplayController get() {
    return Preconditions.checkNotNull(module.provideAdDisplayController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdDisplayController> create(AppModule module) {
    return new ProvideAdDisplayControllerFactory(module);
  }
}
