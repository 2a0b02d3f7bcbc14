package unnamed;

/**
 * Exposes provideConfig as ImLocalDataStore, and b() forwards to get().
 */
public final class AppModuleConfigFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleConfigFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * No caching, so every call reaches the module.
     */
    public ImLocalDataStore get() {
        return Preconditions2.checkNotNull(
                module.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<ImLocalDataStore> create(AppModule2 module) {
        return new AppModuleConfigFactory(module);
    }
}
