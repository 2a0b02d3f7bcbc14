package unnamed;

/**
 * What the host app's delegate (HostAppDelegate.getResourceProvider) hands to its pages; the host
 * supplies none yet, so the getter answers null.
 */
public interface ResourceProvider {
}
