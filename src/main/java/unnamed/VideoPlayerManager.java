/*
 * Drives one video player inside a FrameLayout. It builds a video view in the container, opens the
 * url once that view has a surface, and relays player events to a PlayerCallback on the thread
 * that created the manager. start, pause and the release behind stop are posted to one
 * HandlerThread shared by all managers, which runs the player calls under a class-wide lock and
 * updates currentState. currentState tracks the player life cycle, and surfaceState records
 * whether an open must wait for the surface. onSurfaceAvailable resumes a deferred open or rebinds
 * the player. A weak static set of all managers answers isAnyPlaying.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.videodetail.view.TextureVideoView;
import com.privetix.videodetail.R;
import com.privetix.videodetail.view.widget.SurfaceVideoView;
import com.renbelia.android.core.job.func.FuncTrace;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class VideoPlayerManager implements VideoPlayer2 {

    private static final String TAG = "VideoPlayerManager";

    private PlayerConsumer videoView;
    private PlayerView player;
    private Context context;
    private FrameLayout container;
    /**
     * Written by the play thread and by player callbacks as well as by callers, hence volatile.
     * Only ERROR and IDLE count as inactive in isPlayerActive.
     */
    private volatile int currentState = STATE_IDLE;
    /**
     * SURFACE_PREPARING makes the next onSurfaceAvailable call preparePlayer; after that call it
     * becomes SURFACE_READY.
     */
    private volatile int surfaceState = STATE_IDLE;
    private PlayerCallback callback;
    private boolean landscape = false;
    private String videoUrl;
    private Bitmap frameBitmap;
    private Canvas surfaceCanvas;
    /**
     * Last size reported by the player, which drawBackground uses to size the filled area; it
     * stays 0 until onVideoSizeChanged.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Only ever false in this class, so createVideoView builds a TextureVideoView.
     */
    private boolean useSurfaceView = false;
    /**
     * Set by createVideoView(true) and consumed by the next onSurfaceAvailable, which then rebinds
     * the existing player instead of reopening the url.
     */
    private boolean needsRebind = false;
    /**
     * Handed to player.open as its second argument; setDataSource(url, flag), setPlayWhenReady and
     * preparePlayer all write it.
     */
    private boolean looping = true;
    /**
     * Message codes for playHandler; only these three are acted on, and any other code is ignored.
     */
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 6;
    private static final int MSG_START = 7;

    /**
     * Static, so the mobile data toast appears at most once per process across all managers.
     */
    private static volatile boolean mobileDataWarningShown = false;

    /** Every manager of this process, weakly held, for isAnyPlaying. */
    private static final Set<VideoPlayerManager> INSTANCES =
            Collections.newSetFromMap(new WeakHashMap<VideoPlayerManager, Boolean>());

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_SURFACE_PREPARING = 6;
    private static final int STATE_SURFACE_READY = 7;

    /**
     * One thread for the whole process, started in the static block, so the messages of every
     * manager are handled one at a time in the order they were sent.
     */
    private static final HandlerThread playThread;
    private boolean muted;
    /**
     * Created with the constructing thread's Looper, so the constructor must run on a thread that
     * has one. Every PlayerCallback call made by PlayerListener and preparePlayer is posted
     * through it.
     */
    private Handler mainHandler;
    private Handler playHandler;

    static {
        playThread = new HandlerThread("VideoPlayThread");
        playThread.start();
    }


    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Locking TextureVideoView.class serialises these player calls with any other code
            // that holds the same class lock.
            synchronized (TextureVideoView.class) {
                switch (msg.what) {
                    case MSG_PAUSE:
                        if (player != null) {
                            Logger2.logCallerMessage("xiaoming MSG_PAUSE ");
                            player.pausePlayback();
                            // The state changes only when the play thread runs this message, so
                            // isPaused called right after pause() may still report the old state.
                            currentState = STATE_PAUSED;
                        }
                        break;
                    case MSG_START:
                        if (player != null) {
                            Logger2.logCallerMessage("xiaoming MSG_START ");

                            player.start();
                            currentState = STATE_PLAYING;
                        }
                        break;
                    case MSG_STOP:
                        if (player != null) {
                            player.releasePlayer();
                            // Releasing on the play thread keeps the release ordered after any
                            // start or pause posted earlier.
                            currentState = STATE_IDLE;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    };


    public VideoPlayerManager(Context context, FrameLayout container, PlayerCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        // Added under the set's own lock because isAnyPlaying iterates it from any thread. The
        // WeakHashMap drops this manager once nothing else references it.
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }

        // Registration lets SwitchState events from the bus reach onMessageEvent; destroy
        // unregisters.
        EventBusHelper.register(this);

        mainHandler = new Handler();
        currentState = STATE_IDLE;
        surfaceState = STATE_IDLE;
        playHandler = new Handler(playThread.getLooper(), messageCallback);
        player = new IjkPlayerHelper2(context);
        looping = true;
        // The initial view sets surfaceState to SURFACE_PREPARING. A url stored before the surface
        // first appears is therefore opened by onSurfaceAvailable without a prepare call.
        createVideoView(false);
        // Called directly so the mobile network check also runs once when the manager is built,
        // not only on bus events.
        onMessageEvent(new SwitchState());
    }


    @Override
    public void createVideoView(boolean needsRebind) {
        //准备Surface
        surfaceState = STATE_SURFACE_PREPARING;
        // Removing every child also drops any previous video view, so only the new one remains in
        // the container.
        container.removeAllViews();
        if (useSurfaceView) {
            videoView = new SurfaceVideoView(context);
            container.addView((SurfaceVideoView) videoView);
        } else {
            videoView = new TextureVideoView(context);
            container.addView((TextureVideoView) videoView);
        }
        videoView.setSurfaceCallback(new SurfaceListener());

        this.needsRebind = needsRebind;

    }

    //非WIFI网络时只提示一次流量费用
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(SwitchState event) {
        // The flag is checked first, so once the toast has been shown later events skip the
        // network query.
        if (!mobileDataWarningShown &&
                NetworkManager.getInstance().isMobileNetwork()) {
            mobileDataWarningShown = true;
            SkeletonDI.getInstance().getToastManager().show("当前使用非WIFI网络，播放将产生流量费用");
        }
    }

    @Override
    public boolean isVideoViewReady() {
        return videoView.isSurfaceReady();
    }


    @Override
    public boolean isPlayerPrepared() {
        return player.isPrepared();
    }


    @Override
    public void pause() {
        Logger2.logCallerMessage("xiaoming videoPlayerManager.pauseVideo()");
        // Only queues the pause; player.pausePlayback and the PAUSED state happen later on
        // playThread.
        playHandler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    @Override
    public void start() {
        if (SkeletonDI.getInstance().getPreferences().get("", false)) {

        }
        // Queued like pause; the state becomes PLAYING on playThread only if the player exists.
        playHandler.obtainMessage(MSG_START).sendToTarget();
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
            if (callback != null) {
                // onSeekComplete is reported right after seekTo returns, on the caller's thread,
                // without any event from the player.
                callback.onSeekComplete();
            }
        }
    }

    @Override
    public void reset() {

    }


    @Override
    public void stop() {
        // Only posts a release when the player is active or in the error state, so stop() in the
        // idle state does nothing.
        if (isPlayerActive() || (player != null && currentState == STATE_ERROR)) {
            playHandler.obtainMessage(MSG_STOP).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        EventBusHelper.unregister(this);
        // callback is cleared before stop, so a later error is not reported. player stays set, so
        // the MSG_STOP that stop may post still finds it.
        callback = null;

        stop();

        // After this, methods that touch videoView, container or context throw
        // NullPointerException.
        context = null;
        videoView = null;
        container = null;
    }


    @Override
    public void onResume() {
        // Three cases. If the player was released, a new view is built and the stored url
        // reopened. If only the surface is gone, a new view is built and the player rebound when
        // its surface arrives. If both survive, the player is rebound and started now.
        if (!isPlayerActive()) {
            //播放器被销毁了
            Logger2.logCallerMessage("xiaoming videoOnResume 播放器销毁");
            createVideoView(false);
            // play always opens with the flag true. While the fresh view has no surface yet,
            // preparePlayer only records the url, and the open happens in onSurfaceAvailable.
            play(videoUrl);
            showBackground();
        } else if (!isVideoViewReady()) {
            //播放器的Surface销毁了
            Logger2.logCallerMessage("xiaoming videoOnResume 播放器的Surface销毁");
            createVideoView(true);
            showBackground();
        } else {
            //播放器和surface全都被保存了
            Logger2.logCallerMessage("xiaoming videoOnResume 播放器和Surface没有销毁");
            attachSurfaceAndStart();
        }
    }


    @Override
    public boolean isPlaying() {
        return isPlayerActive() && currentState == STATE_PLAYING;
    }

    /** Whether any video of the app plays now. */
    public static boolean isAnyPlaying() {
        // Locked because managers are added from constructors on other threads while this loop
        // iterates the set.
        synchronized (INSTANCES) {
            for (VideoPlayerManager manager : INSTANCES) {
                if (manager.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        return isPlayerActive() && currentState == STATE_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return isPlayerActive() && currentState == STATE_COMPLETED;
    }


    /**
     * 静音
     */
    public void mute() {
        // Does nothing unless the player is active, so muting before preparation leaves muted
        // false.
        if (isPlayerActive()) {
            //这里可以认为是silence
            player.setVolume(0, 0);
            muted = true;
        }
    }


    /**
     * 绑定Surface并开始播放
     */
    @Override
    public void attachSurfaceAndStart() {
        // deliverPlayer hands the current view to the player, then start queues MSG_START on
        // playThread.
        player.deliverPlayer(videoView);
        start();
    }


    /**
     * 取消静音
     */
    public void unmute() {
        if (player != null) {
            final float volume;
            float maxVolume = 100;
            float volumeLevel = 0;
            // With volumeLevel 0 the expression is 1 - 0 / ln(100) = 1 - 0 / 4.605 = 1.0, so
            // unmute sets full volume on both channels.
            volume = (float) (1 - (volumeLevel / Math.log(maxVolume)));
            player.setVolume(volume, volume);
            muted = false;
        }
    }

    public boolean isMuted() {
        return muted;
    }


    @Override
    public boolean isPlayerActive() {
        // Active covers PREPARING, PREPARED, PLAYING, PAUSED and COMPLETED; the surface states 6
        // and 7 are never assigned to currentState.
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void play(String videoUrl) {
        preparePlayer(videoUrl, true);
    }

    @Override
    public void setDataSource(String videoUrl) {
        // Only stores the url; nothing is opened until prepare, play or an onSurfaceAvailable that
        // finds SURFACE_PREPARING.
        this.videoUrl = videoUrl;
    }

    @Override
    public void setDataSource(String videoUrl, boolean looping) {
        this.videoUrl = videoUrl;
        this.looping = looping;
    }

    /** Opens the video set by setDataSource; with no surface yet it opens once the surface is ready. */
    @Override
    public void prepare() {
        preparePlayer(videoUrl, looping);
    }

    /** Sets the flag that preparePlayer hands to the player's open together with the url. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.looping = playWhenReady;
    }

    @Override
    public boolean isBuffering() {
        // PREPARING, the state set after open and left at onPrepared, is reported as buffering.
        return isPlayerActive() && currentState == STATE_PREPARING;
    }

    @Override
    public void preparePlayer(String videoUrl, boolean looping) {

        // A null url returns without touching any state, so the earlier url and flag stay in
        // place.
        if (videoUrl == null) {
            Logger2.debug(TAG, "preparePlayer:  videoUrl is null");
            return;
        }
        this.looping = looping;
        //VideoItem视频的URl
        this.videoUrl = videoUrl;
        // Without a surface, the url and flag are kept and surfaceState is set to
        // SURFACE_PREPARING; onSurfaceAvailable then calls this method again with them.
        if (videoView.getSurface() == null) {
            //surface还没有创建好
            Logger2.debug(TAG, "preparePlayer: Surface is null");
            Logger2.debug("xiaoming", "Surface is null");
            surfaceState = STATE_SURFACE_PREPARING;
            return;
        } else {

            try {
                Logger2.debug("ijkPlayerHelperUrl", videoUrl);
                Logger2.debug("xiaoming", "iPlayerHelper.setSurface(videoView);");
                // open runs before deliverPlayer, and PREPARING is set only after both return.
                player.open(videoUrl, looping, new PlayerListener());
                player.deliverPlayer(videoView);
                currentState = STATE_PREPARING;
            } catch (IllegalArgumentException e) {
                Logger2.error(TAG, "Unable to open content: " + videoUrl + "\n" + e);
                currentState = STATE_ERROR;
                if (callback != null) {
                    // The failure is reported 300 ms later on the main handler. callback is
                    // checked again there because destroy may have cleared it in the meantime.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (callback != null) {
                                // Fixed codes 1 and 0 are passed here, not codes from the player.
                                callback.onError(1, 0);
                            }
                            // FuncTrace receives the run's start time and a fixed method label
                            // after the callback returns; the other posted runs do the same.
                            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                    "void com.privetix.videodetail.manager.VideoPlayerManager$2.run()", null, this,
                                    this, "VideoPlayerManager$2.java:370",
                                    "execution(void com.privetix.videodetail.manager.VideoPlayerManager$2.run())",
                                    "run", null);
                        }
                    }, 300);

                }
                return;
            }

        }
    }


    @Override
    public long getCurrentPosition() {
        // Returns 0 while inactive, for example before open or after an error.
        return isPlayerActive() ? player.getCurrentPosition3() : 0;
    }

    @Override
    public long getDuration() {
        // Returns -1 while inactive.
        return isPlayerActive() ? player.getDuration3() : -1;
    }


    public int getVideoWidth() {
        return isPlayerActive() ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPlayerActive() ? player.getVideoHeight() : 0;
    }

    @Override
    public void stopPlayer() {
        // Unlike stop(), this releases at once on the calling thread and sets IDLE even when
        // player is null.
        if (player != null) {
            player.releasePlayer();
        }
        currentState = STATE_IDLE;
    }


    public void setPausedState(int paused_state) {
        // Sets PAUSED whatever the argument, without pausing the player.
        currentState = STATE_PAUSED;
    }


    public String getVideoUrl() {
        return videoUrl;
    }


    @Override
    public void drawBackground(@ColorRes int color) {

        // Draws only when the view already has a surface; otherwise the call does nothing.
        if (videoView.getSurface() != null) {
            // Each axis takes the larger of the video and container sizes: video 1280x720 in a
            // 1080x1920 container gives a 1280x1920 rect.
            Rect rect = new Rect(0, 0,
                    Math.max(videoWidth, container.getWidth()),
                    Math.max(videoHeight, container.getHeight())
            );

            // The locked canvas must be posted back with unlockCanvasAndPost before the surface
            // can be locked again.
            this.surfaceCanvas = videoView.getSurface().lockCanvas(rect);

            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR first wipes every pixel to transparent, then SRC fills with the colour,
            // replacing pixels instead of blending with them.
            surfaceCanvas.drawPaint(clearPaint);

            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            clearPaint.setAntiAlias(true);
            clearPaint.setStyle(Paint.Style.FILL);
            // color is a resource id resolved through context, which is null after destroy.
            clearPaint.setColor(ContextCompat.getColor(context, color));
            surfaceCanvas.drawPaint(clearPaint);

            videoView.getSurface().unlockCanvasAndPost(surfaceCanvas);

        }
    }


    @Override
    public void showBackground() {
        drawBackground(R.color.play_page_bg);
    }

    /**
     * Receives player events on whatever thread the player calls from. State changes happen there
     * at once, while each PlayerCallback call is posted to mainHandler.
     */
    class PlayerListener implements PlaybackCallback {
        private PlayerListener() {
        }

        @Override
        public void onPlayerStateChanged(final boolean infoStart, final int percent) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onStateChanged(infoStart, percent);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$1.run()", null, this,
                            this, "VideoPlayerManager$PlayerListener$1.java:387",
                            "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$1.run())",
                            "run", null);
                }
            });
        }

        @Override
        public void onProgressUpdate(final long current, final long duration, final int decodePercent) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onProgress(current, duration, decodePercent);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$2.run()", null, this,
                            this, "VideoPlayerManager$PlayerListener$2.java:400",
                            "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$2.run())",
                            "run", null);
                }
            });
        }

        @Override
        public void onPrepared(final boolean start) {
            Logger2.logCaller();
            // PREPARED is set first, and with start true the state moves straight to PLAYING.
            // onPrepared reaches the callback only while the player counts as active.
            currentState = STATE_PREPARED;
            if (isPlayerActive()) {
                if (start) {
                    currentState = STATE_PLAYING;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onPrepared();
                        }
                        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$3.run()", null,
                                this, this, "VideoPlayerManager$PlayerListener$3.java:421",
                                "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$3.run())",
                                "run", null);
                    }
                });
            }
        }

        @Override
        public boolean onInfo(final int what, int extra) {
            // Returns false for every info event, leaving it unhandled.
            return false;
        }

        @Override
        public boolean onError(final int what, final int extra) {
            // The state changes at once, so isPlayerActive turns false before the callback runs on
            // the main thread.
            currentState = STATE_ERROR;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onError(what, extra);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$4.run()", null, this,
                            this, "VideoPlayerManager$PlayerListener$4.java:441",
                            "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$4.run())",
                            "run", null);
                }
            });
            return true;
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height, int sar_num, float sar_den) {
            Logger2.debug(TAG, "onVideoSizeChanged," + "width:" + width + "," + "height:" + height);

            videoWidth = width;
            videoHeight = height;


            // A width not less than the height counts as landscape: 1920x1080 and a square 720x720
            // give true, while 720x1280 gives false.
            if (width < height) {
                landscape = false;
            } else {
                landscape = true;
            }


            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onVideoSizeChanged(width, height);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$5.run()", null, this,
                            this, "VideoPlayerManager$PlayerListener$5.java:464",
                            "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$5.run())",
                            "run", null);
                }
            });
        }

        @Override
        public void onCompletion() {
            // COMPLETED still counts as active, so isCompleted can report it and stop() will still
            // post a release.
            currentState = STATE_COMPLETED;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$6.run()", null, this,
                            this, "VideoPlayerManager$PlayerListener$6.java:477",
                            "execution(void com.privetix.videodetail.manager.VideoPlayerManager$PlayerListener$6.run())",
                            "run", null);
                }
            });
        }
    }


    /**
     * Reacts to the video view's surface by rebinding the player or by starting a deferred open.
     */
    class SurfaceListener implements SurfaceCallback {
        private SurfaceListener() {
        }

        @Override
        public void onSurfaceAvailable() {
            Logger2.debug("xiaoming", "onSurfaceAvailable");
            Logger2.debug(TAG, "onSurfaceAvailable");

            // A rebind request wins over a pending open: the existing player gets the new view and
            // is restarted without reopening the url.
            if (needsRebind) {
                needsRebind = false;
                player.deliverPlayer(videoView);
                start();
            } else if (surfaceState == STATE_SURFACE_PREPARING) {
                Logger2.debug(TAG, "onSurfaceAvailable start");
                Logger2.debug("xiaoming", "mCurrentState == STATE_SURFACE_PREPARING");
                preparePlayer(videoUrl, looping);
            }

            // Marked ready in every case, so later surface callbacks start nothing until
            // surfaceState is set back to SURFACE_PREPARING.
            surfaceState = STATE_SURFACE_READY;
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            if (callback != null) {
                callback.onSurfaceSizeChanged();
            }

            Logger2.debug(TAG, "onSurfaceSizeChanged");
        }

        @Override
        public void onSurfaceDestroyed() {
            // Only logs; surfaceState is not changed here.
            Logger2.debug(TAG, "onSurfaceDestroyed");
        }

        @Override
        public void onSurfaceUpdated() {
            if (callback != null) {
                callback.onSurfaceUpdated();
            }
        }
    }


}
