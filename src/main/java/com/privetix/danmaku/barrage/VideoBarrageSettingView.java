package com.privetix.danmaku.barrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BarrageCallback;
import unnamed.BarragePanel;

/**
 * The barrage settings (text size and colour, emoticons, hot words) shown in place of the
 * keyboard: a BarragePanel added to the parent, in the crosswise style (2) or else the small one
 * (1). It starts hidden.
 */
public class VideoBarrageSettingView {

    private final BarragePanel panel;

    public VideoBarrageSettingView(Context context, ViewGroup parent, boolean crosswise, String token, BarrageCallback callback) {
        panel = new BarragePanel(context, crosswise ? 2 : 1, parent, callback);
    }

    public void setVisible(boolean visible) {
        panel.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hides the panel and reloads its pages' settings. */
    public void reset() {
        setVisible(false);
        panel.refresh();
    }
}
