package unnamed;

/**
 * Every get() calls provideGiftNavigator; the factory holds no value of its own.
 */
public final class ProvideGiftNavigatorFactory implements kai<GiftNavigator> {
  private final AppModule module;

  public ProvideGiftNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GiftNavigator get() {
    return kam.a(module.provideGiftNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<GiftNavigator> create(AppModule module) {
    return new ProvideGiftNavigatorFactory(module);
  }
}
