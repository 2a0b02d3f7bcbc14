/*
 * Calls AppModule.provideCoreService each time get() runs, keeping nothing between calls.
 * Preconditions.checkNotNull rejects a null CoreService with a NullPointerException.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Bridges AppModule.provideCoreService to Factory.
 */
public final class ComponentCoreServiceFactory implements Factory {
    private final AppModule component;

    public ComponentCoreServiceFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    public CoreService get() {
        return Preconditions.checkNotNull(
                component.provideCoreService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The parameter named module becomes the component field.
     */
    public static Factory<CoreService> create(AppModule module) {
        return new ComponentCoreServiceFactory(module);
    }
}
