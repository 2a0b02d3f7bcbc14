package unnamed;

/**
 * Serves provideClock's result, typed as PermissionRequestBuilderContract, and b() delegates to
 * get().
 */
public final class AppModuleClockFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleClockFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * No caching, so each call invokes the module.
     */
    public PermissionRequestBuilderContract get() {
        return Preconditions2.checkNotNull(
                module.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<PermissionRequestBuilderContract> create(AppModule2 module) {
        return new AppModuleClockFactory(module);
    }
}
