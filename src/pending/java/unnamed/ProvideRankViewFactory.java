package unnamed;

/**
 * Each get() calls provideRankView; only the module reference is kept.
 */
public final class ProvideRankViewFactory implements kai<RankView> {
  private final AppModule module;

  public ProvideRankViewFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RankView get() {
    return kam.a(module.provideRankView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<RankView> create(AppModule module) {
    return new ProvideRankViewFactory(module);
  }
}
