package unnamed;

/**
 * Every get() reaches provideSharedService; this factory holds nothing else.
 */
public final class ProvideSharedServiceFactory implements kai<SharedService> {
  private final AppModule module;

  public ProvideSharedServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedService get() {
    return kam.a(module.provideSharedService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<SharedService> create(AppModule module) {
    return new ProvideSharedServiceFactory(module);
  }
}
