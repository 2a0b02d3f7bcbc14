package unnamed;

/**
 * Serves InputCallback2 from AppModule.provideInputCallback, with b() delegating to get().
 */
public final class ComponentInputCallbackFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentInputCallbackFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * Nothing is retained, so every call invokes the module again.
     */
    public InputCallback2 get() {
        return Preconditions2.checkNotNull(
                component.provideInputCallback(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<InputCallback2> create(AppModule module) {
        return new ComponentInputCallbackFactory(module);
    }
}
