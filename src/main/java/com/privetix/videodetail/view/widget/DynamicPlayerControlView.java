/*
 * A custom overlay for a video player that draws the play button, title bar, seek bar, time
 * labels, and like, comment, collect and share controls, and forwards taps to the VideoControlView
 * callback as tag strings or play/pause calls. The host feeds it playback data through
 * onPlayProgress and onPlayStateChanged, and switches full-screen, replay and network-warning
 * modes, which decide which bars and buttons show. A Handler posts a delayed hide message so the
 * bars disappear three seconds after being shown, unless a tap paused playback or the replay panel
 * is up. In full-screen mode, touches on the click area go through a GestureDetector whose
 * listener turns horizontal drags into seeking and vertical drags into volume (right part of the
 * view) or window brightness (left part), showing a small overlay during the drag and removing it
 * on finger up.
 */
package com.privetix.videodetail.view.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.videodetail.R;

import java.text.MessageFormat;

import unnamed.BrightnessUtils;
import unnamed.Logger2;
import unnamed.NumberFormatter;
import unnamed.VideoControlView;

public class DynamicPlayerControlView extends RelativeLayout implements View.OnClickListener {
    private static final String vividTag = "vivid_player_control";

    /**
     * Delay in milliseconds before the bars hide themselves, counted from a show or from playback
     * starting.
     */
    private static final int HIDE_DELAY_MS = 3000;

    /**隐藏控制栏的消息**/
    private static final int MSG_HIDE_CONTROL_BAR = 1;

    /**
     * Gesture kinds stored in GestureHandler.gestureType; a finger up while the type is none, and
     * no seek is running, counts as a plain tap on the click area.
     */
    private static final int GESTURE_NONE = 0;//控制开关
    private static final int GESTURE_SEEK = 1;//滑动seek
    private static final int GESTURE_VOLUME = 2;//音量
    private static final int GESTURE_BRIGHTNESS = 3;//亮度

    /**seekbar**/
    private SeekBar seekBar;//进度条
    /**全屏分享图标**/
    private LinearLayout shareLayout;
    /**全屏收藏**/
    private LinearLayout collectLayout;
    /**控制条收藏icon**/
    private ImageView collectIcon;

    /**全屏点赞**/
    private LinearLayout likeLayout;
    /**控制条点赞icon**/
    private TextView likeNumText;
    private ImageView likeIcon;

    /**全屏评论点击**/
    private LinearLayout messageLayout;
    /**控制条评论**/
    private TextView messageNumText;

    /**全屏和竖屏的评论点击**/
    private TextView smallInputText;
    private TextView fullInputText;

    private FrameLayout actionClickView;//手势点击区域
    private ImageButton startVideoButton;//播放按钮
    private ImageView videoImageView;//视频图像区域
    private FrameLayout closeLayout;//关闭按钮

    private RelativeLayout replayLayout;//重播区域
    private LinearLayout playerReplayLayout;//重播

    private GestureHandler gestureHandler;//手势处理
    private GestureDetector gestureDetector;

    private AudioManager audioManager;

    /**与上层交互的回调**/
    private VideoControlView controlCallback;

    /**手势提示进度条view**/
    private View progressView;
    /**调节音量view**/
    private View volumeView;
    private View brightView;
    /**netWork**/
    private RelativeLayout networkStateView;
    private ImageButton networkStartButton;
    private ImageButton networkBackButton;
    private RelativeLayout networkBottomLayout;
    private TextView networkNumberText;
    private TextView networkDurationText;
    /**
     * Set only by enterFullScreen and exitFullScreen; it picks which bars show, how the network
     * panel looks and whether drag gestures act at all.
     */
    private boolean fullScreenFlag = false;//是否全屏
    /**
     * True after a pause reported through onPlayStateChanged or set by setClickPause; while true,
     * setControlBarVisibility does not arm the auto-hide.
     */
    private boolean clickPaused = false;//通过点击暂停
    private boolean highlightTheme = false;
    /**
     * While true, onPlayProgress leaves the seek bar alone so the user's drag position is not
     * overwritten; seekToPosition and a cancelled touch clear it.
     */
    private boolean isSeeking = false;//是否在拖动进度
    /**
     * Mirrors the replay panel; while true the centre start button stays hidden, double taps are
     * ignored and no auto-hide is armed.
     */
    private boolean replayShown = false;//重播是否在显示

    /******Head********/
    private RelativeLayout fullScreenTopBar;
    private TextView titleText;
    private ImageButton fullScreenBackButton;

    /******Bottom********/
    private LinearLayout smallBottomBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /******评论、点赞数********/
    private int commentCount = 0;
    private int likeCount = 0;

    /**
     * Only this constructor does the setup; the two shorter ones chain into it, so every path runs
     * initViews.
     */
    public DynamicPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public DynamicPlayerControlView(Context context) {
        this(context, null);
    }

    public DynamicPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setControlCallBack(VideoControlView video) {
        controlCallback = video;
    }

    private void initViews(Context context) {
        // Used by the volume gesture to read and set the music stream.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        gestureHandler = new GestureHandler();
        gestureDetector = new GestureDetector(getContext(), gestureHandler);

        // Inflating with this view as the root attaches the layout's children directly, so the
        // lookups below search this view.
        View view = inflate(context, R.layout.dy_player_control_view, this);

        fullScreenTopBar = (RelativeLayout) view.findViewById(R.id.rl_full_screen_top_bar);
        fullScreenBackButton = (ImageButton) view.findViewById(R.id.ibtn_full_screen_back);
        titleText = (TextView) view.findViewById(R.id.tv_title);

        startVideoButton = (ImageButton) view.findViewById(R.id.ibtn_start_video);
        videoImageView = (ImageView) view.findViewById(R.id.iv_video_img);
        actionClickView = (FrameLayout) view.findViewById(R.id.action_click_view);

        closeLayout = (FrameLayout) view.findViewById(R.id.ll_close);
        replayLayout = (RelativeLayout) view.findViewById(R.id.rl_center_complete_replay);
        playerReplayLayout = (LinearLayout) view.findViewById(R.id.ll_player_replay);

        smallBottomBar = (LinearLayout) view.findViewById(R.id.ll_small_bottom_bar);

        seekBar = (SeekBar) view.findViewById(R.id.small_top_controller_seek);
        currentTimeText = (TextView) view.findViewById(R.id.tv_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.tv_time_total);
        likeLayout = (LinearLayout) view.findViewById(R.id.ll_like);
        likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        likeNumText = (TextView) view.findViewById(R.id.tv_like_num);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_shape);
        collectLayout = (LinearLayout) view.findViewById(R.id.ll_collect);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
        messageNumText = (TextView) view.findViewById(R.id.tv_message_num);
        fullInputText = (TextView) view.findViewById(R.id.tv_full_input);
        smallInputText = (TextView) view.findViewById(R.id.tv_small_input);

        fullScreenBackButton.setOnClickListener(this);
        seekBar.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Taps and drags on the click area go through touchListener, which feeds the
        // GestureDetector, not through onClick.
        actionClickView.setOnTouchListener(touchListener);

        shareLayout.setOnClickListener(this); // 分享
        collectLayout.setOnClickListener(this); // 收藏
        likeLayout.setOnClickListener(this); // 喜欢
        messageLayout.setOnClickListener(this); // 消息
        fullInputText.setOnClickListener(this); // 全屏输入区域
        smallInputText.setOnClickListener(this); // 小屏输入区域

        closeLayout.setOnClickListener(this); // 关闭按钮

        startVideoButton.setOnClickListener(this);
        playerReplayLayout.setOnClickListener(this);

        // Starts in small-screen mode with both bars hidden, the close button shown and no replay
        // panel.
        smallBottomBar.setVisibility(GONE);
        fullScreenTopBar.setVisibility(GONE);
        closeLayout.setVisibility(VISIBLE);
        replayShown = false;
    }

    /**
     * Copies the blog counters into the local like and comment counts and shows them; the liked
     * and collected flags are ints where 1 means set. Expects the entity, its blog and its card
     * info to be non-null.
     */
    public void bindEntity(BaseDynamicEntity entity) {
        likeCount = entity.getBlog().getLikeNum();
        commentCount = entity.getBlog().getCommentNum();

        setLikeNum(likeCount);
        likeIcon.setSelected(entity.getBlog().isLike() == 1);

        setMessageNum(commentCount);
        setCollectStatu(entity.getBlog().getIsCollected() == 1);

        titleText.setText(entity.getCardInfo().getTitle());
    }

    /**
     * Positions are in seconds, as the seek bar holds them. The overlay is inflated once and
     * reused; it is added only when it has no parent, so repeated calls during one drag just
     * refresh the text and arrow, e.g. 65 and 200 show 01:05 / 03:20.
     */
    public void showProgressGesture(int currentPosition, int totalDuration,
                                   boolean isFastForward) {
        if (progressView == null) {
            progressView = LayoutInflater.from(getContext()).inflate(R.layout.player_control_new_progress_view, this, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            progressView.setLayoutParams(params);
        }

        // The start button stays hidden while an overlay is up, until setControlBarVisibility sets
        // it again.
        if (progressView.getParent() == null) {
            addView(progressView);
            startVideoButton.setVisibility(GONE);
        }

        String percent = formatTime(currentPosition) + " / " + formatTime(totalDuration);
        TextView progressText = (TextView) progressView.findViewById(R.id.tv_gesture_action_progress);
        ImageView progressImg = (ImageView) progressView.findViewById(R.id.iv_gesture_action_progress);
        progressImg.setImageResource(isFastForward ? R.drawable.ic_video_detail_speed_quick : R.drawable.ic_video_detail_speed_back);

        progressText.setText(percent);
    }

    public void removeProgressView() {
        if (progressView != null) {
            removeView(progressView);
        }
    }

    /**
     * changePercent is the window brightness as 0 to 100, as computed by adjustBrightness; the
     * overlay follows the same inflate-once, add-when-detached pattern as the progress overlay.
     */
    public void showBrightnessGesture(int changePercent) {
        if (brightView == null) {
            brightView = LayoutInflater.from(getContext()).inflate(R.layout.player_control_new_bright_view, this, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            brightView.setLayoutParams(params);
        }

        if (brightView.getParent() == null) {
            addView(brightView);
            startVideoButton.setVisibility(GONE);
        }

        TextView brightText = (TextView) brightView.findViewById(R.id.tv_gesture_action_bright);

        brightText.setText(String.valueOf(changePercent) + "%");
    }

    public void removeBrightView() {
        if (brightView != null) {
            removeView(brightView);
        }
    }

    /**
     * volumePercent is the music-stream volume as a share of its maximum; 0 picks the muted icon,
     * anything higher the sound icon.
     */
    public void showVolumeGesture(int volumePercent) {
        if (volumeView == null) {
            volumeView = LayoutInflater.from(getContext()).inflate(R.layout.player_control_new_volume_view, this, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            volumeView.setLayoutParams(params);
        }

        if (volumeView.getParent() == null) {
            addView(volumeView);
            startVideoButton.setVisibility(GONE);
        }
        TextView volumeText = (TextView) volumeView.findViewById(R.id.tv_gesture_action_volume);
        ImageView volumeImg = (ImageView) volumeView.findViewById(R.id.iv_gesture_action_volume);

        volumeText.setText(volumePercent + "%");
        if (volumePercent > 0) {
            volumeImg.setImageResource(R.drawable.ic_player_voice_1);
        } else {
            volumeImg.setImageResource(R.drawable.ic_player_voice_0);
        }

    }

    public void removeVolumeView() {
        if (volumeView != null) {
            removeView(volumeView);
        }
    }

    /**
     * Shows or hides both control bars, tells the callback first and restarts the auto-hide.
     * controlCallback must be set before this runs.
     */
    public void setControlBarVisibility(boolean isVisible) {
        controlCallback.onControlBarVisibilityChanged(isVisible);

        if (replayShown) {
            startVideoButton.setVisibility(GONE);
        } else {
            startVideoButton.setVisibility(isVisible ? VISIBLE : GONE);
        }

        // Cancels any pending hide so the three-second countdown restarts from now instead of an
        // older message firing early.
        hideHandler.removeMessages(MSG_HIDE_CONTROL_BAR);

        // The top bar exists only in full-screen mode; in small mode the close button stays
        // visible whatever isVisible is.
        if (isFullScreen()) {
            fullScreenTopBar.setVisibility(isVisible ? VISIBLE : GONE);
            closeLayout.setVisibility(GONE);
        } else {
            closeLayout.setVisibility(VISIBLE);
        }

        smallBottomBar.setVisibility(isVisible ? VISIBLE : GONE);

        // The auto-hide is armed only for a show, and not while the replay panel is up or a tap
        // has paused playback, so a paused video keeps its controls.
        if (!replayShown && isVisible && !clickPaused) {
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, HIDE_DELAY_MS);
        }
    }

    /**
     * control panel展示状态
     */
    public boolean isControlBarShowing() {
        // Reads the bottom bar because both modes toggle it; enterFullScreen and exitFullScreen
        // also make it visible, so this reads true after either.
        boolean showing = smallBottomBar.getVisibility() == VISIBLE;
        return showing;
    }

    /**
     * 重播按钮展示
     */
    public void setReplayViewVisibility(boolean isVisible) {
        // Showing the replay panel hides the start button and re-applies the current full-screen
        // mode, which makes that mode's bars visible again; hiding it only hides the panel.
        replayShown = isVisible;
        if (isVisible) {
            replayLayout.setVisibility(VISIBLE);
            startVideoButton.setVisibility(GONE);
            if (isFullScreen()) {
                enterFullScreen();
            } else {
                exitFullScreen();
            }
        } else {
            replayLayout.setVisibility(GONE);
        }
    }

    public boolean isReplayVisible() {
        return replayShown;
    }

    /**
     * 网络提示窗口展示
     */
    public void setNetWorkInfoVisible(boolean isVisible) {
        // The network panel is inflated once and kept; its child views and listeners are looked up
        // again on each show, then its look is matched to the current mode. Its start and back
        // buttons reach onClick under their own ids.
        if (isVisible) {
            if (networkStateView == null) {
                networkStateView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.player_control_network_state, this, false);
            }

            if (networkStateView.getParent() == null) {
                addView(networkStateView);
            }

            networkStartButton = (ImageButton) networkStateView.findViewById(R.id.ibtn_start_video_network);
            networkBackButton = (ImageButton) networkStateView.findViewById(R.id.ibtn_full_screen_back_network);
            networkBottomLayout = (RelativeLayout) networkStateView.findViewById(R.id.rl_player_control_network_bottom);
            networkNumberText = (TextView) networkStateView.findViewById(R.id.tv_player_network_bottom_number);
            networkDurationText = (TextView) networkStateView.findViewById(R.id.tv_player_network_bottom_duration);

            networkStartButton.setOnClickListener(this);
            networkBackButton.setOnClickListener(this);
            updateNetworkLayout();
        } else {
            removeView(networkStateView);
        }
    }

    /**
     * Full-screen uses the opaque page colour and a back button; small mode is transparent and
     * shows the bottom info row instead.
     */
    private void updateNetworkLayout() {
        if (isFullScreen()) {
            networkStateView.setBackgroundColor(getResources().getColor(R.color.play_page_bg));
            networkBottomLayout.setVisibility(GONE);
            networkBackButton.setVisibility(VISIBLE);
        } else {
            networkStateView.setBackgroundColor(getResources().getColor(R.color.transparent));
            networkBottomLayout.setVisibility(VISIBLE);
            networkBackButton.setVisibility(GONE);
        }
    }

    /**
     * Fills the click count and duration on the network panel; setNetWorkInfoVisible(true) must
     * have run first, since the text views are found there. The total time is formatted as
     * seconds, e.g. 3725 gives 62:05.
     */
    public void bindCardInfo(BaseCardInfo cardInfo) {
        if (cardInfo != null) {
            networkNumberText.setText(cardInfo.getClick() + "");
            networkDurationText.setText(formatTime(cardInfo.getTotalTime()));
        }
    }

    /**
     * 设置视频的收藏状态
     */
    public void setVideoCollection(boolean isCollect) {
        // Only flips the icon's selected state, the same as setCollectStatu; getIsCollect reads it
        // back.
        collectIcon.setSelected(isCollect);
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        // Swaps the close button and small input for the top bar and full-screen input. The flag
        // is set before updateNetworkLayout runs, because that method reads it.
        closeLayout.setVisibility(GONE);
        smallInputText.setVisibility(GONE);
        fullInputText.setVisibility(VISIBLE);
        fullScreenTopBar.setVisibility(VISIBLE);
        smallBottomBar.setVisibility(VISIBLE);
        fullScreenFlag = true;

        if (networkStateView != null && networkStateView.getVisibility() == VISIBLE) {
            updateNetworkLayout();
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // Reverse of enterFullScreen; the bottom bar shows in both modes, and no auto-hide is
        // armed here.
        fullScreenTopBar.setVisibility(GONE);
        closeLayout.setVisibility(VISIBLE);
        fullInputText.setVisibility(GONE);
        smallInputText.setVisibility(VISIBLE);
        smallBottomBar.setVisibility(VISIBLE);
        fullScreenFlag = false;
        if (networkStateView != null && networkStateView.getVisibility() == VISIBLE) {
            updateNetworkLayout();
        }
    }

    /**
     * 设置控制按钮的展示状态
     */
    private void setButtonPlaying(ImageButton imageButton, boolean isPlaying) {
        // Pause icon while playing, start icon otherwise; a null button is ignored.
        if (imageButton != null) {
            imageButton.setImageResource(isPlaying ? R.drawable.ic_video_detail_pause : R.drawable.ic_video_detail_start);
        }
    }

    public ImageView getVideoImageView() {
        return videoImageView;
    }

    public ImageButton getStartImageView() {
        return startVideoButton;
    }

    public void setTvVideoTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Only state value 3 changes the bars: playing clears the tap-pause flag and arms the
     * auto-hide, not playing marks a tap pause and shows the bars, which then stay up. Other
     * states only update the button icon.
     */
    public void onPlayStateChanged(boolean isPlaying, int playbackState) {
        setButtonPlaying(startVideoButton, isPlaying);

        if (!replayShown && isPlaying && playbackState == 3) {
            clickPaused = false;
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, HIDE_DELAY_MS);
        } else if (!isPlaying && playbackState == 3) {
            Logger2.logCallerMessage("暂停播放，显示控制栏");
            clickPaused = true;
            setControlBarVisibility(true);
        }
    }

    /**
     * Values are seconds. The buffer mark is a percentage of the total with integer division, e.g.
     * total 200 and bufferPercent 45 give 90.
     */
    public void setSeekBarProgress(int totalTime, int currentTime, int bufferPercent) {
        seekBar.setMax(totalTime);
        seekBar.setProgress(currentTime);
        seekBar.setSecondaryProgress(totalTime * bufferPercent / 100);
    }

    /**
     * The trailing and leading spaces let the style methods find where the coloured time starts or
     * ends.
     */
    protected void updateTimeText(int progress, int duration) {
        String current = formatTime((long) progress) + " ";
        currentTimeText.setText(styleCurrentTime(current));
        String total = " " + formatTime((long) duration);
        totalTimeText.setText(styleTotalTime(total));
    }

    /**
     * The seek bar holds seconds, so the callback receives milliseconds, e.g. 125 becomes 125000;
     * clearing isSeeking lets onPlayProgress move the bar again.
     */
    private void seekToPosition(int seekProgress) {
        controlCallback.onSeekTo(seekProgress * 1000);
        isSeeking = false;
    }

    /**
     * Takes milliseconds and truncates to whole seconds, e.g. 125900 becomes 125, before updating
     * the bar and labels; skipped entirely while the user is seeking.
     */
    public void onPlayProgress(long position, long totalTime, int bufferPercent) {
        if (!isSeeking) {
            int totalInSeconds = (int) (totalTime / 1000);
            int positionInSeconds = (int) (position / 1000);

            setSeekBarProgress(totalInSeconds, positionInSeconds, bufferPercent);
            updateTimeText(positionInSeconds, totalInSeconds);
        }
    }

    /**
     * Colours the text before the first space and the text after it; the highlight theme uses one
     * colour for both halves, otherwise the first half is lighter than the second. The string must
     * contain a space for the ranges to be valid.
     */
    protected CharSequence styleTimeSpans(String time) {
        //播放时间格式化
        SpannableString spanString = new SpannableString(time);
        int markColor;
        int totalColor;
        if (highlightTheme) {
            markColor = 0xfffcff00;
            spanString.setSpan(new ForegroundColorSpan(markColor), 0, time.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(markColor), time.indexOf(" ") + 1, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            markColor = 0xfffafafa;
            totalColor = 0xffcacaca;
            spanString.setSpan(new ForegroundColorSpan(markColor), 0, time.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(totalColor), time.indexOf(" ") + 1, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Colours everything after the first space, so " 03:20" gets the colour on 03:20.
     */
    protected CharSequence styleTotalTime(String time) {
        //播放时间格式化

        SpannableString spanString = new SpannableString(time);
        int markColor;
        int totalColor;
        if (highlightTheme) {
            markColor = 0xfffcff00;
            spanString.setSpan(new ForegroundColorSpan(markColor), time.indexOf(" ") + 1, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            totalColor = 0xffcacaca;
            spanString.setSpan(new ForegroundColorSpan(totalColor), time.indexOf(" ") + 1, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Colours everything before the first space, so "02:05 " gets the colour on 02:05.
     */
    protected CharSequence styleCurrentTime(String time) {
        //播放时间格式化

        SpannableString spanString = new SpannableString(time);
        int markColor;
        if (highlightTheme) {
            markColor = 0xfffcff00;
            spanString.setSpan(new ForegroundColorSpan(markColor), 0, time.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            markColor = 0xfffafafa;
            spanString.setSpan(new ForegroundColorSpan(markColor), 0, time.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits; minutes are not folded
     * into hours, so 3725 gives 62:05 and 5 gives 00:05. Any formatting failure falls back to
     * 00:00.
     */
    public String formatTime(long timeInSeconds) {
        String timeFormat = "00:00";
        try {
            timeFormat = MessageFormat.format("{0,number,00}:{1,number,00}", timeInSeconds / 60, timeInSeconds % 60);
        } catch (Exception ignored) {
        }
        return timeFormat;
    }

    /**
     * The hide message hides the bars and then notifies the callback through onControlBarTimeout. The
     * callback may be unset here.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROL_BAR: {
                    // Going through setControlBarVisibility also cancels any other pending hide
                    // message.
                    setControlBarVisibility(false);
                    if (controlCallback != null) {
                        controlCallback.onControlBarTimeout();
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Finger up ends whichever gesture the detector started: a seek commits the bar
            // position and drops its overlay, volume and brightness just drop theirs, and an up
            // with no gesture counts as a tap. The type is reset afterwards so the next touch
            // starts fresh.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isSeeking) { // 拖动进度条
                    seekToPosition(seekBar.getProgress());
                    removeProgressView();
                } else if (gestureHandler.getGestureType() == GESTURE_VOLUME) { // 调节音量
                    removeVolumeView();
                } else if (gestureHandler.getGestureType() == GESTURE_BRIGHTNESS) { // 调节亮度
                    removeBrightView();
                } else {
                    controlCallback.onControlClick(
                            "tag_show_control_bar_click",
                            actionClickView);
                }
                gestureHandler.setGestureType(GESTURE_NONE);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                isSeeking = false;
                removeProgressView();
                removeVolumeView();
                removeBrightView();
                gestureHandler.setGestureType(GESTURE_NONE);
            }

            // The detector sees each event after the up handling above, and returning true keeps
            // the whole touch stream coming to this listener.
            gestureDetector.onTouchEvent(event);
            return true;
        }

    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and for programmatic setProgress alike, so the labels follow
            // the bar in both cases.
            updateTimeText(progress, DynamicPlayerControlView.this.seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks seeking so playback updates do not pull the thumb back, and stops the
            // auto-hide during the drag.
            isSeeking = true;
            hideHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekToPosition(DynamicPlayerControlView.this.seekBar.getProgress());
        }
    };

    @Override
    public void onClick(View view) {
        // Maps each view id to a callback action: play or pause taps call onPlayPauseClick, the
        // rest go through onControlClick with a tag string. Ids not listed, such as the seek
        // bar's, do nothing.
        if (view.getId() == R.id.ibtn_full_screen_back || view.getId() == R.id.ibtn_full_screen_back_network) { //全屏-返回按钮监听事件
            controlCallback.onControlClick("tag_full_back_click", view);
        } else if (view.getId() == R.id.ibtn_start_video || view.getId() == R.id.ibtn_start_video_network) {// 手势中间播放按钮监听事件
            controlCallback.onPlayPauseClick();
        } else if (view.getId() == R.id.action_click_view) {
            controlCallback.onControlClick("tag_show_control_bar_click", view);
        } else if (view.getId() == R.id.ll_player_replay) {// 重新播放按钮监听事件
            controlCallback.onControlClick("tag_complete_replay_click", view);
        } else if (view.getId() == R.id.ll_message) { // 消息按钮点击事件
            controlCallback.onControlClick("tag_message_click", view);
        } else if (view.getId() == R.id.ll_collect) { // 视频收藏点击事件
            controlCallback.onControlClick("tag_collection_click", view);
        } else if (view.getId() == R.id.ll_like) { // 视频点赞点击事件
            controlCallback.onControlClick("tag_like_click", view);
        } else if (view.getId() == R.id.ll_shape) { // 视频分享点击事件
            controlCallback.onControlClick("tag_share_click", view);
        } else if (view.getId() == R.id.tv_small_input || view.getId() == R.id.tv_full_input) { // 输入区域点击事件
            controlCallback.onControlClick("tag_show_input_click", view);
        } else if (view.getId() == R.id.ll_close) {
            controlCallback.onControlClick("tag_close_click", view);
        }
    }

    /**
     * 判断是否处于全屏状态
     */
    public boolean isFullScreen() {
        return fullScreenFlag;
    }

    /**
     * 设置收藏状态
     */
    public void setCollectStatu(boolean status) {
        collectIcon.setSelected(status);
    }

    public boolean getIsCollect() {
        return collectIcon.isSelected();
    }

    /**
     * 设置点赞状态
     */
    public void setLikeStatu(boolean status) {
        // Changes the local count only when the state actually flips: liked to unliked subtracts
        // one, unliked to liked adds one, the same state leaves it. E.g. 10 likes, liked, status
        // false gives 9. It reads the old state, so it runs before setSelected.
        if (likeIcon.isSelected()) {
            likeCount = status ? likeCount : likeCount - 1;
        } else {
            likeCount = status ? likeCount + 1 : likeCount;
        }

        setLikeNum(likeCount);
        likeIcon.setSelected(status);
    }

    public boolean getIsLike() {
        return likeIcon.isSelected();
    }

    /**
     * 设置点赞数字显示
     */
    public void setLikeNum(int likeNum) {
        // A zero or negative count resets likeCount to 0 and shows a text label instead of a
        // number.
        if (likeNum <= 0) {
            likeCount = 0;
            likeNumText.setText("赞");
        } else {
            likeNumText.setText(formatCount(likeNum));
        }
    }

    /**
     * 增加评论数
     */
    public void incrementCommentCount() {
        // Counts up from the last bound or incremented value, so each call adds one more.
        commentCount++;
        setMessageNum(commentCount);
    }

    /**
     * 设置评论数字显示
     */
    public void setMessageNum(int messageNum) {
        // Only exactly zero shows the text label; any other value, negatives included, goes to
        // formatCount.
        if (messageNum == 0) {
            messageNumText.setText("评论");
        } else {
            messageNumText.setText(formatCount(messageNum));
        }
    }

    private String formatCount(int count) {
        // Like and comment labels share the same NumberFormatter arguments, 10000 and 1.
        return NumberFormatter.formatCount(count, 10000d, 1);
    }

    /**
     * Lets the host set the tap-pause flag that onPlayStateChanged otherwise manages.
     */
    public void setClickPause(boolean clickPaused) {
        this.clickPaused = clickPaused;
    }

    /** True while a tap paused the video: the bar then stays shown instead of hiding itself. */
    public boolean isLocked() {
        return clickPaused;
    }

    public FrameLayout getControlClickView() {
        return actionClickView;
    }

    /**
     * Drops every pending hide message, so no hide or timeout callback fires after this.
     */
    public void release() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Listener for the click area's GestureDetector; drags act only in full-screen mode, and each
     * drag takes its kind from its first scroll and keeps it until touchListener resets the type
     * on finger up or cancel.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * Scroll distance summed since the last volume or brightness step; reset on each
         * full-screen down and after each step.
         */
        private float accumulatedDistance;

        /**
         * Set on a full-screen down so the first scroll after it decides the gesture kind.
         */
        private boolean gestureStarted = false;

        private int gestureType;

        private GestureHandler() {
        }

        public void setGestureType(int gestureType) {
            this.gestureType = gestureType;
        }

        public int getGestureType() {
            return gestureType;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //非重播状态下双击触发
            if (!replayShown) {
                // Returning false leaves the event unconsumed; each finger up of the double tap
                // also reaches touchListener's plain-tap branch.
                controlCallback.onPlayPauseClick();
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Logger2.logCallerMessage("onDown");
            // Only full-screen arms gesture detection, so in small mode scrolls fall through to
            // the default and nothing is adjusted.
            if (isFullScreen()) {
                accumulatedDistance = 0f;
                gestureStarted = true;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger2.logCallerMessage("onScroll");
            boolean flag = false;
            if (!isFullScreen()) {
                flag = super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                if (gestureStarted) {
                    // Decided once per drag from the first scroll, so a drag that starts sideways
                    // stays a seek even if it turns vertical.
                    gestureType = detectGestureType(e1, e2, distanceX, distanceY);
                    gestureStarted = false;
                }

                switch (gestureType) {
                    case GESTURE_SEEK:
                        // Scroll distances are previous minus current position, so negating X
                        // makes a rightward move positive, meaning forward.
                        seekByScroll(-distanceX);
                        break;
                    case GESTURE_VOLUME:
                        // distanceY is positive when the finger moves up, which raises the level.
                        adjustVolume(distanceY);
                        break;
                    case GESTURE_BRIGHTNESS:
                        adjustBrightness(distanceY);
                        break;
                }

                flag = super.onScroll(e1, e2, distanceX, distanceY);
            }

            return flag;
        }

        /**
         * Horizontal movement at least as large as vertical means seek, and sets isSeeking so
         * finger up commits it; otherwise the start point decides: right of three-fifths of the
         * width is volume, the rest brightness. E.g. width 1000 and x 700 give volume.
         */
        private int detectGestureType(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int gestureType = GESTURE_SEEK;
            float x1 = e1.getX();
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                isSeeking = true;
            } else {
                if (x1 > getWidth() * 3d / 5) {
                    gestureType = GESTURE_VOLUME;
                } else {
                    gestureType = GESTURE_BRIGHTNESS;
                }
            }
            return gestureType;
        }

        /**
         * Ignores moves under 4 pixels, then maps the move to a share of the duration: width 1000,
         * move 50 and max 200 give 10 seconds, so progress 100 becomes 110, clamped to 0..max.
         * Only the bar moves here; the seek is sent on finger up.
         */
        private void seekByScroll(float distanceX) {
            final int DISTANCE_THRASHOLD = 4;
            if (Math.abs(distanceX) < DISTANCE_THRASHOLD) {
                return;
            }
            float totalDistance = getWidth();
            float percent = distanceX / totalDistance;
            int maxDuration = DynamicPlayerControlView.this.seekBar.getMax();
            int newPosition = (int) (percent * maxDuration + DynamicPlayerControlView.this.seekBar.getProgress());
            if (newPosition <= 0) {
                newPosition = 0;
            } else if (newPosition >= maxDuration) {
                newPosition = maxDuration;
            }
            DynamicPlayerControlView.this.seekBar.setProgress(newPosition);

            updateTimeText(newPosition, maxDuration);
            showProgressGesture(newPosition, maxDuration, distanceX > 0);
        }

        private void adjustVolume(float distanceY) {
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int totalHeight = getHeight();
            accumulatedDistance += distanceY;
            // Steps one volume unit once the drag covers the height divided by the maximum: height
            // 1080 and maximum 15 need 72 pixels. The sum resets after each step, so steps keep
            // that spacing.
            if (Math.abs(accumulatedDistance * maxVolume) >= totalHeight) {
                if (accumulatedDistance > 0) {
                    currentVolume = currentVolume + 1;
                } else {
                    currentVolume = currentVolume - 1;
                }
                accumulatedDistance = 0f;
                if (currentVolume <= 0) {
                    currentVolume = 0;
                } else if (currentVolume >= maxVolume) {
                    currentVolume = maxVolume;
                }

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                // Integer percent of the maximum, e.g. 7 of 15 gives 46.
                showVolumeGesture(currentVolume * 100 / maxVolume);

            }
        }

        private void adjustBrightness(float distanceY) {
            // The context must be an Activity, since the window is taken from it below.
            if (getContext() == null)
                return;
            int totalHeight = getHeight();
            accumulatedDistance += distanceY;
            float brightnessScale = 45;
            // Steps once the drag covers height / 45, e.g. 24 pixels for height 1080; each step
            // moves 0.02 on the 0 to 1 scale.
            if (Math.abs(accumulatedDistance * brightnessScale) >= totalHeight) {
                float currentBrightness = BrightnessUtils.getWindowBrightness(((Activity) getContext()).getWindow());
                // If the window has no brightness override yet, this step only adopts the system
                // brightness divided by 255, e.g. 128 gives about 0.50, without moving it; later
                // steps adjust from there.
                if (currentBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    int systemScreenBrightness = BrightnessUtils.getSystemBrightness(getContext());
                    currentBrightness = systemScreenBrightness / 255f;
                } else {
                    if (accumulatedDistance > 0) {
                        currentBrightness = currentBrightness + 0.02f;
                    } else {
                        currentBrightness = currentBrightness - 0.02f;
                    }
                }
                accumulatedDistance = 0f;
                if (currentBrightness >= 1) {
                    currentBrightness = 1;
                } else if (currentBrightness < 0) {
                    currentBrightness = 0;
                }

                BrightnessUtils.setWindowBrightness(((Activity) getContext()).getWindow(), currentBrightness);
                showBrightnessGesture((int) (currentBrightness * 100));
            }
        }

    }
}
