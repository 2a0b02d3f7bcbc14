/*
 * Dagger module in the ForAppCmp scope that binds GuideGameInfoHolder to the injected DataSource2
 * and ZoneDataRequester to the injected ZoneRepository, returning each argument unchanged.
 */
package unnamed;

import com.privetix.usercenter.di.ForAppCmp;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule3 {
    @ForAppCmp
    @Provides
    public GuideGameInfoHolder provideDataSource(DataSource2 dataSource) {
        return dataSource;
    }


    @ForAppCmp
    @Provides
    public ZoneDataRequester provideAnalytics(ZoneRepository repository) {
        return repository;
    }
}
