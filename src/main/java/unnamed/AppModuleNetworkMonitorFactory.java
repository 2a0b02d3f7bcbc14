/*
 * Keeps one AppModule2 and answers every get() with a new call to provideNetworkMonitor.
 * Preconditions.checkNotNull throws NullPointerException with the fixed message when the module
 * returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideNetworkMonitor as TextProcessor.
 */
public final class AppModuleNetworkMonitorFactory implements Factory {
    private final AppModule2 module;

    public AppModuleNetworkMonitorFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public TextProcessor get() {
        return Preconditions.checkNotNull(
                module.provideNetworkMonitor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Gives the same object as calling the constructor directly.
     */
    public static Factory<TextProcessor> create(AppModule2 module) {
        return new AppModuleNetworkMonitorFactory(module);
    }
}
