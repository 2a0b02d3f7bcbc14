package unnamed;

/**
 * Bridges AppModule.provideCoreService to kai, and b() and get() share one path.
 */
public final class ComponentCoreServiceFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentCoreServiceFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * Each call reaches the module afresh and holds no instance.
     */
    public CoreService get() {
        return Preconditions2.checkNotNull(
                component.provideCoreService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<CoreService> create(AppModule module) {
        return new ComponentCoreServiceFactory(module);
    }
}
