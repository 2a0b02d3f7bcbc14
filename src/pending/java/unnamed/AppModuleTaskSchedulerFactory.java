package unnamed;

/**
 * Returns ActivityStackManager from provideTaskScheduler, and b() forwards to get().
 */
public final class AppModuleTaskSchedulerFactory implements kai {
    private final AppModule2 module;

    @Override
    public Object b() {
        return get();
    }

    public AppModuleTaskSchedulerFactory(AppModule2 module) {
        assert module != null;
        this.module = module;
    }

    /**
     * The module is asked again on every call.
     */
    public ActivityStackManager get() {
        return Preconditions2.checkNotNull(
                module.provideTaskScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static kai<ActivityStackManager> create(AppModule2 module) {
        return new AppModuleTaskSchedulerFactory(module);
    }
}
