package unnamed;

import javax.inject.Provider;

/**
 * Each b() call takes a ZoneRepository from the provider and passes it through provideAnalytics,
 * so no value is cached here. The null checks are asserts and run only when assertions are
 * enabled.
 */
public final class AppModuleProvideAnalyticsFactory implements kai<ZoneDataRequester> {
    private final AppModule3 appModule;
    private final Provider<ZoneRepository> repositoryProvider;

    public AppModuleProvideAnalyticsFactory(AppModule3 appModule, Provider<ZoneRepository> repositoryProvider) {
        assert appModule != null;
        this.appModule = appModule;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ZoneDataRequester b() {
        return kam.a(
                appModule.provideAnalytics(repositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<ZoneDataRequester> create(
            AppModule3 appModule, Provider<ZoneRepository> repositoryProvider) {
        return new AppModuleProvideAnalyticsFactory(appModule, repositoryProvider);
    }
}
