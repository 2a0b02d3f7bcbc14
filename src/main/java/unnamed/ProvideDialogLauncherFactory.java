/*
 * Wraps AppModule.provideDialogLauncher() as the uncached Factory behind getDialogLauncher().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDialogLauncherFactory implements Factory<DialogLauncher> {
  private final AppModule module;

  /**
   * With assertions disabled, a null module is accepted here and only fails when get() calls it.
   */
  public ProvideDialogLauncherFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DialogLauncher get() {
    return Preconditions.checkNotNull(module.provideDialogLauncher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogLauncher> create(AppModule module) {
    return new ProvideDialogLauncherFactory(module);
  }
}
