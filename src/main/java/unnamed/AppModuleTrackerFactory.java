/*
 * Forwards each get() to AppModule2.provideTracker and returns the TextHelper after
 * Preconditions.checkNotNull, which throws NullPointerException with the fixed message if it is
 * null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes provideTracker as TextHelper.
 */
public final class AppModuleTrackerFactory implements Factory {
    private final AppModule2 module;

    public AppModuleTrackerFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }

    public TextHelper get() {
        return Preconditions.checkNotNull(
                module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TextHelper> create(AppModule2 module) {
        return new AppModuleTrackerFactory(module);
    }
}
