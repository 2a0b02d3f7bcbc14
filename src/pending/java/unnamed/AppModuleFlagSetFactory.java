package unnamed;

/**
 * Serves provideFlagSet's GiftLocalStore, and b() delegates to get().
 */
public final class AppModuleFlagSetFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleFlagSetFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Unscoped in the module, so each call builds anew.
     */
    public GiftLocalStore get() {
        return Preconditions2.checkNotNull(
                module.provideFlagSet(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<GiftLocalStore> create(AppModule2 module) {
        return new AppModuleFlagSetFactory(module);
    }
}
