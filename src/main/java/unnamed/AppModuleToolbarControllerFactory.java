package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AppModule2.provideDatabase through Factory; nothing is cached here, so every get() asks the module again.
 */
public final class AppModuleToolbarControllerFactory implements Factory<ToolbarController> {
  private final AppModule2 module;

  public AppModuleToolbarControllerFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ToolbarController get() {
    return Preconditions.checkNotNull(module.provideDatabase(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ToolbarController> create(AppModule2 module) {
    return new AppModuleToolbarControllerFactory(module);
  }
}
