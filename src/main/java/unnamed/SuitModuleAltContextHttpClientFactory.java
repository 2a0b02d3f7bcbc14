/*
 * Produces the IntCounter binding by resolving a Context and an HttpClient3 from their providers
 * and passing both to SuitModule.provideSuitRecordStore. Every get() repeats the call, and
 * Preconditions.checkNotNull throws NullPointerException with the fixed message if the module
 * returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class SuitModuleAltContextHttpClientFactory implements Factory {
    private final SuitModule module;
    private final Provider<Context> contextProvider;
    private final Provider<HttpClient3> httpClientProvider;

    public SuitModuleAltContextHttpClientFactory(SuitModule module,
                                                 Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
    }


    public IntCounter get() {
        // Arguments are evaluated left to right, so the Context is resolved before the
        // HttpClient3. If either lookup throws, the module is not called.
        return Preconditions.checkNotNull(
                module.provideSuitRecordStore(contextProvider.get(), httpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IntCounter> create(SuitModule module,
                                         Provider<Context> contextProvider, Provider<HttpClient3> httpClientProvider) {
        return new SuitModuleAltContextHttpClientFactory(module, contextProvider, httpClientProvider);
    }
}
