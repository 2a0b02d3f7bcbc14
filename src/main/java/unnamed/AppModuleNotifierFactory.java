/*
 * Each get() calls AppModule2.provideNotifier again and returns the AppEventHandler only after
 * Preconditions.checkNotNull confirms it is non-null, throwing NullPointerException otherwise.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideNotifier as AppEventHandler.
 */
public final class AppModuleNotifierFactory implements Factory {
    private final AppModule2 module;

    public AppModuleNotifierFactory(AppModule2 module) {
        // Checked only with JVM assertions enabled.
        assert module != null;
        this.module = module;
    }


    public AppEventHandler get() {
        return Preconditions.checkNotNull(
                module.provideNotifier(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppEventHandler> create(AppModule2 module) {
        return new AppModuleNotifierFactory(module);
    }
}
