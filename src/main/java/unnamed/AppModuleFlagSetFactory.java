/*
 * Holds one AppModule2 and calls provideFlagSet again on every get(). That binding is unscoped in
 * the module, so each request gets whatever the method returns, after a non-null check by
 * Preconditions.checkNotNull.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves provideFlagSet's GiftLocalStore.
 */
public final class AppModuleFlagSetFactory implements Factory {
    private final AppModule2 module;

    public AppModuleFlagSetFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public GiftLocalStore get() {
        return Preconditions.checkNotNull(
                module.provideFlagSet(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GiftLocalStore> create(AppModule2 module) {
        return new AppModuleFlagSetFactory(module);
    }
}
