package unnamed;

/**
 * Base of the app's process-wide caches and trackers kept as singletons (VideoPlayDurationTracker,
 * ThumbnailCache, AnimationGuideManager, ...).
 */
public abstract class BaseCache {

    /** Drops what the cache holds and its singleton; subclasses that hold something override it. */
    public void destroy() {
    }

    /** Lets go of the views the cache holds (AnimationGuideManager's web view). */
    public void release() {
    }
}
