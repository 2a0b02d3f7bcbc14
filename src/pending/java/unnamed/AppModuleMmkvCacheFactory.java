package unnamed;

/**
 * Serves the "mmkvCache" CacheStore from provideMmkvCache, with b() delegating to get().
 */
public final class AppModuleMmkvCacheFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleMmkvCacheFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * No instance is kept, so every call asks the module.
     */
    public CacheStore get() {
        return Preconditions2.checkNotNull(
                module.provideMmkvCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<CacheStore> create(AppModule2 module) {
        return new AppModuleMmkvCacheFactory(module);
    }
}
