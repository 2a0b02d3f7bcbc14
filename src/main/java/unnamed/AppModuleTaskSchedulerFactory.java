/*
 * Every get() calls AppModule2.provideTaskScheduler again and checks the ActivityStackManager with
 * Preconditions.checkNotNull, which throws NullPointerException carrying the fixed message on
 * null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Returns ActivityStackManager from provideTaskScheduler.
 */
public final class AppModuleTaskSchedulerFactory implements Factory {
    private final AppModule2 module;

    public AppModuleTaskSchedulerFactory(AppModule2 module) {
        // Enforced only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public ActivityStackManager get() {
        return Preconditions.checkNotNull(
                module.provideTaskScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityStackManager> create(AppModule2 module) {
        return new AppModuleTaskSchedulerFactory(module);
    }
}
