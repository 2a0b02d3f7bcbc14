package unnamed;

/**
 * Exposes AppModule.provideVoiceRoomNavigator through kai, with b() forwarding to get().
 */
public final class ComponentVoiceRoomNavigatorFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentVoiceRoomNavigatorFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * No instance is kept here, so every request invokes the module method again.
     */
    public VoiceRoomNavigator get() {
        return Preconditions2.checkNotNull(
                component.provideVoiceRoomNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<VoiceRoomNavigator> create(AppModule module) {
        return new ComponentVoiceRoomNavigatorFactory(module);
    }
}
