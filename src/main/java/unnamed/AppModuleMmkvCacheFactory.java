/*
 * Delegates each get() to AppModule2.provideMmkvCache and rejects a null result with
 * NullPointerException via Preconditions.checkNotNull. This class caches nothing itself, despite
 * the @Singleton on the module method.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves the "mmkvCache" CacheStore from provideMmkvCache.
 */
public final class AppModuleMmkvCacheFactory implements Factory {
    private final AppModule2 module;

    public AppModuleMmkvCacheFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public CacheStore get() {
        return Preconditions.checkNotNull(
                module.provideMmkvCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CacheStore> create(AppModule2 module) {
        return new AppModuleMmkvCacheFactory(module);
    }
}
