package unnamed;

/**
 * Serves provideAccountStore's AdOpenHandler2, and b() delegates to get().
 */
public final class AppModuleAccountStoreFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleAccountStoreFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Each call goes back to the module.
     */
    public AdOpenHandler2 get() {
        return Preconditions2.checkNotNull(
                module.provideAccountStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<AdOpenHandler2> create(AppModule2 module) {
        return new AppModuleAccountStoreFactory(module);
    }
}
