package unnamed;

/**
 * Each get() calls provideImModule again; the result is not kept here.
 */
public final class ProvideImModuleFactory implements kai<ImModule3> {
  private final AppModule module;

  public ProvideImModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImModule3 get() {
    return kam.a(module.provideImModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<ImModule3> create(AppModule module) {
    return new ProvideImModuleFactory(module);
  }
}
