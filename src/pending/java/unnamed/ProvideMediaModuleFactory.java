package unnamed;

/**
 * Every get() calls provideMediaModule; this factory stores nothing but the module.
 */
public final class ProvideMediaModuleFactory implements kai<MediaModule2> {
  private final AppModule module;

  public ProvideMediaModuleFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MediaModule2 get() {
    return kam.a(module.provideMediaModule(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<MediaModule2> create(AppModule module) {
    return new ProvideMediaModuleFactory(module);
  }
}
