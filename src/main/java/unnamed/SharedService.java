package unnamed;

/**
 * The component slot for the social plugin (SocialModule): a plugin that AppInitializer2 starts, resumes and pauses through
 * LoadingStateView, and that AppComponent hands out.
 */
public interface SharedService extends LoadingStateView {
}
