/*
 * Keeps one AppModule and answers each get() with a new call to provideVoiceRoomContextHandler.
 * Preconditions.checkNotNull throws NullPointerException when the module returns null, and create
 * wraps the constructor.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Exposes AppModule.provideVoiceRoomContextHandler through Factory.
 */
public final class ComponentVoiceRoomContextHandlerFactory implements Factory {
    private final AppModule component;

    public ComponentVoiceRoomContextHandlerFactory(AppModule component) {
        // Enforced only with assertions on.
        assert component != null;
        this.component = component;
    }


    public VoiceRoomContextHandler get() {
        return Preconditions.checkNotNull(
                component.provideVoiceRoomContextHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VoiceRoomContextHandler> create(AppModule module) {
        return new ComponentVoiceRoomContextHandlerFactory(module);
    }
}
