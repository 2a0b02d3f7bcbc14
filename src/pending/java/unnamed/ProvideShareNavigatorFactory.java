package unnamed;

/**
 * The factory holds only the module, and provideShareNavigator runs on every get() call.
 */
public final class ProvideShareNavigatorFactory implements kai<ShareNavigator> {
  private final AppModule module;

  public ProvideShareNavigatorFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShareNavigator get() {
    return kam.a(module.provideShareNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<ShareNavigator> create(AppModule module) {
    return new ProvideShareNavigatorFactory(module);
  }
}
