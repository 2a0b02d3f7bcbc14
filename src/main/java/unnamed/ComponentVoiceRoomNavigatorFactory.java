/*
 * Each get() calls provideVoiceRoomNavigator on the held AppModule and returns the result only if
 * Preconditions.checkNotNull finds it non-null, throwing NullPointerException otherwise.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes AppModule.provideVoiceRoomNavigator through Factory.
 */
public final class ComponentVoiceRoomNavigatorFactory implements Factory {
    private final AppModule component;

    public ComponentVoiceRoomNavigatorFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    public VoiceRoomNavigator get() {
        return Preconditions.checkNotNull(
                component.provideVoiceRoomNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The module argument is stored as the component field of a new instance.
     */
    public static Factory<VoiceRoomNavigator> create(AppModule module) {
        return new ComponentVoiceRoomNavigatorFactory(module);
    }
}
