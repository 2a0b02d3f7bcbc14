package com.privetix.ui.view.audio;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AudioStateViewable;
import unnamed.PlayGuard;

/**
 * The voice icon of a card or list item: an {@link AudioStateView} that the list players
 * (AudioStateViewable) drive, and whose taps a {@link PlayGuard} may refuse. Its bg view is
 * AudioStateView's cover image (getBgView()).
 */
public class AudioIconView extends AudioStateView implements AudioStateViewable {

    public AudioIconView(Context context) {
        super(context);
    }

    public AudioIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Taps start or resume playback only while the guard allows it. */
    public void setPlayGuard(final PlayGuard guard) {
        if (guard == null) {
            setClickInterceptor(null);
            return;
        }
        setClickInterceptor(new ClickInterceptor() {
            @Override
            public boolean intercept() {
                return !guard.canPlay();
            }
        });
    }
}
