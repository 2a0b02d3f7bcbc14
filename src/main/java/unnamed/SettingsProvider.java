package unnamed;

/**
 * Only setAutoPlay and reset change state; the rest are queries. The change listener is typed as
 * VisibilityCallback.
 */
public interface SettingsProvider {
    void setAutoPlay(boolean autoPlay);

    boolean isEnabledForAll();

    String getLabel();

    int getWidth();

    int getHeight();

    boolean isFullscreen();

    boolean isLocked();

    boolean isHidden();

    String getSource();

    boolean isOffline();

    int getPriority();

    boolean isSilent();

    boolean isAutoPlay();

    boolean isLooping();

    boolean isMuted();

    void reset();

    void setOnChangeListener(VisibilityCallback listener);
}
