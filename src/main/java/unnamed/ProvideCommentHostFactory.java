/*
 * Wraps AppModule.provideCommentHost() as the uncached Factory behind getCommentHost().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCommentHostFactory implements Factory<CommentHost> {
  private final AppModule module;

  public ProvideCommentHostFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Runs the module method on each call, so callers get whatever it returns each time. A null
   * result throws NullPointerException.
   */
  @Override
  public CommentHost get() {
    return Preconditions.checkNotNull(module.provideCommentHost(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommentHost> create(AppModule module) {
    return new ProvideCommentHostFactory(module);
  }
}
