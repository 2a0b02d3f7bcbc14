/*
 * Dagger factory that builds the Weex CacheManager on each get. It takes a Context from its
 * provider and passes it to WeexModule.provideWeexStorage.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

import javax.inject.Provider;

public final class WeexModule_ProvideWeexStorageFactory implements Factory<CacheManager> {
  private final WeexModule module;

  private final Provider<Context> contextProvider;

  public WeexModule_ProvideWeexStorageFactory(
      WeexModule module, Provider<Context> contextProvider) {
    // These asserts check only when assertions are enabled; otherwise a null argument surfaces
    // later, in get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    // A null from the module method throws NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.provideWeexStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheManager> create(
      WeexModule module, Provider<Context> contextProvider) {
    return new WeexModule_ProvideWeexStorageFactory(module, contextProvider);
  }
}
