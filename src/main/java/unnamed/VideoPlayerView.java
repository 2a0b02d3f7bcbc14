package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.privetix.playerpage.view.component.cleanView.player.ExoPlayerView;

/**
 * The interface Video player view.
 */
public interface VideoPlayerView {

    /**
     * The constant MODE_NORMAL.
     */
    int MODE_NORMAL = 0;

    /**
     * The constant MODE_FULL.
     */
    int MODE_FULL = MODE_NORMAL + 1;

    /**
     * The constant MODE_TINY.
     */
    int MODE_TINY = MODE_FULL + 1;

    /**
     * The constant MODE_LOCK.
     */
    int MODE_LOCK = MODE_FULL + 2;

    /**
     * Gets player.
     *
     * @return the player
     */
    VideoPlayer getPlayerProxy();

    /**
     * Start.
     */
    void start();

    /**
     * Stop.
     */
    void stop();

    /**
     * Pause.
     */
    void pause();

    /**
     * Release.
     */
    void release();

    /**
     * Seek to.
     *
     * @param position the position
     */
    void seekTo(long position);

    /**
     * Gets playing.
     *
     * @return the playing
     */
    boolean isPlaying();

    /**
     * Gets listener.
     *
     * @return the listener
     */
    PlayerListener getPlayerListener();

    /**
     * Gets view.
     *
     * @return the view
     */
    ViewGroup getDanmakuView();

    /**
     * Attach player.
     *
     * @param player the player
     */
    void attachPlayer(ExoPlayerView player);

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    void setMode(int mode);

    /**
     * The interface On size changed listener.
     */
    public interface OnSizeChangedListener {

        /**
         * On size changed.
         *
         * @param w the w
         * @param h the h
         */
        void onSizeChanged(int w, int h);
    }

    /**
     * The interface On buffer listener.
     */
    public interface OnBufferListener {

        /**
         * On buffer.
         *
         * @param percent the percent
         */
        void onBuffer(long percent);
    }

    /**
     * The interface On error listener.
     */
    public interface OnErrorListener {

        /**
         * On error.
         *
         * @param error    the error
         * @param position the position
         */
        void onError(Exception error, int position);
    }

    /**
     * The interface On complete listener.
     */
    public interface OnCompleteListener {

        /**
         * On complete.
         */
        void onComplete();
    }

    /**
     * The interface On state listener.
     */
    public interface OnStateListener {

        /**
         * On state.
         *
         * @param error      the error
         * @param errorMsgId the error msg id
         */
        void onState(boolean error, int errorMsgId);
    }

    /**
     * The interface On progress update listener.
     */
    public interface OnProgressUpdateListener {

        /**
         * On progress update.
         *
         * @param position the position
         * @param duration the duration
         * @param percent  the percent
         */
        void onProgressUpdate(long position, long duration, int percent);
    }

    /**
     * The interface On stop listener.
     */
    public interface OnStopListener {

        /**
         * On stop.
         */
        void onStop();
    }

    /**
     * The interface On start listener.
     */
    public interface OnStartListener {

        /**
         * On start.
         */
        void onStart();
    }


    /**
     * The interface On control listener.
     */
    public interface OnControlListener {

        /**
         * On control.
         */
        void onControl();

        /**
         * On control.
         *
         * @param isLandScape the is land scape
         */
        void onControl(boolean isLandScape);
    }

    /**
     * The interface On toggle listener.
     */
    public interface OnToggleListener {

        /**
         * On toggle.
         */
        void onToggle(boolean visibility);
    }

    /**
     * The interface On dismiss listener.
     */
    public interface OnDismissListener {

        /**
         * On dismiss.
         */
        void onDismiss();
    }

    /**
     * The interface On text click listener.
     */
    public interface OnTextClickListener {

        /**
         * On click.
         */
        void onClick(String tag, View v);
    }

    /**
     * The interface On visibility listener.
     */
    public interface OnVisibilityListener {

        /**
         * On visibility changed.
         *
         * @param visibility the visibility
         */
        void onVisibilityChanged(boolean visibility);
    }

}
