package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AppModule.provideCommonService through Factory; nothing is cached here, so every get() asks the module again.
 */
public final class ComponentCommonServiceFactory implements Factory<CommonService> {
  private final AppModule module;

  public ComponentCommonServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommonService get() {
    return Preconditions.checkNotNull(module.provideCommonService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonService> create(AppModule module) {
    return new ComponentCommonServiceFactory(module);
  }
}
