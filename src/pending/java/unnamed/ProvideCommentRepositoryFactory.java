package unnamed;

/**
 * Holds only the module; provideCommentRepository runs again on each get() call.
 */
public final class ProvideCommentRepositoryFactory implements kai<CommentRepository> {
  private final AppModule module;

  public ProvideCommentRepositoryFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommentRepository get() {
    return kam.a(module.provideCommentRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<CommentRepository> create(AppModule module) {
    return new ProvideCommentRepositoryFactory(module);
  }
}
