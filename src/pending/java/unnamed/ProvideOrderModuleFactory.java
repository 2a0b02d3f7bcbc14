package unnamed;

/**
 * Each call to get() reaches provideOrderModule; no instance is held between calls.
 */
public final class ProvideOrderModuleFactory implements kai<OrderModule> {
  private final AppModule module;

  public ProvideOrderModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderModule get() {
    return kam.a(module.provideOrderModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<OrderModule> create(AppModule module) {
    return new ProvideOrderModuleFactory(module);
  }
}
