/*
 * Wraps AppModule2.provideLaunchState so that each get() calls it again, with no caching in this
 * class. Preconditions.checkNotNull rejects a null return with a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideLaunchState as GlobalConfigStore.
 */
public final class AppModuleLaunchStateFactory implements Factory {
    private final AppModule2 module;

    public AppModuleLaunchStateFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public GlobalConfigStore get() {
        return Preconditions.checkNotNull(
                module.provideLaunchState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static Factory<GlobalConfigStore> create(AppModule2 module) {
        return new AppModuleLaunchStateFactory(module);
    }
}
