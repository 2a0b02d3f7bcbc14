/*
 * Serves UserStateHolder by calling SuitModule.provideSuitStore on each get() with a Context and
 * an HttpClient3 taken from their providers. Nothing is cached here even though the module method
 * is @Singleton, and a null result becomes a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class SuitModuleContextHttpClientFactory implements Factory {
    private final SuitModule module;
    private final Provider<Context> contextProvider;
    private final Provider<HttpClient3> httpClientProvider;

    public SuitModuleContextHttpClientFactory(SuitModule module,
                                              Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        // The three asserts run only with JVM assertions enabled. Otherwise a null argument shows
        // up only when get() dereferences it.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
    }


    public UserStateHolder get() {
        return Preconditions.checkNotNull(
                module.provideSuitStore(contextProvider.get(), httpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserStateHolder> create(SuitModule module,
                                              Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        return new SuitModuleContextHttpClientFactory(module, contextProvider, httpClientProvider);
    }
}
