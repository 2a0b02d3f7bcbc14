/*
 * Wraps AppModule2 so that every get() calls provideConfig again. Preconditions.checkNotNull turns
 * any null answer into a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideConfig as ImLocalDataStore.
 */
public final class AppModuleConfigFactory implements Factory {
    private final AppModule2 module;

    public AppModuleConfigFactory(AppModule2 module) {
        // Only enforced when assertions are enabled.
        assert module != null;
        this.module = module;
    }


    public ImLocalDataStore get() {
        return Preconditions.checkNotNull(
                module.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create and the constructor build the same object.
     */
    public static Factory<ImLocalDataStore> create(AppModule2 module) {
        return new AppModuleConfigFactory(module);
    }
}
