/*
 * Dagger component built from AppModule6 on top of AppComponent, exposing the module's account
 * repository and CocoAccountLogic.
 */
package unnamed;

import com.privetix.cococonnect.di.ForCocoApp;

import dagger.Component;

@ForCocoApp
@Component(
        modules = AppModule6.class,
        dependencies = AppComponent.class
)
public interface AppComponent3 extends AppComponent {

    AccountRepository getAccountRepository();

    CocoAccountLogic getServiceHelper();

}
