/*
 * Each get() asks the held AppModule for provideAppNavigator again and returns the AppNavigator
 * after Preconditions.checkNotNull, which throws NullPointerException on a null result.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes AppModule.provideAppNavigator through Factory.
 */
public final class ComponentAppNavigatorFactory implements Factory {
    private final AppModule component;

    public ComponentAppNavigatorFactory(AppModule component) {
        // Checked only with assertions enabled; create passes its module argument in here as
        // component.
        assert component != null;
        this.component = component;
    }


    public AppNavigator get() {
        return Preconditions.checkNotNull(
                component.provideAppNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppNavigator> create(AppModule module) {
        return new ComponentAppNavigatorFactory(module);
    }
}
