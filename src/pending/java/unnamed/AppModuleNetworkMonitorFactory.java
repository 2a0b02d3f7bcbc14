package unnamed;

/**
 * Exposes provideNetworkMonitor as TextProcessor, with b() forwarding to get().
 */
public final class AppModuleNetworkMonitorFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleNetworkMonitorFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Nothing is cached, so every call reaches the module.
     */
    public TextProcessor get() {
        return Preconditions2.checkNotNull(
                module.provideNetworkMonitor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<TextProcessor> create(AppModule2 module) {
        return new AppModuleNetworkMonitorFactory(module);
    }
}
