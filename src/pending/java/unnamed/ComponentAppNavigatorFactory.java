package unnamed;

/**
 * Exposes AppModule.provideAppNavigator through kai, and b() simply delegates to get().
 */
public final class ComponentAppNavigatorFactory implements kai {
    private final AppModule component;

    @Override
    public Object b() {
        return get();
    }

    public ComponentAppNavigatorFactory(AppModule component) {
        assert component != null;
        this.component = component;
    }


    /**
     * Nothing is cached here, so every call asks the module again.
     */
    public AppNavigator get() {
        return Preconditions2.checkNotNull(
                component.provideAppNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<AppNavigator> create(AppModule module) {
        return new ComponentAppNavigatorFactory(module);
    }
}
