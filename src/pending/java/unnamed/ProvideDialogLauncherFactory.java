package unnamed;

/**
 * create makes a new factory per call; each one wraps the module it is given.
 */
public final class ProvideDialogLauncherFactory implements kai<DialogLauncher> {
  private final AppModule module;

  public ProvideDialogLauncherFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DialogLauncher get() {
    return kam.a(module.provideDialogLauncher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<DialogLauncher> create(AppModule module) {
    return new ProvideDialogLauncherFactory(module);
  }
}
