/*
 * Adapts AppModule2.provideAccountStore to a Dagger Factory. Each get() calls the module again,
 * and Preconditions.checkNotNull throws NullPointerException with the fixed message if the call
 * returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves provideAccountStore's AdOpenHandler2.
 */
public final class AppModuleAccountStoreFactory implements Factory {
    private final AppModule2 module;

    public AppModuleAccountStoreFactory(AppModule2 module) {
        // Checked only when JVM assertions are enabled.
        assert module != null;
        this.module = module;
    }


    public AdOpenHandler2 get() {
        return Preconditions.checkNotNull(
                module.provideAccountStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdOpenHandler2> create(AppModule2 module) {
        return new AppModuleAccountStoreFactory(module);
    }
}
