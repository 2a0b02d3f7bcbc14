/*
 * Serves the @Named("default") CacheManager: every get() resolves a Context and calls
 * AppModule2.provideDefaultNamedCache with it. Preconditions.checkNotNull throws
 * NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModuleDefaultCacheFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModuleDefaultCacheFactory(AppModule2 module,
                                        Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public CacheManager get() {
        // Calls provideDefaultNamedCache, not provideDefaultPreferenceCache, which backs the
        // unqualified key through another factory.
        return Preconditions.checkNotNull(
                module.provideDefaultNamedCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CacheManager> create(AppModule2 module,
                                           Provider<Context> contextProvider) {
        return new AppModuleDefaultCacheFactory(module, contextProvider);
    }
}
