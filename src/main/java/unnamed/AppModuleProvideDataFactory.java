package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call takes a DataSource2 from the provider and passes it through provideDataSource, so
 * no value is cached here. The null checks are asserts and run only when assertions are enabled.
 */
public final class AppModuleProvideDataFactory implements Factory<GuideGameInfoHolder> {
    private final AppModule3 appModule;
    private final Provider<DataSource2> dataSourceProvider;

    public AppModuleProvideDataFactory(AppModule3 appModule, Provider<DataSource2> dataSourceProvider) {
        assert appModule != null;
        this.appModule = appModule;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public GuideGameInfoHolder get() {
        return Preconditions.checkNotNull(
                appModule.provideDataSource(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GuideGameInfoHolder> create(
            AppModule3 appModule, Provider<DataSource2> dataSourceProvider) {
        return new AppModuleProvideDataFactory(appModule, dataSourceProvider);
    }
}
