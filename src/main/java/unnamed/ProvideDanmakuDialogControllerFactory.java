/*
 * Wraps AppModule.provideDanmakuDialogController() as the uncached Factory that DaggerAppComponent
 * uses for getDanmakuDialogController().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDanmakuDialogControllerFactory implements Factory<DanmakuDialogController> {
  private final AppModule module;

  public ProvideDanmakuDialogControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each get() runs the module method again. A null result makes checkNotNull throw a
   * NullPointerException with the message below.
   */
  @Override
  public DanmakuDialogController get() {
    return Preconditions.checkNotNull(module.provideDanmakuDialogController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DanmakuDialogController> create(AppModule module) {
    return new ProvideDanmakuDialogControllerFactory(module);
  }
}
