/*
 * Dagger module that supplies an AccountRepository built from the injected LoginApi2 and
 * JsonService, and a plain CocoAccountLogic, both under the ForCocoApp scope.
 */
package unnamed;

import com.privetix.cococonnect.di.ForCocoApp;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule6 {

    @ForCocoApp
    @Provides
    public AccountRepository provideAccountRepository(LoginApi2 loginApi, JsonService jsonParser) {
        return new AccountRepository(loginApi, jsonParser);
    }


    @ForCocoApp
    @Provides
    public CocoAccountLogic provideServiceHelper() {
        return new CocoAccountLogic();
    }
}
