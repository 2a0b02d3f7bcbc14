package unnamed;

/**
 * The component slot for the common plugins (FrameworkPlugin, ChangePwdPlugin) and the push module (NoOpListener): a plugin that AppInitializer2 starts, resumes and pauses through
 * LoadingStateView, and that AppComponent hands out.
 */
public interface CommonService extends LoadingStateView {
}
