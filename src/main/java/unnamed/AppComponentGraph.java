/*
 * Dagger component in the ForAppCmp scope that builds on AppComponent's bindings and exposes the
 * two objects AppModule3 provides.
 */
package unnamed;

import com.privetix.usercenter.di.ForAppCmp;

import dagger.Component;

@ForAppCmp
@Component(modules = AppModule3.class, dependencies = AppComponent.class)
public interface AppComponentGraph extends AppComponent {
    GuideGameInfoHolder getDataProvider();
    ZoneDataRequester getAnalyticsProvider();
}
