/*
 * Manages the overlay views placed in the player's container: a loading view, start and extra
 * screens, a sponsor board in compact or full-screen form, and a text box with a progress bar.
 * Each view is inflated lazily from the layout ids, reused across calls and added only when it has
 * no parent, so repeated show calls just rebind content. The first attachment of a sponsor board
 * starts a sound and a once-per-second countdown, where a Timer posts ticks to countdownHandler
 * and the callback's onCountdownFinished fires when the count runs out. pauseSponsor and
 * resumeSponsor suspend and restart that countdown and sound, while hideSponsor and release stop
 * them. Screen size read in the constructor is used to resize and turn the full-screen views by 90
 * degrees when the direction switch is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.playerpage.R;
import com.privetix.ui.view.VideoFrontProgress;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Player control overlay.
 */
public class PlayerControlOverlay extends BaseControlOverlay {

    private Context context;
    /**
     * Queue for progressRunnable; hideTextBox removes any pending run from it.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable;
    private View extraView;
    private View loadingView;
    private View textBoxView;
    private View startView;
    private View sponsorFourView;
    private View sponsorFullView;
    private VideoFrontProgress progressView;
    private FrameLayout textBox;
    private LayoutInflater inflater;
    private int textIndex = 0;
    private ArrayList<String> texts;
    private TextView textItemOne;
    private TextView textItemTwo;

    /**
     * Display size in pixels, read once in the constructor; rotated views take their height from
     * screenWidth and their width from screenHeight.
     */
    private int screenWidth = 0; // 宽
    private int screenHeight = 0; // 高
    /**
     * True from the moment showTextBox attaches the text box until hideTextBox removes it.
     */
    private boolean textBoxShowing = false;

    /**
     * Drives the sponsor countdown; a cancelled Timer cannot be scheduled again, so each start or
     * resume creates a new one.
     */
    private Timer backtimeTimer;
    /**
     * Points at the countdown label of whichever sponsor view was bound last, since both sponsor
     * paths reassign it.
     */
    private TextView backtimeText;
    private ExpansionHolder expansionHolder;

    /**
     * Seconds left on the sponsor countdown; reset to 5 each time a sponsor view is newly
     * attached, and shown before it is decremented.
     */
    private int countdown = 5;
    /**
     * True while a countdown runs; resumeSponsor restarts the timer only when it is set, and the
     * handler clears it when the count ends.
     */
    private boolean sponsorTimerActive = false;
    private AppImageLoader imageLoader;

    // Shows the remaining seconds and closes the sponsor view once the countdown runs out
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs on the thread that built the overlay, because a Handler made without a
            // Looper binds to that thread's Looper, so the label can be updated here even though
            // ticks come from the Timer thread.
            if (backtimeText != null) {
                backtimeText.setText((countdown) + "");
            }

            countdown--;

            // Starting from 5 the label shows 5, 4, 3, 2, 1, 0 over six ticks one second apart,
            // the first at once; after the 0 tick the value drops to -1 and this block runs, about
            // five seconds after the board appeared.
            if (countdown <= -1) {
                sponsorTimerActive = false;
                if (backtimeTimer != null) {
                    backtimeTimer.cancel();
                }
                // Clearing soundReady keeps later pauseSponsor and resumeSponsor calls from
                // touching the sound once the countdown is over.
                soundReady = false;
                callback.onCountdownFinished();
            }
        }
    };

    /**
     * Runs on the Timer's own thread and only posts message 0, leaving every view and state change
     * to countdownHandler; hideSponsor and release remove that message so a queued tick is
     * dropped.
     */
    class BacktimeTimerTask extends TimerTask {
        private BacktimeTimerTask() {
        }

        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Recreated each time a sponsor view is newly attached, with the previous pool released first.
     */
    private SoundPool soundPool;

    /**
     * Set when the sound finishes loading and cleared when the countdown ends or the sponsor is
     * hidden; it gates autoPause and autoResume.
     */
    private boolean soundReady = false;

    /**
     * Instantiates a new Player control overlay.
     *
     * @param container    the container
     * @param ids          the ids
     * @param callback     the callback
     */
    public PlayerControlOverlay(FrameLayout container, PlayerLayoutIds ids,
                                PlayerViewCallback callback) {
        super(container, ids, callback);
        context = container.getContext();
        imageLoader = SkeletonDI.getInstance().getImageLoader();
        // Screen metrics are sampled only here, so later rotated layouts use the sizes of the
        // orientation at construction time.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        inflater = LayoutInflater.from(context);
    }

    private void scheduleTextScroll() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                animateTextSwap();
                scheduleTextScroll();
            }
        };
        // 间隔 2 秒
        handler.postDelayed(progressRunnable, 2000);
    }

    /**
     * Instantiates a new Player control overlay.
     *
     * @param container the container
     * @param callback  the callback
     */
    public PlayerControlOverlay(FrameLayout container, PlayerViewCallback callback) {
        // Passes a fresh PlayerLayoutIds, so every layout comes from that class's field defaults.
        this(container, new PlayerLayoutIds(), callback);
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            // Inflated against the container with attachToRoot false, so it gets the container's
            // layout params but is added separately.
            loadingView = inflater.inflate(ids.controlLoadingLayout, container, false);
        }
        // The parent check makes repeated calls add the view only once.
        if (loadingView.getParent() == null) {
            container.addView(loadingView);
        }
    }

    @Override
    public void hideLoading() {
        // Before any showLoading nothing has been inflated, so this does nothing.
        if (loadingView != null) {
            container.removeView(loadingView);
        }
    }

    @Override
    public void showSponsor(ArrayList<TextInfo> sponsorInfos, boolean isFullScreen, boolean directionSwitch) {
        // isFullScreen chooses between the five-slot ranked board and the compact board;
        // directionSwitch only affects the full-screen one.
        if (isFullScreen) {
            showSponsorFullScreen(sponsorInfos, directionSwitch);
        } else {
            showSponsorFour(sponsorInfos);
        }

    }

    private void showSponsorFullScreen(ArrayList<TextInfo> sponsorArray, boolean directionSwitch) {
        if (sponsorFullView == null) {
            sponsorFullView = inflater.inflate(ids.sponsorFullLayout, container, false);
        }

        // Sizes are swapped before turning by 90 degrees: with 1080x1920 metrics the view is laid
        // out 1920 wide and 1080 tall, and after rotation it covers the 1080-wide, 1920-tall
        // screen sideways.
        if (directionSwitch) {
            ViewGroup.LayoutParams params = sponsorFullView.getLayoutParams();
            if (params != null) {
                params.height = screenWidth;
                params.width = screenHeight;
                sponsorFullView.setLayoutParams(params);
            }
            sponsorFullView.setRotation(90);
        } else {
            // Only a view left rotated by an earlier call needs its size set back to MATCH_PARENT.
            if (sponsorFullView.getRotation() != 0) {
                ViewGroup.LayoutParams params = sponsorFullView.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    sponsorFullView.setLayoutParams(params);
                }
                sponsorFullView.setRotation(0);
            }
        }

        View backButton = sponsorFullView.findViewById(R.id.ibtn_small_screen_back);
        // Listeners are set on every call, replacing those from earlier calls on the reused view.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCloseClick();
            }
        });

        // Slot views keyed 0 to 4; the key becomes the rank passed to bindSponsorItem.
        SparseArray<View> sponsorLayoutArray = new SparseArray<View>();
        View sponsorLayout1 = sponsorFullView.findViewById(R.id.ll_sponsor_top_1);
        View sponsorLayout2 = sponsorFullView.findViewById(R.id.ll_sponsor_top_2);
        View sponsorLayout3 = sponsorFullView.findViewById(R.id.ll_sponsor_top_3);
        View sponsorLayout4 = sponsorFullView.findViewById(R.id.ll_sponsor_top_4);
        View sponsorLayout5 = sponsorFullView.findViewById(R.id.ll_sponsor_top_5);
        sponsorLayoutArray.put(0, sponsorLayout1);
        sponsorLayoutArray.put(1, sponsorLayout2);
        sponsorLayoutArray.put(2, sponsorLayout3);
        sponsorLayoutArray.put(3, sponsorLayout4);
        sponsorLayoutArray.put(4, sponsorLayout5);

        View toUnderstandButton = sponsorFullView.findViewById(R.id.btn_to_understand_sponsor);
        View becomeSponsorButton = sponsorFullView.findViewById(R.id.btn_become_sponsor);

        backtimeText = sponsorFullView.findViewById(R.id.tv_backtime);

        toUnderstandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onUnderstandClick();
            }
        });

        becomeSponsorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSponsorClick(true);
            }
        });

        // All five slots are bound on every call: positions past the end of sponsorArray bind null
        // and show the placeholder, and entries beyond the fifth are ignored, so three sponsors
        // fill slots 0 to 2 and leave 3 and 4 empty.
        for (int i = 0; i < sponsorLayoutArray.size(); i++) {
            TextInfo textInfo = null;
            if (sponsorArray.size() > i) {
                textInfo = sponsorArray.get(i);
            }
            bindSponsorItem(sponsorLayoutArray.get(i), textInfo, i);
        }

        // Sound and countdown start only when the view is newly attached, so a call while it is
        // showing refreshes the slots without restarting them.
        if (sponsorFullView.getParent() == null) {
            container.addView(sponsorFullView);

            if (soundPool != null) {
                soundPool.release();
            }

            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(context, R.raw.video_detail_sponsor_view_bg, 1);
            // Once the sample has loaded it plays once at full left and right volume, priority 0,
            // no loop, normal rate.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundReady = true;
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });

            countdown = 5;

            if (backtimeTimer != null) {
                backtimeTimer.cancel();
            }
            backtimeTimer = new Timer();
            // Delay 0 and period 1000 ms, so the first tick shows 5 straight away.
            backtimeTimer.schedule(new BacktimeTimerTask(), 0, 1000);
            sponsorTimerActive = true;
        }
    }

    /**
     * Fills one ranked slot: a null item clears the image, shows the placeholder name and hides
     * the score while keeping its space; otherwise item.label goes to the image loader, item.url
     * is the name and item.code is the score.
     */
    private void bindSponsorItem(View parentView, TextInfo item, int index) {
        ImageView indexIcon = (ImageView) parentView.findViewById(R.id.iv_sponsor_num);
        ImageView sponsorImage = (ImageView) parentView.findViewById(R.id.iv_sponsor_pic);
        TextView sponsorName = (TextView) parentView.findViewById(R.id.tv_sponsor_name);
        TextView sponsorScore = (TextView) parentView.findViewById(R.id.tv_sponsor_score);

        if (item == null) {
            sponsorImage.setImageDrawable(null);
            sponsorName.setText("虚席以待");
            sponsorScore.setVisibility(View.INVISIBLE);
        } else {
            imageLoader.displayImageWithOptions(item.label, sponsorImage, DisplayOptions2.whiteBorderDefaultOptions());
            sponsorName.setText(item.url);
            sponsorScore.setVisibility(View.VISIBLE);
            // Scores of 10000 or more go through formatTenThousand with 10000.0 and 1; smaller
            // ones are shown as written, minus trailing decimal zeros.
            int sponsorScoreInt = NumberFormatter.toInt(item.code, 0);
            if (sponsorScoreInt >= 10000) {
                String sponsorScoreText = NumberFormatter.formatTenThousand(sponsorScoreInt, 10000.0, 1);
                sponsorScore.setText(String.format("送礼值 %s", sponsorScoreText));
            } else {
                String scoreText = item.code + "";
                // Only text with a dot after its first character is trimmed: 12.50 becomes 12.5,
                // 30.00 loses its zeros to 30. and then the dot to 30, and 100 has no dot so keeps
                // its zeros.
                if (!TextUtils.isEmpty(scoreText) && scoreText.indexOf(".") > 0) {
                    scoreText = scoreText.replaceAll("0+?$", "");
                    scoreText = scoreText.replaceAll("[.]$", "");
                }
                sponsorScore.setText(String.format("送礼值 %s", scoreText));
            }
        }

        // The rank badge follows the slot index; an index outside 0 to 4 leaves the badge
        // unchanged.
        switch (index) {
            case 0:
                indexIcon.setImageResource(R.drawable.icon_video_detail_sponsor_1);
                break;

            case 1:
                indexIcon.setImageResource(R.drawable.icon_video_detail_sponsor_2);
                break;

            case 2:
                indexIcon.setImageResource(R.drawable.icon_video_detail_sponsor_3);
                break;

            case 3:
                indexIcon.setImageResource(R.drawable.icon_video_detail_sponsor_4);
                break;

            case 4:
                indexIcon.setImageResource(R.drawable.icon_video_detail_sponsor_5);
                break;
        }

    }

    /**
     * Compact board with five fixed slots named one to five, filled in that order from
     * sponsorArray indexes 0 to 4.
     */
    private void showSponsorFour(ArrayList<TextInfo> sponsorArray) {
        if (sponsorFourView == null) {
            sponsorFourView = inflater.inflate(ids.sponsorLayout, container, false);
        }
        ImageView sponsorFourImage = (ImageView) sponsorFourView.findViewById(R.id.iv_sponsor_four);
        View sponsorFourBound = sponsorFourView.findViewById(R.id.v_sponsor_bound_four);
        TextView sponsorFourName = (TextView) sponsorFourView.findViewById(R.id.tv_sponsor_name_four);

        ImageView sponsorTwoImage = (ImageView) sponsorFourView.findViewById(R.id.iv_sponsor_two);
        View sponsorTwoBound = sponsorFourView.findViewById(R.id.v_sponsor_bound_two);
        TextView sponsorTwoName = (TextView) sponsorFourView.findViewById(R.id.tv_sponsor_name_two);

        ImageView sponsorOneImage = (ImageView) sponsorFourView.findViewById(R.id.iv_sponsor_one);
        View sponsorOneBound = sponsorFourView.findViewById(R.id.v_sponsor_bound_one);
        TextView sponsorOneName = (TextView) sponsorFourView.findViewById(R.id.tv_sponsor_name_one);

        ImageView sponsorThreeImage = (ImageView) sponsorFourView.findViewById(R.id.iv_sponsor_three);
        ImageButton backButton = (ImageButton) sponsorFourView.findViewById(R.id.ibtn_small_screen_back);
        View sponsorThreeBound = sponsorFourView.findViewById(R.id.v_sponsor_bound_three);
        TextView sponsorThreeName = (TextView) sponsorFourView.findViewById(R.id.tv_sponsor_name_three);

        ImageView sponsorFiveImage = (ImageView) sponsorFourView.findViewById(R.id.iv_sponsor_five);
        View sponsorFiveBound = sponsorFourView.findViewById(R.id.v_sponsor_bound_five);
        TextView sponsorFiveName = (TextView) sponsorFourView.findViewById(R.id.tv_sponsor_name_five);

        backtimeText = (TextView) sponsorFourView.findViewById(R.id.tv_backtime);

        Button sponsorBtn = (Button) sponsorFourView.findViewById(R.id.btn_sponsor);
        TextView sponsorKnowBtn = (TextView) sponsorFourView.findViewById(R.id.tv_know_sponsor);

        sponsorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSponsorClick(false);
            }
        });

        sponsorKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onUnderstandClick();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCloseClick();
            }
        });

        // Slots past the end of the list get the placeholder name; only the name view is set for
        // them.
        for (int i = 0; i < 5; i++) {
            if (i < sponsorArray.size()) {
                TextInfo item = sponsorArray.get(i);
                switch (i) {
                    case 0:
                        imageLoader.displayImage(item.label, sponsorOneImage);
                        sponsorOneName.setText(item.url);

                        break;

                    case 1:
                        imageLoader.displayImage(item.label, sponsorTwoImage);
                        sponsorTwoName.setText(item.url);


                        break;

                    case 2:
                        imageLoader.displayImage(item.label, sponsorThreeImage);
                        sponsorThreeName.setText(item.url);


                        break;

                    case 3:
                        imageLoader.displayImage(item.label, sponsorFourImage);
                        sponsorFourName.setText(item.url);


                        break;

                    case 4:
                        imageLoader.displayImage(item.label, sponsorFiveImage);
                        sponsorFiveName.setText(item.url);

                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        sponsorOneName.setText("虚席以待");
                        break;

                    case 1:
                        sponsorTwoName.setText("虚席以待");
                        break;

                    case 2:
                        sponsorThreeName.setText("虚席以待");
                        break;

                    case 3:
                        sponsorFourName.setText("虚席以待");
                        break;

                    case 4:
                        sponsorFiveName.setText("虚席以待");
                        break;
                }
            }

        }


        // As on the full-screen path, sound and countdown start only on first attachment, with the
        // countdown reset to 5 and a new Timer ticking at once and then every second.
        if (sponsorFourView.getParent() == null) {
            container.addView(sponsorFourView);
            if (soundPool != null) {
                soundPool.release();
            }

            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(context, R.raw.video_detail_sponsor_view_bg, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundReady = true;
                    soundPool.play(1, 1, 1, 0, 0, 1);
                }
            });

            countdown = 5;

            backtimeTimer = new Timer();
            backtimeTimer.schedule(new BacktimeTimerTask(), 0, 1000);
            sponsorTimerActive = true;
        }
    }


    @Override
    public void resumeSponsor() {
        // Resuming builds a new Timer and the countdown continues from the value left by the last
        // tick; it does nothing once the count has ended or the sponsor was hidden.
        if (backtimeTimer != null && sponsorTimerActive) {
            backtimeTimer = new Timer();
            backtimeTimer.schedule(new BacktimeTimerTask(), 0, 1000);
        }

        // autoResume restarts streams that autoPause paused; skipped before the sound has loaded
        // or after the countdown ended.
        if (soundPool != null && soundReady) {
            soundPool.autoResume();
        }
    }

    @Override
    public void pauseSponsor() {
        // countdown keeps its value so resumeSponsor can continue from it.
        if (backtimeTimer != null) {
            backtimeTimer.cancel();
        }

        if (soundPool != null && soundReady) {
            soundPool.autoPause();
        }
    }

    @Override
    public void hideSponsor() {
        // Removes both board variants, whichever was shown, before stopping the countdown and
        // freeing the sound.
        if (sponsorFourView != null) {
            container.removeView(sponsorFourView);
        }

        if (sponsorFullView != null) {
            container.removeView(sponsorFullView);
        }

        sponsorTimerActive = false;
        if (backtimeTimer != null) {
            backtimeTimer.cancel();
        }
        // Drops a tick the timer already posted, so onCountdownFinished cannot fire after hiding.
        countdownHandler.removeMessages(0);
        soundReady = false;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public boolean isSponsorShowing() {
        return textBoxShowing;
    }

    @Override
    public void rotateTextBox(boolean directionSwitch, boolean isFullScreen) {
        // Applies the same resize and rotation as showTextBox to a text box that already exists;
        // before the first showTextBox it does nothing, and turning to 90 degrees needs both
        // directionSwitch and isFullScreen.
        if (textBoxView != null) {
            if (directionSwitch && isFullScreen) {
                ViewGroup.LayoutParams params = textBoxView.getLayoutParams();
                if (params != null) {
                    params.height = screenWidth;
                    params.width = screenHeight;
                    textBoxView.setLayoutParams(params);
                }
                textBoxView.setRotation(90);
            } else {
                if (textBoxView.getRotation() != 0) {
                    ViewGroup.LayoutParams params = textBoxView.getLayoutParams();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        textBoxView.setLayoutParams(params);
                    }
                    textBoxView.setRotation(0);
                }
            }
        }
    }

    @Override
    public void showTextBox(ArrayList<String> textAry, boolean directionSwitch, boolean isFullScreen) {
        if (textBoxView == null) {
            textBoxView = inflater.inflate(ids.frontLoadingLayout, container, false);
            progressView = textBoxView.findViewById(R.id.vfp_progress);
            textBox = textBoxView.findViewById(R.id.fl_text_box);
            textItemOne = textBoxView.findViewById(R.id.tv_item_1);
            textItemTwo = textBoxView.findViewById(R.id.tv_item_2);

            // The text list is captured only on first inflation, so the textAry of later calls is
            // ignored while the view is reused.
            this.texts = textAry;

            View backBtn = textBoxView.findViewById(R.id.ibtn_small_screen_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCloseClick();
                }
            });
        }

        if (directionSwitch && isFullScreen) {
            ViewGroup.LayoutParams params = textBoxView.getLayoutParams();
            if (params != null) {
                params.height = screenWidth;
                params.width = screenHeight;
                textBoxView.setLayoutParams(params);
            }
            textBoxView.setRotation(90);
        } else {
            if (textBoxView.getRotation() != 0) {
                ViewGroup.LayoutParams params = textBoxView.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    textBoxView.setLayoutParams(params);
                }
                textBoxView.setRotation(0);
            }
        }

        // Text and progress are set only when the view is being attached; a call while it is
        // showing only adjusts its rotation.
        if (textBoxView.getParent() == null) {
            progressView.startProgress();
            // Two or more texts: one is picked at random and shown; exactly one: shown as is; null
            // or empty: a built-in default line.
            if (texts != null && texts.size() >= 2) {
                shuffleTexts();
                textBox.setVisibility(View.VISIBLE);
                textItemOne.setText(texts.get(0));
            } else if (texts != null && texts.size() == 1) {
                textBox.setVisibility(View.VISIBLE);
                textItemOne.setText(texts.get(0));
            } else {
                textBox.setVisibility(View.VISIBLE);
                textItemOne.setText("打赏和收藏，会让作者更有动力哟~");
            }
            container.addView(textBoxView);
            textBoxShowing = true;
        }
    }

    /**
     * Picks one entry uniformly with Random.nextInt(size) and leaves texts holding only that
     * entry, so a list of four becomes one random member of it; this changes the same list object
     * given to showTextBox.
     */
    private void shuffleTexts() {
        Random random = new Random();
        int pindex = texts.size();
        int key = pindex - 1;
        int rand = random.nextInt(pindex);
        String pickedText = texts.get(rand);
        texts.removeAll(texts);
        texts.add(pickedText);
    }

    @Override
    public void hideTextBox() {
        // Does nothing before the first showTextBox; otherwise stops the progress view and cancels
        // any pending progressRunnable before removing the view.
        if (textBoxView != null) {
            progressView.stopProgress();
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
            container.removeView(textBoxView);
            textBoxShowing = false;
        }
    }


    // 向上开始交换
    private void animateTextSwap() {

        // 向上移动第一个 TextView 到屏幕外部
        final ObjectAnimator translateUpOne = ObjectAnimator.ofFloat(textItemOne, "translationY", 0, -1 * textItemOne.getHeight());

         // 显示第二个 TextView
        textItemTwo.setVisibility(View.VISIBLE);

        // 向上移动第二个 TextView 到正确位置
        ObjectAnimator translateUpTwo = ObjectAnimator.ofFloat(textItemTwo, "translationY", textItemTwo.getHeight(), 0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translateUpOne, translateUpTwo);
        animSet.setDuration(500);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 重置位置和可见性
                TextView tempTextView = textItemOne;
                textItemOne = textItemTwo;
                textItemTwo = tempTextView;
                textItemTwo.setVisibility(View.INVISIBLE);
                textItemTwo.setTranslationY(0);
                textIndex ++;
                int nextText = (textIndex + 1) % texts.size();
                textItemTwo.setText(texts.get(nextText));
            }
        });
        animSet.start();
    }

    @Override
    public void showStart() {
        // Same lazy inflate and single attachment as showLoading.
        if (startView == null) {
            startView = inflater.inflate(ids.startLayout, container, false);
        }
        if (startView.getParent() == null) {
            container.addView(startView);
        }
    }

    @Override
    public void hideStart() {
        if (startView != null) {
            container.removeView(startView);
        }
    }

    @Override
    public void showExtra() {
        if (extraView == null) {
            // Uses startLayoutAlt, which by default names the same layout as startLayout but is
            // inflated into a separate view.
            extraView = inflater.inflate(ids.startLayoutAlt, container, false);
        }
        if (extraView.getParent() == null) {
            container.addView(extraView);
        }
    }

    @Override
    public void hideExtra() {
        if (extraView != null) {
            container.removeView(extraView);
        }
    }

    @Override
    public View getExtraView() {
        // Null until the first showExtra; the reference stays set after hideExtra.
        return extraView;
    }

    @Override
    public void release() {
        // Stops the sound and countdown without removing any view; removeMessages(0) drops a
        // pending tick so no finish callback follows.
        if (soundPool != null) {
            soundPool.release();
        }
        sponsorTimerActive = false;
        if (backtimeTimer != null) {
            backtimeTimer.cancel();
        }
        countdownHandler.removeMessages(0);
    }
}
