/*
 * Wraps AppModule.provideDialogManagerHolder() as the uncached Factory behind
 * getDialogManagerHolder().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDialogManagerHolderFactory implements Factory<DialogManagerHolder> {
  private final AppModule module;

  public ProvideDialogManagerHolderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each get() calls the module again rather than returning a stored holder. A null result makes
   * checkNotNull throw NullPointerException.
   */
  @Override
  public DialogManagerHolder get() {
    return Preconditions.checkNotNull(module.provideDialogManagerHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogManagerHolder> create(AppModule module) {
    return new ProvideDialogManagerHolderFactory(module);
  }
}
