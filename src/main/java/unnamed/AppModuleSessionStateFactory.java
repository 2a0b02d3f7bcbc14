/*
 * Wraps AppModule2.provideSessionState, an unscoped binding: get() calls it each time and passes
 * the result through Preconditions.checkNotNull, which throws NullPointerException on null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves provideSessionState's UserSessionStore.
 */
public final class AppModuleSessionStateFactory implements Factory {
    private final AppModule2 module;

    public AppModuleSessionStateFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    public UserSessionStore get() {
        return Preconditions.checkNotNull(
                module.provideSessionState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a new wrapper around the given module.
     */
    public static Factory<UserSessionStore> create(AppModule2 module) {
        return new AppModuleSessionStateFactory(module);
    }
}
