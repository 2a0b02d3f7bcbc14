/*
 * Holds an AppModule, not an AppModule2, in a field named component and calls its
 * provideActivityRouter on every get(). Preconditions.checkNotNull throws NullPointerException
 * with the fixed message if the answer is null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Bridges AppModule.provideActivityRouter to Factory.
 */
public final class ComponentActivityRouterFactory implements Factory {
    private final AppModule component;

    public ComponentActivityRouterFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    public ActivityRouter get() {
        return Preconditions.checkNotNull(
                component.provideActivityRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityRouter> create(AppModule module) {
        return new ComponentActivityRouterFactory(module);
    }
}
