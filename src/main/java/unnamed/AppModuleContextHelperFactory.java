/*
 * Turns AppModule2.provideContextHelper into a Factory of SettingsProvider. get() fetches a
 * Context from contextProvider, hands it to the module and passes the result through
 * Preconditions.checkNotNull, which throws on null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import android.content.Context;

import javax.inject.Provider;

public final class AppModuleContextHelperFactory implements Factory {
    private final AppModule2 module;
    private final Provider<Context> contextProvider;

    public AppModuleContextHelperFactory(AppModule2 module,
                                         Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }


    public SettingsProvider get() {
        // The provider lookup happens inside get(), not in the constructor, so the Context is
        // resolved anew at each request.
        return Preconditions.checkNotNull(
                module.provideContextHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SettingsProvider> create(AppModule2 module,
                                               Provider<Context> contextProvider) {
        return new AppModuleContextHelperFactory(module, contextProvider);
    }
}
