package unnamed;

import android.app.Application;
import android.content.Context;

import com.welretra.suit.ioc.QualifierApplicationContext;

import dagger.Provides;

/**
 * Provides the Application and its application context.
 */
@dagger.Module
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @QualifierApplicationContext
    public Context provideContext() {
        return application.getApplicationContext();
    }

    @Provides
    public Application provideApplication() {
        return application;
    }
}
