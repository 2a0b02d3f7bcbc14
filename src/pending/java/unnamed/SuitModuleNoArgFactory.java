package unnamed;

/**
 * Exposes SuitModule.provideSuitPrimary as AccountService, and b() just forwards to get().
 */
public final class SuitModuleNoArgFactory implements kai {
    private final SuitModule module;

    @Override
    public Object b() {
        return get();
    }

    public SuitModuleNoArgFactory(SuitModule module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Every call reaches the module again, with no caching.
     */
    public AccountService get() {
        return Preconditions2.checkNotNull(
                module.provideSuitPrimary(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<AccountService> create(SuitModule module) {
        return new SuitModuleNoArgFactory(module);
    }
}
