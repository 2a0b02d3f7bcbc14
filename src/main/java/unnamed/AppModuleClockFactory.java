/*
 * Keeps one AppModule2 and asks it for provideClock's result on each get().
 * Preconditions.checkNotNull turns a null result into a NullPointerException with the fixed
 * message.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves provideClock's result, typed as PermissionRequestBuilderContract.
 */
public final class AppModuleClockFactory implements Factory {
    private final AppModule2 module;

    public AppModuleClockFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public PermissionRequestBuilderContract get() {
        return Preconditions.checkNotNull(
                module.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut to the constructor, typed as a generic Factory.
     */
    public static Factory<PermissionRequestBuilderContract> create(AppModule2 module) {
        return new AppModuleClockFactory(module);
    }
}
