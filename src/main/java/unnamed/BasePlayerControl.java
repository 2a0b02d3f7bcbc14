/*
 * Abstract base for player controls. It keeps the hosting FrameLayout and a LayoutIds value for
 * subclasses, which implement showing and hiding, progress and seek display, visibility, and the
 * host's start, stop, pause and resume callbacks.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class BasePlayerControl {

    protected FrameLayout container;
    protected LayoutIds controller;

    public BasePlayerControl(FrameLayout container, LayoutIds controller) {
        this.container = container;
        this.controller = controller;
    }

    public abstract void show();

    public abstract void setProgress(int progress);

    public abstract void seekTo(int position, int max, boolean isTouch);

    public abstract void hide();

    public abstract void setVisibility(int visibility);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

}
