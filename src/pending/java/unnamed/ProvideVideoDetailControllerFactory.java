package unnamed;

/**
 * The factory keeps only the module; every get() asks provideVideoDetailController for a new
 * result.
 */
public final class ProvideVideoDetailControllerFactory implements kai<VideoDetailController> {
  private final AppModule module;

  public ProvideVideoDetailControllerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VideoDetailController get() {
    return kam.a(module.provideVideoDetailController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<VideoDetailController> create(AppModule module) {
    return new ProvideVideoDetailControllerFactory(module);
  }
}
