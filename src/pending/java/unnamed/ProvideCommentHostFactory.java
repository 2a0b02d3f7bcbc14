package unnamed;

/**
 * Holds only the module; every get() calls provideCommentHost, with no result kept.
 */
public final class ProvideCommentHostFactory implements kai<CommentHost> {
  private final AppModule module;

  public ProvideCommentHostFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommentHost get() {
    return kam.a(module.provideCommentHost(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<CommentHost> create(AppModule module) {
    return new ProvideCommentHostFactory(module);
  }
}
