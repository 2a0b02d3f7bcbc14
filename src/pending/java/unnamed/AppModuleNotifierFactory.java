package unnamed;

/**
 * Exposes provideNotifier as AppEventHandler, and b() forwards to get().
 */
public final class AppModuleNotifierFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleNotifierFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * The module is invoked on every call.
     */
    public AppEventHandler get() {
        return Preconditions2.checkNotNull(
                module.provideNotifier(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<AppEventHandler> create(AppModule2 module) {
        return new AppModuleNotifierFactory(module);
    }
}
