package unnamed;

/**
 * Exposes provideTracker as TextHelper, and b() forwards to get().
 */
public final class AppModuleTrackerFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleTrackerFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Nothing is cached, so each call asks the module.
     */
    public TextHelper get() {
        return Preconditions2.checkNotNull(
                module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<TextHelper> create(AppModule2 module) {
        return new AppModuleTrackerFactory(module);
    }
}
