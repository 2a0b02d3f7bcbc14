/*
 * Builds GiftRepository instances in the Dagger pattern. Each get call constructs a fresh
 * repository from the context and HTTP client providers. It then passes the new object to the
 * members injector so its fields are filled before the object is returned.
 */
package unnamed;

import dagger.MembersInjector;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GiftRepositoryFactory implements Factory {
    private final MembersInjector<GiftRepository> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<HttpClient3> httpClientProvider;

    public GiftRepositoryFactory(MembersInjector<GiftRepository> membersInjector, Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        // These null checks run only when Java assertions are enabled; otherwise null providers
        // are stored as given.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
    }

    public static Factory<GiftRepository> create(MembersInjector<GiftRepository> membersInjector, Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        return new GiftRepositoryFactory(membersInjector, contextProvider, httpClientProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }

    public GiftRepository createInstance() {
        // Both providers are queried on every call, and injectMembers applies field injection to
        // the new object and returns it.
        return MembersInjectors.injectMembers(this.membersInjector, new GiftRepository(this.contextProvider.get(), this.httpClientProvider.get()));
    }
}
