/*
 * Supplies the SuitModule's three services as new objects on each call: a UserBehaviorImpl, plus a
 * UserStateStore and a UserExtraPresenter built from the application context and the HttpClient3
 * passed in.
 */
package unnamed;

import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;

public class ServiceFactory extends SuitModule {

    @Override
    public AccountService provideSuitPrimary() {
        return new UserBehaviorImpl();
    }

    @Override
    public UserStateHolder provideSuitStore(@QualifierApplicationContext Context context, HttpClient3 handlerManager) {
        return new UserStateStore(context,handlerManager);
    }

    @Override
    public IntCounter provideSuitRecordStore(@QualifierApplicationContext Context context, HttpClient3 handlerManager) {
        return new UserExtraPresenter(context ,handlerManager);
    }

}
