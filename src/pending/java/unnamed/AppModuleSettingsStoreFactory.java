package unnamed;

/**
 * Exposes provideSettingsStore as Logger3, and b() forwards to get().
 */
public final class AppModuleSettingsStoreFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleSettingsStoreFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Each call reaches the module again.
     */
    public Logger3 get() {
        return Preconditions2.checkNotNull(
                module.provideSettingsStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<Logger3> create(AppModule2 module) {
        return new AppModuleSettingsStoreFactory(module);
    }
}
