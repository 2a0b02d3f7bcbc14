package unnamed;

/**
 * The At variants target one list item by its position.
 */
public interface StateListener extends BaseView {
    void setActive(boolean isActive);

    void setActiveAt(boolean isActive, int position);

    void setPlaying(boolean isPlaying);

    void setPlayingAt(boolean isPlaying, int position);

    void setLoading(boolean isLoading);

    void setLoadingAt(boolean isLoading, int position);

}
