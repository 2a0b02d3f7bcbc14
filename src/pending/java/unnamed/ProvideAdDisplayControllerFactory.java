package unnamed;

/**
 * Nothing is cached here; every get() calls provideAdDisplayController again on the stored module.
 */
public final class ProvideAdDisplayControllerFactory implements kai<AdDisplayController> {
  private final AppModule module;

  public ProvideAdDisplayControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AdDisplayController get() {
    return kam.a(module.provideAdDisplayController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<AdDisplayController> create(AppModule module) {
    return new ProvideAdDisplayControllerFactory(module);
  }
}
