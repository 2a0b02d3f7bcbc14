package unnamed;

/**
 * Every get() calls provideCoreService afresh; the factory caches nothing.
 */
public final class ProvideCoreServiceFactory implements kai<CoreService> {
  private final AppModule module;

  public ProvideCoreServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CoreService get() {
    return kam.a(module.provideCoreService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<CoreService> create(AppModule module) {
    return new ProvideCoreServiceFactory(module);
  }
}
