package unnamed;

/**
 * Events of a video view's surface (TextureVideoView, SurfaceVideoView), as VideoPlayerManager
 * receives them.
 */
public interface SurfaceCallback {

    void onSurfaceAvailable();

    void onSurfaceSizeChanged(int width, int height);

    void onSurfaceDestroyed();

    /** A new frame was drawn; only texture-backed views report it. */
    default void onSurfaceUpdated() {
    }
}
