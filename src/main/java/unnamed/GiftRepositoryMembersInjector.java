/*
 * Fills the defaultPrefs and cache fields of a GiftRepository, using a CacheManager provider and a
 * GiftLocalStore provider. injectMembers casts its argument and delegates to injectFields. The two
 * static helpers each set one field from a provider passed in by the caller.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GiftRepositoryMembersInjector implements MembersInjector {
    private final Provider<CacheManager> cacheManagerProvider;
    private final Provider<GiftLocalStore> giftLocalStoreProvider;

    @Override
    public void injectMembers(Object instance) {
        // Passing something other than a GiftRepository throws ClassCastException here. A null
        // passes the cast and is rejected in injectFields.
        injectFields((GiftRepository) instance);
    }

    public GiftRepositoryMembersInjector(Provider<CacheManager> cacheManagerProvider, Provider<GiftLocalStore> giftLocalStoreProvider) {
        assert cacheManagerProvider != null;
        this.cacheManagerProvider = cacheManagerProvider;
        assert giftLocalStoreProvider != null;
        this.giftLocalStoreProvider = giftLocalStoreProvider;
    }

    public static MembersInjector<GiftRepository> create(Provider<CacheManager> cacheManagerProvider, Provider<GiftLocalStore> giftLocalStoreProvider) {
        return new GiftRepositoryMembersInjector(cacheManagerProvider, giftLocalStoreProvider);
    }

    /**
     * The cache field takes a GiftLocalStore, while defaultPrefs below takes a CacheManager.
     */
    public static void injectCache(GiftRepository instance, Provider<GiftLocalStore> provider) {
        instance.cache = provider.get();
    }

    public static void injectDefaultPrefs(GiftRepository instance, Provider<CacheManager> provider) {
        instance.defaultPrefs = provider.get();
    }


    public void injectFields(GiftRepository instance) {
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        // Each provider is asked for a value on every injection, so whether repositories share
        // these objects depends on the providers' scoping.
        instance.defaultPrefs = this.cacheManagerProvider.get();
        instance.cache = this.giftLocalStoreProvider.get();
    }
}
