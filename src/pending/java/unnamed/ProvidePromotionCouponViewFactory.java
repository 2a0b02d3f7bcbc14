package unnamed;

/**
 * The message passed with the result states the rule that providePromotionCouponView must not
 * return null.
 */
public final class ProvidePromotionCouponViewFactory implements kai<PromotionCouponView2> {
  private final AppModule module;

  public ProvidePromotionCouponViewFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PromotionCouponView2 get() {
    return kam.a(module.providePromotionCouponView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<PromotionCouponView2> create(AppModule module) {
    return new ProvidePromotionCouponViewFactory(module);
  }
}
