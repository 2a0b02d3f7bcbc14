package unnamed;

/**
 * The component slot for the core plugin (CorePlugin): a plugin that AppInitializer2 starts, resumes and pauses through
 * LoadingStateView, and that AppComponent hands out.
 */
public interface CoreService extends LoadingStateView {
}
