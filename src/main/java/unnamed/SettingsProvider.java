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

    /** The server's VideoShareRedPacket switch (isHidden's flag): a red packet after a video share. */
    default boolean isOpen() {
        return isHidden();
    }

    /** isOpen by the name the recommend share sheet uses. */
    default boolean isRedPacketEnabled() {
        return isHidden();
    }
}
