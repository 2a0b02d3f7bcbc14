/*
 * Calls AppModule2.provideRouter on every get() and returns the ExposureTracker only if
 * Preconditions.checkNotNull finds it non-null. Otherwise a NullPointerException with the fixed
 * message is thrown.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Returns provideRouter's result as ExposureTracker.
 */
public final class AppModuleRouterFactory implements Factory {
    private final AppModule2 module;

    public AppModuleRouterFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public ExposureTracker get() {
        return Preconditions.checkNotNull(
                module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExposureTracker> create(AppModule2 module) {
        return new AppModuleRouterFactory(module);
    }
}
