package unnamed;

/**
 * Serves provideSessionState's UserSessionStore, and b() delegates to get().
 */
public final class AppModuleSessionStateFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleSessionStateFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Unscoped in the module, so every call builds anew.
     */
    public UserSessionStore get() {
        return Preconditions2.checkNotNull(
                module.provideSessionState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<UserSessionStore> create(AppModule2 module) {
        return new AppModuleSessionStateFactory(module);
    }
}
