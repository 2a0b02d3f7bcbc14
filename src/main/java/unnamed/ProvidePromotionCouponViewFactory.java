/*
 * Wraps AppModule.providePromotionCouponView() as the uncached Factory that DaggerAppComponent
 * uses for getPromotionCouponView().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePromotionCouponViewFactory implements Factory<PromotionCouponView2> {
  private final AppModule module;

  public ProvidePromotionCouponViewFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Runs the module method on every call. A null result makes checkNotNull throw
   * NullPointerException with the message below.
   */
  @Override
  public PromotionCouponView2 get() {
    return Preconditions.checkNotNull(module.providePromotionCouponView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PromotionCouponView2> create(AppModule module) {
    return new ProvidePromotionCouponViewFactory(module);
  }
}
