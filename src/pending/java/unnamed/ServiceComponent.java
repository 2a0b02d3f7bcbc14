/*
 * Service-scoped component that depends on AppComponent2 and exposes the app-wide bindings plus
 * the current Service.
 */
package unnamed;

import com.welretra.suit.ioc.ForService;

import dagger.Component;

@ForService
@Component(modules = {ServiceModule.class}, dependencies = {AppComponent2.class})
public interface ServiceComponent extends AppComponent2, ServiceContextComponent {
}
