/*
 * SurfaceView that tracks its SurfaceHolder lifecycle for video playback. setSurfaceCallback
 * subscribes this view to holder events. surfaceCreated, surfaceChanged and surfaceDestroyed then
 * update the stored holder and ready flag and forward each event to the SurfaceCallback.
 * bindSurface and getSurface only return or attach something between surfaceCreated and
 * surfaceDestroyed.
 */
package com.privetix.videodetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.PlayerConsumer;
import unnamed.SurfaceCallback;
import unnamed.Logger2;

/**
 * describe: 用于视频播放的SurfaceView
 *
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback, PlayerConsumer {

    private SurfaceCallback callback;
    private SurfaceHolder holder;
    /**
     * True only between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady = false;

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback) {
        this.callback = callback;
        // Holder events are only subscribed to here, so without this call no SurfaceCallback
        // events arrive.
        if (!isInEditMode()) {
            getHolder().addCallback(this);
        }
    }

    @Override
    public void bindSurface(IMediaPlayer mediaPlayer) {
        // Before the surface exists this does nothing, so callers bind again after
        // onSurfaceAvailable.
        if (holder != null && surfaceReady) {
            Logger2.log("lg.SurfaceVideoView","bindToMediaPlayer(SurfaceVideoView.java:48)");
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        surfaceReady = true;
        if (callback != null) callback.onSurfaceAvailable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) callback.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        surfaceReady = false;
        if (callback != null) callback.onSurfaceDestroyed();
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public Surface getSurface() {
        // Null while no surface exists.
        return holder != null ? holder.getSurface() : null;
    }

    @Override
    public void setViewRotation(float rotation) {
        setRotation(rotation);
    }
}
