/*
 * Singleton component that exposes the Application and two Context bindings, told apart only by
 * their qualifier annotations. ApplicationModule and ContextModule supply them, and AppComponent2
 * inherits all three.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;
import com.welretra.suit.ioc.QualifierPackageContext;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, ContextModule.class})
public interface AppContextComponent {
    @QualifierApplicationContext
    Context getAppContext();    //returns application context

    @QualifierPackageContext
    Context getPackageContext();

    Application getApplication();
}
