/*
 * Serves the @Named("ai_pai") DaoSession2 by passing a newly provided Context to
 * AppModule2.providePriveTixStore on each get(). Preconditions.checkNotNull turns a null result
 * into a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModulePriveTixStoreFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModulePriveTixStoreFactory(AppModule2 module,
                                      Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public DaoSession2 get() {
        // No instance is kept here, so each call reaches the module again, despite its @Singleton
        // annotation.
        return Preconditions.checkNotNull(
                module.providePriveTixStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DaoSession2> create(AppModule2 module,
                                          Provider<Context> contextProvider) {
        return new AppModulePriveTixStoreFactory(module, contextProvider);
    }
}
