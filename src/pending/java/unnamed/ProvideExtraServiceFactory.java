package unnamed;

/**
 * Each get() calls provideExtraService; no instance is kept between calls.
 */
public final class ProvideExtraServiceFactory implements kai<ExtraService> {
  private final AppModule module;

  public ProvideExtraServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ExtraService get() {
    return kam.a(module.provideExtraService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<ExtraService> create(AppModule module) {
    return new ProvideExtraServiceFactory(module);
  }
}
