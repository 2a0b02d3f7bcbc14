package unnamed;

/**
 * Every get() calls provideHostService again and stores no result.
 */
public final class ProvideHostServiceFactory implements kai<HostService> {
  private final AppModule module;

  public ProvideHostServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HostService get() {
    return kam.a(module.provideHostService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<HostService> create(AppModule module) {
    return new ProvideHostServiceFactory(module);
  }
}
