/*
 * Uses a TextureView as the video output for an ijkplayer IMediaPlayer, wrapping the texture in a
 * Surface when it becomes available and releasing it when the texture is destroyed.
 * setSurfaceCallback must be called first: it registers the view as its own
 * SurfaceTextureListener, and only then do texture events arrive and get forwarded to the
 * SurfaceCallback. bindSurface gives the current surface to a player only while surface and
 * surfaceReady are both set.
 */
package com.privetix.skeleton.modules.videodetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.PlayerConsumer;
import unnamed.SurfaceCallback;

@TargetApi(14)
public class TextureVideoView extends TextureView implements
        TextureView.SurfaceTextureListener, PlayerConsumer {

	private static final String TAG = "TextureVideoView";
	private SurfaceCallback listener;
	private Surface surface;
	/**
	 * True only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
	 */
	private boolean surfaceReady = false;

	public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Log.d(TAG, "NewInstance");
	}

	public TextureVideoView(Context context) {
		// Delegates through the two-argument constructor to the three-argument one with
		// defStyleAttr 0.
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Log.d(TAG, "onSurfaceAvailable");
		// Wraps the texture in a Surface, the type that IMediaPlayer.setSurface takes.
		this.surface = new Surface(surface);

		surfaceReady = true;

		if (listener != null)
			listener.onSurfaceAvailable();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.d(TAG, "onSurfaceSizeChanged");
		if (listener != null)
			listener.onSurfaceSizeChanged(width, height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.d(TAG, "onSurfaceDestroyed");

		// The field and flag are cleared before the listener runs, so a bindSurface call made from
		// the callback binds nothing, and the old Surface is released only after the listener is
		// told.
		Surface oldSurface = this.surface;
		this.surface = null;

		surfaceReady = false;
		if (listener != null)
			listener.onSurfaceDestroyed();
		if (oldSurface != null)
			oldSurface.release();
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		Log.d(TAG, "onSurfaceTextureUpdated");
		if (listener != null)
			listener.onSurfaceUpdated();
	}

	@Override
	public void setSurfaceCallback(SurfaceCallback l) {
		listener = l;

		// In the layout editor preview no listener is attached, so no surface is ever created
		// there.
		if (!isInEditMode())
			setSurfaceTextureListener(this);
	}

	@Override
	public void bindSurface(IMediaPlayer player) {
		// Does nothing when the surface or player is null or the surface is not ready, so a caller
		// can bind again after onSurfaceAvailable.
		if (surface != null && player != null && surfaceReady) {
			player.setSurface(surface);
		}
	}

	@Override
	public Surface getSurface() {
		return surface;
	}

	@Override
	public void setViewRotation(float rotation) {
		setRotation(rotation);
	}

	@Override
	public boolean isSurfaceReady() {
		return surfaceReady;
	}

}
