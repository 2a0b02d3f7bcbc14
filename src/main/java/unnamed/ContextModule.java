package unnamed;

import android.content.Context;

import com.welretra.suit.ioc.QualifierPackageContext;

import dagger.Provides;

/**
 * Provides the package context; DaggerAppComponent feeds it only to the cache managers.
 */
@dagger.Module
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @QualifierPackageContext
    public Context provideContext() {
        return context;
    }
}
