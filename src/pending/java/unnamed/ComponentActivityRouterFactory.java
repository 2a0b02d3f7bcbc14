package unnamed;

/**
 * Bridges AppModule.provideActivityRouter to kai, and b() only forwards to get().
 */
public final class ComponentActivityRouterFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentActivityRouterFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * Each call goes back to the module, and nothing is memoized here.
     */
    public ActivityRouter get() {
        return Preconditions2.checkNotNull(
                component.provideActivityRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<ActivityRouter> create(AppModule module) {
        return new ComponentActivityRouterFactory(module);
    }
}
