/*
 * Serves the @Named("compat") CacheManager by passing a newly resolved Context to
 * AppModule2.provideCompatCache on every get(). Preconditions.checkNotNull rejects a null result
 * with a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModuleCompatCacheFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModuleCompatCacheFactory(AppModule2 module,
                                       Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public CacheManager get() {
        // The Context comes from contextProvider each time, so this factory holds no Context
        // itself and keeps nothing between calls.
        return Preconditions.checkNotNull(
                module.provideCompatCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CacheManager> create(AppModule2 module,
                                           Provider<Context> contextProvider) {
        return new AppModuleCompatCacheFactory(module, contextProvider);
    }
}
