package unnamed;

/**
 * Every get() reaches provideVideoCardPresenter directly; nothing is remembered between calls
 * here.
 */
public final class ProvideVideoCardPresenterFactory implements kai<VideoCardPresenter> {
  private final AppModule module;

  public ProvideVideoCardPresenterFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VideoCardPresenter get() {
    return kam.a(module.provideVideoCardPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<VideoCardPresenter> create(AppModule module) {
    return new ProvideVideoCardPresenterFactory(module);
  }
}
