package unnamed;

import android.view.View;

/**
 * The interface Player control view.
 */
public interface PlayerControlView {

    /**
     * The constant STATE_IDLE.
     */
    int STATE_IDLE = 0; // 空闲状态

    /**
     * The constant STATE_PLAYING.
     */
    int STATE_PLAYING = STATE_IDLE + 1; // 播放状态

    /**
     * The constant STATE_PAUSED.
     */
    int STATE_PAUSED = STATE_PLAYING + 1; // 暂停状态

    /**
     * The constant STATE_ENDED.
     */
    int STATE_ENDED = STATE_PLAYING + 2; // 结束状态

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
     * Sets state.
     *
     * @param state the state
     */
    void setState(int state);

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
     * The interface On progress listener.
     */
    public interface OnProgressListener {

        /**
         * On progress.
         *
         * @param position the position
         * @param duration the duration
         * @param percent  the seek percent
         */
        void onProgress(long position, long duration, int percent);
    }

    /**
     * The interface On seek listener.
     */
    public interface OnSeekListener {

        /**
         * On seek.
         *
         * @param fromUser           the from user
         * @param percent the seek percent
         */
        void onSeek(boolean fromUser, int percent);
    }

    /**
     * The interface On retry listener.
     */
    public interface OnRetryListener {

        /**
         * On retry.
         */
        void onRetry();
    }

    /**
     * The interface On control listener.
     */
    public interface OnControlListener {

        /**
         * On control.
         *
         * @param visibility the visibility
         */
        void onControl(boolean visibility);
    }

    /**
     * The interface On full screen listener.
     */
    public interface OnFullScreenListener {

        /**
         * On full screen.
         *
         * @param isFullScreen the is full screen
         */
        void onFullScreen(boolean isFullScreen);
    }

    /**
     * The interface On tick listener.
     */
    public interface OnTickListener {

        /**
         * On tick.
         */
        void onTick();
    }

    /**
     * The interface On more click listener.
     */
    public interface OnMoreClickListener {
        /**
         * These click interfaces all declare the same onClick(View). A single class implementing
         * several of them therefore has one onClick for all, and must tell the cases apart by the
         * view it receives.
         */
        void onClick(View view);
    }

    /**
     * The interface On episode click listener.
     */
    public interface OnEpisodeClickListener {
        void onClick(View view);
    }

    /**
     * The interface On quality click listener.
     */
    public interface OnQualityClickListener {
        void onClick(View view);
    }

    /**
     * The interface On view click listener.
     */
    public interface OnViewClickListener {
        void onClick(View view);
    }

    /**
     * The interface On setting click listener.
     */
    public interface OnSettingClickListener {
        void onClick(View view);
    }

    /**
     * The interface On like click listener.
     */
    public interface OnLikeClickListener {
        void onClick(View view);
    }

    /**
     * The interface On coin click listener.
     */
    public interface OnCoinClickListener {
        void onClick(View view);
    }

    /**
     * The interface On share click listener.
     */
    public interface OnShareClickListener {
        void onClick(View view);
    }


    /**
     * The interface On replay listener.
     */
    public interface OnReplayListener {

        /**
         * On replay.
         */
        void onReplay();
    }

    /**
     * The interface On back click listener.
     */
    public interface OnBackClickListener {
        void onClick(View view);
    }

    /**
     * The interface On favorite click listener.
     */
    public interface OnFavoriteClickListener {
        void onClick(View view);
    }


    /**
     * The interface On speed click listener.
     */
    public interface OnSpeedClickListener {
        void onClick(View view);
    }

    /**
     * The interface On sponsor click listener.
     */
    public interface OnSponsorClickListener {
        void onClick(View view);
    }

    /**
     * The interface On danmaku click listener.
     */
    public interface OnDanmakuClickListener {
        void onClick(View view);
    }

    /**
     * The interface On lock click listener.
     */
    public interface OnLockClickListener {
        void onClick(View view);
    }

    /**
     * The interface On close listener.
     */
    public interface OnCloseListener {
        /**
         * onClose, onPrev and onNext take no arguments, so unlike the click listeners above,
         * implementations get no view to inspect.
         */
        void onClose();
    }

    /**
     * The interface On prev listener.
     */
    public interface OnPrevListener {
        /**
         * Each of these interfaces has a single abstract method, so a lambda or method reference
         * can implement it where the language level allows.
         */
        void onPrev();
    }

    /**
     * The interface On next listener.
     */
    public interface OnNextListener {
        void onNext();
    }

}
