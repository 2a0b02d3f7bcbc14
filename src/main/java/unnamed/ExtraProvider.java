package unnamed;

/**
 * What the host app's delegate (HostAppDelegate.getExtraProvider) hands to its pages; the host
 * supplies none yet, so the getter answers null.
 */
public interface ExtraProvider {
}
