package unnamed;

/**
 * Told how much of the topic detail header is visible, in pixels, as the app bar scrolls.
 */
public interface TopicHeaderCallback {
    void onHeightChanged(int height);
}
