package unnamed;

/**
 * Binds an AdConfig to a view; setAnimatedVisible lets the caller choose whether a visibility
 * change animates.
 */
public interface AdViewController {

    void bind(AdConfig config);

    /** Only ads whose id the filter accepts are shown. */
    void setFilter(AdFilter filter);

    void setFrameState(AdFrameState frameState);

    AdFrameState getState();

    void setVisible(boolean visible);

    void setAnimatedVisible(boolean visible, boolean animated);

    AdConfig getConfig();

    void show();

    void hide();

    void close();

    void destroy();

    boolean isShowing();
}
