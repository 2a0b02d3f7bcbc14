package unnamed;

/**
 * Exposes provideLaunchState as GlobalConfigStore, with b() forwarding to get().
 */
public final class AppModuleLaunchStateFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleLaunchStateFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Unscoped in the module, so each call builds anew.
     */
    public GlobalConfigStore get() {
        return Preconditions2.checkNotNull(
                module.provideLaunchState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<GlobalConfigStore> create(AppModule2 module) {
        return new AppModuleLaunchStateFactory(module);
    }
}
