package unnamed;

/**
 * Each get() calls provideDanmakuHost again; this factory stores no instance between calls.
 */
public final class ProvideDanmakuHostFactory implements kai<DanmakuHost> {
  private final AppModule module;

  public ProvideDanmakuHostFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DanmakuHost get() {
    return kam.a(module.provideDanmakuHost(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<DanmakuHost> create(AppModule module) {
    return new ProvideDanmakuHostFactory(module);
  }
}
