/*
 * Calls AppModule2.provideKeyValueStore on each get() and returns its DialogFactory.
 * Preconditions.checkNotNull throws NullPointerException when the result is null, and create only
 * wraps the constructor.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideKeyValueStore as DialogFactory.
 */
public final class AppModuleKeyValueStoreFactory implements Factory {
    private final AppModule2 module;

    public AppModuleKeyValueStoreFactory(AppModule2 module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }


    public DialogFactory get() {
        return Preconditions.checkNotNull(
                module.provideKeyValueStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DialogFactory> create(AppModule2 module) {
        return new AppModuleKeyValueStoreFactory(module);
    }
}
