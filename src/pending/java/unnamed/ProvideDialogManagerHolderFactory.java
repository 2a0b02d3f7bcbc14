package unnamed;

/**
 * The message string states the rule that provideDialogManagerHolder must not return null.
 */
public final class ProvideDialogManagerHolderFactory implements kai<DialogManagerHolder> {
  private final AppModule module;

  public ProvideDialogManagerHolderFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DialogManagerHolder get() {
    return kam.a(module.provideDialogManagerHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static kai<DialogManagerHolder> create(AppModule module) {
    return new ProvideDialogManagerHolderFactory(module);
  }
}
