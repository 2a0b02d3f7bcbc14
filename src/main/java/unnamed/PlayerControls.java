/*
 * View contract a player screen implements to reflect fullscreen, danmaku visibility, playing and
 * mute state.
 */
package unnamed;

public interface PlayerControls extends BaseView {
    void setFullscreen(boolean visible);

    void setFullscreen(boolean visible, int reportUI);

    void setDanmakuVisible(boolean visible);

    void setPlaying(boolean visible);

    void setMuted(boolean visible);
}
