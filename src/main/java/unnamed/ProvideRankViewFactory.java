/*
 * Wraps AppModule.provideRankView() as the uncached Factory behind getRankView().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRankViewFactory implements Factory<RankView> {
  private final AppModule module;

  public ProvideRankViewFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Calls the module on each get(). A null result throws NullPointerException with the message
   * below.
   */
  @Override
  public RankView get() {
    return Preconditions.checkNotNull(module.provideRankView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RankView> create(AppModule module) {
    return new ProvideRankViewFactory(module);
  }
}
