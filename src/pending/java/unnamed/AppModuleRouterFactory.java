package unnamed;

/**
 * Returns provideRouter's result as ExposureTracker, with b() delegating to get().
 */
public final class AppModuleRouterFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleRouterFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * The module is invoked on every call.
     */
    public ExposureTracker get() {
        return Preconditions2.checkNotNull(
                module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<ExposureTracker> create(AppModule2 module) {
        return new AppModuleRouterFactory(module);
    }
}
