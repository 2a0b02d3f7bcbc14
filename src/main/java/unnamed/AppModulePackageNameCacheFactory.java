/*
 * Serves the @Named("packageName") CacheManager: get() resolves a Context from contextProvider and
 * passes it to AppModule2.providePackageNameCache. Preconditions.checkNotNull throws
 * NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModulePackageNameCacheFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModulePackageNameCacheFactory(AppModule2 module,
                                            Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public CacheManager get() {
        // The Context is looked up on every call rather than stored, so the factory uses whatever
        // contextProvider yields at that moment.
        return Preconditions.checkNotNull(
                module.providePackageNameCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CacheManager> create(AppModule2 module,
                                           Provider<Context> contextProvider) {
        return new AppModulePackageNameCacheFactory(module, contextProvider);
    }
}
