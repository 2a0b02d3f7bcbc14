/*
 * Builds the TipPopup binding by resolving an Application and an HttpClient3 from their providers
 * and passing both to AppModule2.provideApplicationStore. Each get() repeats the whole call, and a
 * null result becomes a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.app.Application;

import javax.inject.Provider;

public final class AppModuleApplicationStoreFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Application> applicationProvider;
    private final Provider<HttpClient3> httpClientProvider;

    /**
     * The asserts guard the three references only when assertions are enabled. With them off, a
     * null here fails later, in get().
     */
    public AppModuleApplicationStoreFactory(AppModule2 module,
                                            Provider<Application> applicationProvider, Provider<HttpClient3> httpClientProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
    }


    public TipPopup get() {
        // Java evaluates arguments left to right, so the Application is fetched before the
        // HttpClient3.
        return Preconditions.checkNotNull(
                module.provideApplicationStore(applicationProvider.get(), httpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TipPopup> create(AppModule2 module,
                                               Provider<Application> applicationProvider, Provider<HttpClient3> httpClientProvider) {
        return new AppModuleApplicationStoreFactory(module, applicationProvider, httpClientProvider);
    }
}
