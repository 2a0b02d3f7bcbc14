package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Read-only settings and hooks for danmaku display: container, line limit, scroll mode and its
 * parameters, text scale and callbacks.
 */
public interface DanmakuContext2 {

    Context getContext();

    ViewGroup getContainer();

    int getMaxLines();

    boolean isDuplicateFilter();

    boolean isOutlineEnabled();

    int getScrollMode();

    float[] getScrollParams();

    DanmakuViewCallback getDanmakuCallback();

    DanmakuDrawListener getTextFilter();

    DanmakuAdapter getAdapter();

    DanmakuLifecycle getPlaybackListener();

    float getTextScale();
}
