package unnamed;

/**
 * The factory keeps only the module, and each get() calls providePresaleNavigator.
 */
public final class ProvidePresaleNavigatorFactory implements kai<PresaleNavigator> {
  private final AppModule module;

  public ProvidePresaleNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PresaleNavigator get() {
    return kam.a(module.providePresaleNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<PresaleNavigator> create(AppModule module) {
    return new ProvidePresaleNavigatorFactory(module);
  }
}
