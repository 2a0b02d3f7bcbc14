/*
 * Delegates every get() to AppModule2.provideUpdater. This class stores no result, and
 * Preconditions.checkNotNull throws NullPointerException when the module returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideUpdater as StatisticsReporter.
 */
public final class AppModuleUpdaterFactory implements Factory {
    private final AppModule2 module;

    public AppModuleUpdaterFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public StatisticsReporter get() {
        return Preconditions.checkNotNull(
                module.provideUpdater(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Shortcut to the constructor.
     */
    public static Factory<StatisticsReporter> create(AppModule2 module) {
        return new AppModuleUpdaterFactory(module);
    }
}
