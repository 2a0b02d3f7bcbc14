package unnamed;

/**
 * Exposes provideKeyValueStore as DialogFactory, and b() forwards to get().
 */
public final class AppModuleKeyValueStoreFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleKeyValueStoreFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Each call goes back to the module.
     */
    public DialogFactory get() {
        return Preconditions2.checkNotNull(
                module.provideKeyValueStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<DialogFactory> create(AppModule2 module) {
        return new AppModuleKeyValueStoreFactory(module);
    }
}
