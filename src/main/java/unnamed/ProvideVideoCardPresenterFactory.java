/*
 * Wraps AppModule.provideVideoCardPresenter() as the uncached Factory behind
 * getVideoCardPresenter().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVideoCardPresenterFactory implements Factory<VideoCardPresenter> {
  private final AppModule module;

  public ProvideVideoCardPresenterFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * No instance is kept, so every call reaches the module. A null result throws
   * NullPointerException with the message below.
   */
  @Override
  public VideoCardPresenter get() {
    return Preconditions.checkNotNull(module.provideVideoCardPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoCardPresenter> create(AppModule module) {
    return new ProvideVideoCardPresenterFactory(module);
  }
}
