package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The settings DanmakuController2.Builder fills in and the controller reads back.
 */
class DanmakuConfig implements DanmakuContext2 {
    Context context;
    ViewGroup container;
    int maxLines;
    boolean outline;
    boolean duplicateFilter;
    int scrollMode;
    float[] scrollParams;
    float textScale;
    DanmakuViewCallback cacheStuffer;
    DanmakuDrawListener textFilter;
    DanmakuAdapter displayer;
    DanmakuLifecycle danmakuListener;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public boolean isDuplicateFilter() {
        return duplicateFilter;
    }

    @Override
    public boolean isOutlineEnabled() {
        return outline;
    }

    @Override
    public int getScrollMode() {
        return scrollMode;
    }

    @Override
    public float[] getScrollParams() {
        return scrollParams;
    }

    @Override
    public DanmakuViewCallback getDanmakuCallback() {
        return cacheStuffer;
    }

    @Override
    public DanmakuDrawListener getTextFilter() {
        return textFilter;
    }

    @Override
    public DanmakuAdapter getAdapter() {
        return displayer;
    }

    @Override
    public DanmakuLifecycle getPlaybackListener() {
        return danmakuListener;
    }

    @Override
    public float getTextScale() {
        return textScale;
    }
}
