/*
 * Keeps one AppModule2 and calls provideSettingsStore again on every get(), throwing
 * NullPointerException via Preconditions.checkNotNull when it returns null. create only forwards
 * to the constructor.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideSettingsStore as Logger3.
 */
public final class AppModuleSettingsStoreFactory implements Factory {
    private final AppModule2 module;

    public AppModuleSettingsStoreFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public Logger3 get() {
        return Preconditions.checkNotNull(
                module.provideSettingsStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Logger3> create(AppModule2 module) {
        return new AppModuleSettingsStoreFactory(module);
    }
}
