package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call takes a ZoneRepository from the provider and passes it through provideAnalytics,
 * so no value is cached here. The null checks are asserts and run only when assertions are
 * enabled.
 */
public final class AppModuleProvideAnalyticsFactory implements Factory<ZoneDataRequester> {
    private final AppModule3 appModule;
    private final Provider<ZoneRepository> repositoryProvider;

    public AppModuleProvideAnalyticsFactory(AppModule3 appModule, Provider<ZoneRepository> repositoryProvider) {
        assert appModule != null;
        this.appModule = appModule;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ZoneDataRequester get() {
        return Preconditions.checkNotNull(
                appModule.provideAnalytics(repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ZoneDataRequester> create(
            AppModule3 appModule, Provider<ZoneRepository> repositoryProvider) {
        return new AppModuleProvideAnalyticsFactory(appModule, repositoryProvider);
    }
}
