package unnamed;

/**
 * The component slot for the home plugins (HomePlugin, MainNavigatorImpl): a plugin that AppInitializer2 starts, resumes and pauses through
 * LoadingStateView, and that AppComponent hands out.
 */
public interface HostService extends LoadingStateView {
}
