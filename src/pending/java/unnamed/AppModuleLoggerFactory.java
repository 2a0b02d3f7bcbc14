package unnamed;

/**
 * Serves provideLogger's DanmakuController, and b() delegates to get().
 */
public final class AppModuleLoggerFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleLoggerFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Unscoped in the module, so each call builds anew.
     */
    public DanmakuController get() {
        return Preconditions2.checkNotNull(
                module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<DanmakuController> create(AppModule2 module) {
        return new AppModuleLoggerFactory(module);
    }
}
