package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The player's overlays over its video (PlayerControlOverlay, made by PlayerControlFactory): the
 * loading view, the sponsors, the front text box, the start and extra views, inflated from ids into
 * container; what the user does on them goes to callback.
 */
public abstract class BaseControlOverlay {

    protected FrameLayout container;
    protected PlayerLayoutIds ids;
    protected PlayerViewCallback callback;

    public BaseControlOverlay(FrameLayout container, PlayerLayoutIds ids, PlayerViewCallback callback) {
        this.container = container;
        this.ids = ids;
        this.callback = callback;
    }

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showSponsor(ArrayList<TextInfo> sponsorInfos, boolean isFullScreen, boolean directionSwitch);

    public abstract void resumeSponsor();

    public abstract void pauseSponsor();

    public abstract void hideSponsor();

    public abstract boolean isSponsorShowing();

    public abstract void rotateTextBox(boolean directionSwitch, boolean isFullScreen);

    public abstract void showTextBox(ArrayList<String> textAry, boolean directionSwitch, boolean isFullScreen);

    public abstract void hideTextBox();

    public abstract void showStart();

    public abstract void hideStart();

    public abstract void showExtra();

    public abstract void hideExtra();

    public abstract View getExtraView();

    public abstract void release();
}
