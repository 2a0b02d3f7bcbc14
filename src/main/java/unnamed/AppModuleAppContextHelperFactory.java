/*
 * On every get(), takes a Context from its provider, passes it to
 * AppModule2.provideAppContextHelper and returns the AppConfigProvider. Preconditions.checkNotNull
 * throws NullPointerException when the module returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModuleAppContextHelperFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModuleAppContextHelperFactory(AppModule2 module,
                                            Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public AppConfigProvider get() {
        // contextProvider.get() runs first, so if resolving the Context throws, the module method
        // is never called. No result is cached here.
        return Preconditions.checkNotNull(
                module.provideAppContextHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppConfigProvider> create(AppModule2 module,
                                                Provider<Context> contextProvider) {
        return new AppModuleAppContextHelperFactory(module, contextProvider);
    }
}
