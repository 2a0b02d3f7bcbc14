package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes AppModule2.provideTestCache through Factory; context and result are obtained fresh on every get().
 */
public final class AppModuleTestCacheFactory implements Factory<CacheManager> {
  private final AppModule2 module;

  private final Provider<Context> contextProvider;

  public AppModuleTestCacheFactory(AppModule2 module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    return Preconditions.checkNotNull(module.provideTestCache(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheManager> create(AppModule2 module, Provider<Context> contextProvider) {
    return new AppModuleTestCacheFactory(module, contextProvider);
  }
}
