package unnamed;

/**
 * Each get() calls the module afresh; the message passed alongside states the non-null rule.
 */
public final class ProvideAdSplashControllerFactory implements kai<AdSplashController> {
  private final AppModule module;

  public ProvideAdSplashControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AdSplashController get() {
    return kam.a(module.provideAdSplashController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<AdSplashController> create(AppModule module) {
    return new ProvideAdSplashControllerFactory(module);
  }
}
