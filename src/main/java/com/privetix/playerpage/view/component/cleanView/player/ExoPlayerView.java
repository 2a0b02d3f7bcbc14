/*
 * Wraps a SurfaceView in a FrameLayout and forwards every VideoPlayer call to one PlayerApi
 * backend, chosen once in the constructor from a stored preference: IjkPlayerHelper when the flag
 * is true or absent, MediaPlayerHelper otherwise. Callers hand their listener to prepare or
 * prepareWithFlag, but the backend only ever receives innerListener, which relays each callback to
 * whichever caller listener is current. On a timeout or unknown PlayerException, innerListener
 * first stores a preference flag and posts a switch event on the event bus. A surface callback
 * caches the latest surface size for the two size getters.
 */
package com.privetix.playerpage.view.component.cleanView.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.privetix.playerpage.R;

import unnamed.PlayerApi;
import unnamed.PlayerException;
import unnamed.PlayerListener;
import unnamed.SkeletonDI;
import unnamed.SwitchToIjkEvent;
import unnamed.SwitchToMediaPlayerEvent;
import unnamed.VideoPlayer;
import unnamed.IjkPlayerHelper;
import unnamed.MediaPlayerHelper;
import unnamed.EventBusHelper;
import unnamed.Logger2;

public class ExoPlayerView extends FrameLayout implements VideoPlayer {

    public static final String MEDIA_PLAYER = "MediaPlayer";
    public static final String EXO_PLAYER = "ExoPlayer";
    public static final String IJK_PLAYER = "IjkPlayer";

    public static final String USE_EXO_PLAYER_KEY = "key_use_exo_player";
    public static final String USE_IJK_PLAYER_KEY = "key_use_ijk_player";
    /**
     * Assigned once in the constructor and never reassigned here; reset and setHost check it for
     * null, while the other forwarding methods call it directly.
     */
    private PlayerApi player;
    /**
     * Current caller listener, replaced by each prepare call or setPlayerListener; while it is
     * null, innerListener still runs its own error handling but relays nothing.
     */
    private PlayerListener playerListener;
    /**
     * The same object is passed to every prepare, so swapping playerListener redirects callbacks
     * without registering anything new with the backend.
     */
    private PlayerListener innerListener;
    private FrameLayout playerRootView;
    private SurfaceView surfaceView;
    /**
     * Cached from surfaceChanged; both size fields read 0 until the surface is first laid out.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the backend is built, because both helpers take surfaceView, which is
        // only found after the layout is inflated.
        initView(context);
        // Both checks read the same key with default true, so a fresh install gets IjkPlayerHelper
        // and a stored false gets MediaPlayerHelper.
        if (SkeletonDI.getInstance().getPreferences().get(USE_IJK_PLAYER_KEY,true))
            player = new IjkPlayerHelper(context, surfaceView);
        if (!SkeletonDI.getInstance().getPreferences().get(USE_IJK_PLAYER_KEY,true))
            player = new MediaPlayerHelper(context, surfaceView);

        initListener();
    }

    private void initListener() {
        innerListener = new PlayerListener() {

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (playerListener != null) {
                    playerListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (playerListener != null) {
                    playerListener.onStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onProgress(long position, long bufferedPosition, int percent) {
                if (playerListener != null) {
                    playerListener.onProgress(position, bufferedPosition, percent);
                }
            }

            @Override
            public void onError(Exception e, int type) {
                // On certain player failures, store the flag and post an event to switch players
                if (e!=null && e instanceof PlayerException){
                    // A timeout posts SwitchToIjkEvent and an unknown error posts
                    // SwitchToMediaPlayerEvent, both after storing the same flag; other exceptions
                    // and null go straight to the relay below, which runs in every case.
                    if (((PlayerException) e).isTimeout()){
                        SkeletonDI.getInstance().getPreferences().put(USE_EXO_PLAYER_KEY,true);
                        EventBusHelper.post(new SwitchToIjkEvent());
                    }else if (((PlayerException) e).isUnknown()){
                        SkeletonDI.getInstance().getPreferences().put(USE_EXO_PLAYER_KEY,true);
                        EventBusHelper.post(new SwitchToMediaPlayerEvent());
                    }
                }
                if (playerListener != null) {
                    playerListener.onError(e, type);
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching only stops playback; releasing the backend is left to whoever calls release.
        if (player != null) {
            player.stop();
        }
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        inflate(context, R.layout.exo_player_view, this);
        playerRootView = findViewById(R.id.player_root_view);
        surfaceView = findViewById(R.id.surface_view);
        // Only surfaceChanged does work, recording the size that getSurfaceWith and
        // getSurfaceHeight return.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    public FrameLayout getPlayerRootView() {
        return playerRootView;
    }

    public int getSurfaceWith() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public void prepareWithFlag(String url, boolean autoPlay, PlayerListener listener, boolean loop) {
        Logger2.logCaller();
        this.playerListener = listener;
        // Looping is set before prepare so it applies to the new source; unlike prepare, this path
        // uses the backend's prepare rather than prepareLocal.
        player.setLooping(loop);
        player.prepare(url, autoPlay, innerListener);
    }

    @Override
    public void prepare(String url, boolean autoPlay, PlayerListener listener) {
        Logger2.logCaller();
        this.playerListener = listener;
        // Does not touch looping, so whatever an earlier prepareWithFlag set is passed along
        // unchanged.
        player.prepareLocal(url, autoPlay, innerListener);
    }

    @Override
    public void play() {
        Logger2.logCaller();
        player.start();
    }

    @Override
    public void pause() {
        Logger2.logCaller();
        player.pause();
    }

    @Override
    public void stop() {
        Logger2.logCaller();
        player.stop();
    }

    @Override
    public void release() {
        Logger2.logCaller();
        player.release();
    }

    @Override
    public boolean isPrepared() {
        Logger2.logCaller();
        return player.isReady();
    }

    @Override
    public int getPlaybackState() {
        Logger2.logCaller();
        return player.getPlaybackState();
    }

    @Override
    public void seekTo(long positionMs) {
        Logger2.logCaller();
        player.seekTo(positionMs);
    }

    @Override
    public long getCurrentPosition() {
        Logger2.logCaller();
        return player.getCurrentPosition2();
    }

    @Override
    public boolean getIsPlaying() {
        Logger2.logCaller();
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        Logger2.logCaller();
        return player.getDuration2();
    }

    @Override
    public void setUserAgent(String userAgent) {
        player.setUserAgent(userAgent);
    }

    @Override
    public String getDataSourceUrl() {
        return player.getDataSourceUrl();
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void setHost(String host) {
        if (player != null) {
            player.setHost(host);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        // Changes the relay target without re-preparing; the next backend callback goes to the new
        // listener.
        this.playerListener = listener;
    }
}
