package unnamed;

/**
 * The assert runs only with assertions enabled; otherwise a null module surfaces at get().
 */
public final class ProvideDanmakuDialogControllerFactory implements kai<DanmakuDialogController> {
  private final AppModule module;

  public ProvideDanmakuDialogControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DanmakuDialogController get() {
    return kam.a(module.provideDanmakuDialogController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<DanmakuDialogController> create(AppModule module) {
    return new ProvideDanmakuDialogControllerFactory(module);
  }
}
