package unnamed;

/**
 * The component slot for the charge and service-match plugins (ChargePlugin, SrvMatchPlugin): a plugin that AppInitializer2 starts, resumes and pauses through
 * LoadingStateView, and that AppComponent hands out.
 */
public interface ExtraService extends LoadingStateView {
}
