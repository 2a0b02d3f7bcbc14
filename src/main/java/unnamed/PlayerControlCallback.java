package unnamed;

import android.view.View;

/**
 * What the control bar of a video (TopPagePlayerLayout) asks its screen to do.
 */
public interface PlayerControlCallback {

    void onPlayPauseClick();

    /** The user moved the seek bar to this position in milliseconds. */
    void onSeek(int value);

    void onFullScreenChanged(boolean isFullScreen);

    /** Another control was tapped; tag names it, e.g. "tag_full_switch_click". */
    void onControlClick(String tag, View v);
}
