/*
 * Delegates every get() to provideInputCallback on the held AppModule. Preconditions.checkNotNull
 * throws NullPointerException with the fixed message if the result is null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Serves InputCallback2 from AppModule.provideInputCallback.
 */
public final class ComponentInputCallbackFactory implements Factory {
    private final AppModule component;

    public ComponentInputCallbackFactory(AppModule component) {
        // Only checked when JVM assertions are enabled.
        assert component != null;
        this.component = component;
    }


    public InputCallback2 get() {
        return Preconditions.checkNotNull(
                component.provideInputCallback(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InputCallback2> create(AppModule module) {
        return new ComponentInputCallbackFactory(module);
    }
}
