package unnamed;

/**
 * Exposes provideUpdater as StatisticsReporter, with b() forwarding to get().
 */
public final class AppModuleUpdaterFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleUpdaterFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }


    /**
     * Every call reaches the module anew.
     */
    public StatisticsReporter get() {
        return Preconditions2.checkNotNull(
                module.provideUpdater(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<StatisticsReporter> create(AppModule2 module) {
        return new AppModuleUpdaterFactory(module);
    }
}
