package unnamed;

import android.view.View;

/**
 * What the control bar of the video page (DynamicPlayerControlView) tells the page that plays the
 * video (DynamicPlayFragment).
 */
public interface VideoControlView {
    void onControlBarVisibilityChanged(boolean isShow);

    void onPlayPauseClick();

    void onSeekStart();

    /** @return true when the page handles seeking itself */
    boolean isSeekIntercepted();

    void onSeekStop();

    /** @param position the chosen position in milliseconds */
    void onSeekTo(int position);

    /** A control of the bar was tapped; tag names it, e.g. "tag_share_click". */
    void onControlClick(String tag, View view);

    /** The bar hid itself after its timeout. */
    default void onControlBarTimeout() {
    }
}
