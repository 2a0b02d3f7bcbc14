package unnamed;

/**
 * Exposes AppModule.provideVoiceRoomContextHandler through kai, and b() forwards to get().
 */
public final class ComponentVoiceRoomContextHandlerFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentVoiceRoomContextHandlerFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * The module is asked again on every call, and no instance is cached here.
     */
    public VoiceRoomContextHandler get() {
        return Preconditions2.checkNotNull(
                component.provideVoiceRoomContextHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<VoiceRoomContextHandler> create(AppModule module) {
        return new ComponentVoiceRoomContextHandlerFactory(module);
    }
}
