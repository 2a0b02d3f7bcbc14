package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Read-only settings and hooks for danmaku display: container, line limit, mode, margins, speed
 * and callbacks.
 */
public interface DanmakuContext2 {

    Context getContext();

    ViewGroup getContainer();

    int getMaxLines();

    boolean isDanmakuVisible();

    boolean isOutlineEnabled();

    int getMode();

    float[] getMargins();

    DanmakuViewCallback getViewCallback();

    DanmakuDrawListener getDrawListener();

    DanmakuAdapter getAdapter();

    DanmakuLifecycle getLifecycle();

    float getSpeed();
}
