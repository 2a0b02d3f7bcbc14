/*
 * Wraps AppModule.provideCommentRepository() as the uncached Factory that serves
 * getCommentRepository() as a CommentReplyRepository.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCommentRepositoryFactory implements Factory<CommentReplyRepository> {
  private final AppModule module;

  public ProvideCommentRepositoryFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * No result is stored, so each get() calls the module again. A null result makes checkNotNull
   * throw NullPointerException.
   */
  @Override
  public CommentReplyRepository get() {
    return Preconditions.checkNotNull(module.provideCommentRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommentReplyRepository> create(AppModule module) {
    return new ProvideCommentRepositoryFactory(module);
  }
}
