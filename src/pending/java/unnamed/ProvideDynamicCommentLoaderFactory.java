package unnamed;

/**
 * No caching: each get() calls provideDynamicCommentLoader on the module passed to create.
 */
public final class ProvideDynamicCommentLoaderFactory implements kai<DynamicCommentLoader> {
  private final AppModule module;

  public ProvideDynamicCommentLoaderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DynamicCommentLoader get() {
    return kam.a(module.provideDynamicCommentLoader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<DynamicCommentLoader> create(AppModule module) {
    return new ProvideDynamicCommentLoaderFactory(module);
  }
}
