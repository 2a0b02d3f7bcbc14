/*
 * Drives a sequence of pre-roll ads inside a player frame: video-style ads first, then banner ads,
 * then a finish notice to the listener. The constructor inflates the overlay and builds one ad
 * view per entry by type. show() starts the first video ad, and each ad's end or close callback
 * moves on to the next index. Running out of video ads falls through to banners, and running out
 * of banners calls finishAds(). A single main-thread Handler shares state with the callbacks. It
 * drives two one-second-style countdowns, one for the remaining ad time and one for when the close
 * button unlocks, plus a 30-second timeout that ends the sequence. onPause/onResume and the
 * fullscreen and sound controls act on whichever ad is current.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.adlibrary.R;
import com.privetix.adlibrary.entity.AdPlayVideoBeforeEntity;
import com.privetix.adlibrary.entity.AdPlayVideoBeforeInfo;
import com.privetix.adlibrary.entity.VideoSize;

import java.util.ArrayList;
import java.util.List;

public class FrontAdController implements View.OnClickListener, FrontAdPlayer {

	// Message handling
	private static final int MSG_TIMEOUT = 17;

	/**
	 * Handler message codes: a tick of the remaining-time countdown, a tick of the close-unlock
	 * countdown, and a delayed request to start both.
	 */
	private static final int MSG_TICK_SECOND = 18;
	private static final int MSG_TICK_CLOSE = 19;
	private static final int MSG_START_COUNTING = 20;

	/**
	 * Delay before MSG_TIMEOUT ends the whole sequence. It is sent by scheduleTimeout and cleared
	 * when an ad ends or any countdown stop clears the handler.
	 */
	private static final int TIMEOUT_MS = 30 * 1000;

	private Context context;
	private FrameLayout parentView;
	private FrameLayout adContainer;

	private FrameLayout surfaceContainer;

	private ImageView fullAdImage;

    private RelativeLayout inmobiContainer;

	// Video size
	private VideoSize videoSize;

	private boolean fullScreen;
	private ImageButton backButton;
    private ImageView fullScreenImage;

	private View bottomLine;


	private TextView detailText;


	private TextView secondsLeftText;
	private ImageView soundButton;
	private TextView noAdText;
	private TextView closeAdText;

	// Audio
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * Volume saved just before muting; 0 means nothing is saved, so unmuting falls back to half
	 * the maximum.
	 */
	private int savedVolume = 0;
	private RelativeLayout loadingBar;

	private boolean started = false;
	private boolean countingDown = false;

	private boolean bannerShowing = false;
	private boolean videoFinished = false;
	private boolean closeEnabled = false;
	private boolean paused = false;
	/**
	 * Set when a banner state change pauses the countdown, so that only that pause is resumed by
	 * the later state change.
	 */
	private boolean resumeAfterBanner = false;

	private List<BannerAdView> bannerAds = new ArrayList<>();
	private List<VideoAdView> videoAds = new ArrayList<>();

	private AdPlayVideoBeforeEntity currentEntity;
	private int videoDuration;

	private AdPlaybackController currentAd;
	private VideoAdView currentVideoAd;
	private BannerAdView currentBannerAd;

	private List<AdPlayVideoBeforeEntity> adEntities;
	private AdPlayVideoBeforeInfo.AdPlayVideoBeforeSettings adSettings;

	private String sourceTag;
	private AdViewClickCallback viewClickCallback;
	private FrontAdController.AdStateListener listener;

	// Message handler
	private Handler handler;




	/**
	 * All three are whole seconds: totalDuration and remainingSeconds come from summed show times,
	 * and closeCountdown comes from the settings' close time.
	 */
	private int totalDuration;
	private int closeCountdown;
	private int remainingSeconds;


	/**
	 * The order matters: context must be set before initAudio, views must exist before listeners
	 * are bound, and the ad views need fullAdImage, the type-3 container and surfaceContainer from
	 * initViews.
	 */
	public FrontAdController(FrameLayout parent, AdPlayVideoBeforeInfo info, int videoDuration, VideoSize videoSize, String tag) {

		this.adEntities = info.getData();
		this.adSettings = info.getSetting();

		this.videoDuration = videoDuration;
		this.videoSize = videoSize;

		this.sourceTag = tag;

		this.parentView = parent;
		this.context =  this.parentView.getContext();

		this.started = false;

        initAudio();

		this.initHandler();

        this.initViews();
		this.bindClickListeners();

        this.buildVideoAds();
		this.buildBannerAds();
	}





	@SuppressLint("HandlerLeak")
	private void initHandler() {
		if (this.handler == null) {
			// Created without a Looper argument, so it binds to the constructing thread's looper;
			// all counter and view updates below rely on running on that thread.
			this.handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case FrontAdController.MSG_TIMEOUT:
							finishAds();
							break;
						case FrontAdController.MSG_TICK_SECOND:
							// Each tick lowers the count by one and re-posts itself after 900 ms.
							// When the count is already 0 it shows 0, tells the listener the ads
							// are finished, and stops ticking without calling finishAds.
							if (remainingSeconds > 0) {
                                remainingSeconds--;
                                secondsLeftText.setText(remainingSeconds + "秒");
                                removeMessages(MSG_TICK_SECOND);
                                // Removing any pending tick first keeps a single tick chain alive
                                // even if startCountdown fires twice.
                                sendEmptyMessageDelayed(MSG_TICK_SECOND, 900);
                            }else{
                                secondsLeftText.setText("0秒");
								if (listener != null) {
									listener.onFinish();
								}
								removeMessages(MSG_TICK_SECOND);
                            }

							break;
						case FrontAdController.MSG_TICK_CLOSE:
							// With closeCountdown 5, the first tick shows 4 and each later tick
							// lowers it by one, until the tick after 0 is shown. That tick shows
							// the close label and sets closeEnabled, 5 delays of 900 ms after the
							// first tick.
							if (closeCountdown > 0) {
								closeCountdown--;

								String subS = closeCountdown + "";
								String fullString = subS + "秒后可关闭";

								closeEnabled = false;
								SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
								ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
								// Colours only the leading digits red, for example span 0..1 for
								// "4" and 0..2 for "12".
								builder.setSpan(redSpan, 0, subS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								closeAdText.setText(builder);

								removeMessages(MSG_TICK_CLOSE);
								sendEmptyMessageDelayed(MSG_TICK_CLOSE, 900);
							} else {
								closeAdText.setText("关闭广告");

								closeEnabled = true;
								removeMessages(MSG_TICK_CLOSE);
							}
							break;
						case FrontAdController.MSG_START_COUNTING:
							// A start request that lands while paused is dropped; nothing re-sends
							// it here.
							if (!paused) {
								Logger2.logCallerMessage("startCounting");
								startCountdown();
							}
							break;

						default:
							break;
					}
				}
			};
		}
	}



	/**
	 * Rebuilds both ad lists from new info without touching the views; clearing inside the build
	 * methods keeps old ad views out of the new lists.
	 */
	public void reload(AdPlayVideoBeforeInfo info, int videoDuration, VideoSize videoSize, String tag) {
		this.adEntities = info.getData();
		this.adSettings = info.getSetting();

		this.videoDuration = videoDuration;
		this.videoSize = videoSize;

		this.sourceTag = tag;

        this.started = false;

		this.buildVideoAds();
		this.buildBannerAds();
	}


	private void initAudio() {
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Stored so that unmuting without a saved level can use half of it.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}


	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// The root is inflated detached and attached below with full-size params, so the overlay
		// covers the parent frame.
		adContainer = (FrameLayout) inflater.inflate(R.layout.view_player_front_ad, null);

        this.surfaceContainer = (FrameLayout) adContainer. findViewById(R.id.fl_surface_container);
		this.fullAdImage	= (ImageView) adContainer.findViewById(R.id.iv_ad_full);

		this.inmobiContainer = (RelativeLayout) adContainer.findViewById(R.id.ll_inmobi_container);

        this.backButton 	= (ImageButton) adContainer.findViewById(R.id.btn_back);


		this.secondsLeftText = (TextView) adContainer.findViewById(R.id.tv_second_left);
		this.soundButton 	= (ImageView) adContainer.findViewById(R.id.iv_ad_sound);
		this.noAdText 		= (TextView) adContainer.findViewById(R.id.tv_no_ad);
		this.closeAdText 	= (TextView) adContainer.findViewById(R.id.tv_close_ad);


		detailText 			= (TextView) adContainer.findViewById(R.id.tv_detail);
		bottomLine = adContainer.findViewById(R.id.view_bottom_line_left);

		this.fullScreenImage 		= (ImageView) adContainer.findViewById(R.id.iv_full_screen_img);
		this.loadingBar = (RelativeLayout) adContainer.findViewById(R.id.rl_loading_progressbar);

		this.parentView.addView(this.adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	private void bindClickListeners() {
        this.surfaceContainer.setOnClickListener(this);

		this.fullAdImage.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        this.soundButton.setOnClickListener(this);
        this.noAdText.setOnClickListener(this);
        this.closeAdText.setOnClickListener(this);

        this.detailText.setOnClickListener(this);
		this.fullScreenImage.setOnClickListener(this);
	}


	private void readCloseTime() {
		if (this.adSettings != null) {
			// Settings hold milliseconds; integer division turns 5500 into 5 seconds.
			this.closeCountdown = this.adSettings.getCloseTime() / 1000;
		}
	}

	/**
	 * Sums show times in milliseconds over the non-null entries, then truncates to seconds. For
	 * example, 15000 + 5500 gives 20500 ms, which becomes 20. It also resets the remaining-time
	 * counter and its label. An empty or null entry list leaves the earlier total in place before
	 * the division.
	 */
	private void computeTotalDuration() {
		if (this.adEntities != null && this.adEntities.size() > 0) {
			this.totalDuration = 0;
			for (int i = 0; i < this.adEntities.size(); i++) {
				if (this.adEntities.get(i) != null) {
					this.totalDuration += this.adEntities.get(i).getShowTime();
				}
			}
		}
		this.totalDuration = this.totalDuration/1000;
		this.remainingSeconds = this.totalDuration;
		this.secondsLeftText.setText(this.remainingSeconds + "秒");
	}


	private void buildVideoAds() {

		// Clearing first keeps reload from appending a second copy of every ad.
		if (this.videoAds != null && this.videoAds.size() > 0) {
			this.videoAds.clear();
		}

		if (this.adEntities == null || this.adEntities.size() <= 0) {
			return;
		}

		for (int i = 0; i < this.adEntities.size(); i++) {

            if (this.adEntities.get(i) != null) {

                // Type 2 becomes a video ad drawn into fullAdImage at the small player size, so
                // videoSize must be non-null here. Type 3 becomes a video ad in the separate
                // container. Type 1 is handled by buildBannerAds and other types are skipped.
                if (this.adEntities.get(i).getAdType() == 2) {
                    VideoAdView videoAd = new VideoAdView(this.adEntities.get(i).getUrl(), fullAdImage, this.adEntities.get(i).getShowTime());

                    videoAd.setEntity(this.adEntities.get(i));
                    videoAd.prepare();
                    videoAd.setVideoSize(videoSize.minW, videoSize.minH);
                    videoAds.add(videoAd);
                } else if (this.adEntities.get(i).getAdType() == 3) {
                    VideoAdView videoAd = new VideoAdView(inmobiContainer, this.adEntities.get(i).getShowTime());

                    videoAd.setEntity(this.adEntities.get(i));
                    videoAd.prepare();

                    this.videoAds.add(videoAd);
                }
            }


		}

    }


	private void buildBannerAds() {
		// Only type-1 entries become banners; they render into surfaceContainer and receive both
		// the small and the full-screen sizes for later switching.
		if (this.bannerAds != null && this.bannerAds.size() > 0) this.bannerAds.clear();

		if (this.adEntities == null || this.adEntities.size() <= 0) return;

		for (int i = 0; i < this.adEntities.size(); i++) {

			if (this.adEntities.get(i) != null) {

				if (this.adEntities.get(i).getAdType() == 1) {

					BannerAdView bannerAd = new BannerAdView(this.context, this.surfaceContainer, this.adEntities.get(i).getUrl());

					bannerAd.setEntity(this.adEntities.get(i));
					bannerAd.prepare();
					bannerAd.setSize(videoSize.minW, videoSize.minH, videoSize.maxW, videoSize.maxH);
					this.bannerAds.add(bannerAd);

				}
			}
		}
	}

	private void updateCloseText() {
		if (this.adSettings != null) {


			// The close text is shown only when the content video is no longer than the settings'
			// maximum and the ads run at least the minimum time. For example, a max of 600000 ms
			// gives 600 s, and a min of 15000 ms with a total of 20 s passes. It must run after
			// computeTotalDuration.
			if (this.videoDuration <= this.adSettings.getMaxVideoTime()/1000 && this.totalDuration >= this.adSettings.getMinAdTime()/1000) {
				closeAdText.setVisibility(View.VISIBLE);

	 			String subS    = (this.adSettings.getCloseTime()/1000) + "";
	 			String stringValue  = subS + "秒后可关闭";

	            SpannableStringBuilder builder = new SpannableStringBuilder(stringValue);
	            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
	            builder.setSpan(redSpan, 0, subS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            closeAdText.setText(builder);
			} else {
				closeAdText.setVisibility(View.GONE);
			}
		}
	}



	// UI updates
	private void setSoundEnabled(boolean enabled){
		if (this.audioManager != null){
			// Muting writes 0. Unmuting restores savedVolume, or maxVolume / 2 when none is saved,
			// so a maximum of 15 gives 7. The icon is then chosen from the volume actually read
			// back.
			int volume = savedVolume;
			
			if (!enabled){
				volume = 0;
			} else {
				if (savedVolume == 0 ){
					volume = maxVolume / 2;
				}
			}
		    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		    if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0){
		    	this.soundButton.setImageResource(R.drawable.player_front_ad_sound);
		    } else {
		    	this.soundButton.setImageResource(R.drawable.player_front_ad_sound_off);
		    }
		}
	}
	
	private void updateIcons(){
		if (this.fullScreen) {
            this.fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_small);
        } else {
            this.fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
        }

		if (this.audioManager != null) {
		    if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
		    	this.soundButton.setImageResource(R.drawable.player_front_ad_sound);
		    } else {
		    	this.soundButton.setImageResource(R.drawable.player_front_ad_sound_off);
		    }
		}
	}



	// UI state
	public void setLoadingVisible(boolean visible, boolean animate) {
        // A colour of 0 is fully transparent, so the loading bar never dims the ad; the animate
        // flag is not read.
        this.loadingBar.setBackgroundColor(0);
        this.loadingBar.setVisibility((visible)? View.VISIBLE:View.GONE);
	}

	

	// Ad playback
	private void playVideoAd(final int index){
		try {
            // Clears every pending handler message, including a timeout, before switching to a
            // video ad and hiding the banner-only controls.
            this.stopCountdown();

            this.surfaceContainer.setVisibility(View.GONE);
            this.fullScreenImage.setVisibility(View.GONE);
            this.soundButton.setVisibility(View.GONE);
            this.bottomLine.setVisibility(View.GONE);

			this.fullAdImage.setVisibility(View.VISIBLE);
			// With no video ads at all, control passes to the banners, or to finishAds if there
			// are none.
			if (this.videoAds == null || this.videoAds.size() <= 0){
				playNextAd();
				return;
			}

			// Indexes past the end come from the close callback advancing after the last video ad;
			// the sequence then moves to banner 0 or finishes.
			if (index < 0 || index >= this.videoAds.size()) {

				this.fullAdImage.setVisibility(View.GONE);

				if (this.bannerAds == null || this.bannerAds.size() <= 0) {
                    finishAds();
					return;
				}

				setLoadingVisible(true,true);
				playBannerAd(0);
				return;
			}



			this.currentVideoAd = this.videoAds.get(index);
			this.currentAd = this.currentVideoAd;
			this.currentEntity = (AdPlayVideoBeforeEntity) this.currentVideoAd.getEntity();

			this.currentVideoAd.setListener(new VideoAdView.VideoAdListener() {

				@Override
				public void onVideoEnded() {

					if (handler != null) handler.removeMessages(MSG_TIMEOUT);

					// An end reported before show() or while paused only pauses the ad, so the
					// countdown is not started in the background.
					if (!FrontAdController.this.started || FrontAdController.this.paused) {					
						if (FrontAdController.this.currentAd != null) {
							FrontAdController.this.currentAd.pause();
						}
						return;
					}
					Logger2.logCallerMessage(System.currentTimeMillis()+"---end");

					videoFinished = true;

                    setLoadingVisible(false, false);

                    // The countdown starts one second after the video ad ends; postStartCounting
                    // replaces any pending start.
                    postStartCounting(1000);
				}

				@Override
				public void onVideoClosed() {
					
					if(FrontAdController.this.currentEntity != null) {
						AdReporter.reportClick(sourceTag , FrontAdController.this.currentEntity.getBannerid());
					}

		            // Reports the close as a click for this entry, then advances; the recursion
		            // stops at the out-of-range branch above.
		            playVideoAd(index + 1);
				}
			});
			// Type-3 ads draw into their own container, so the detail link and the image view are
			// hidden for them.
			if (currentEntity.getAdType() == 3) {
				this.detailText.setVisibility(View.GONE);
				this.fullAdImage.setVisibility(View.GONE);
				this.inmobiContainer.setVisibility(View.VISIBLE);
			} else {
				this.detailText.setVisibility(View.VISIBLE);
				this.fullAdImage.setVisibility(View.VISIBLE);
				this.inmobiContainer.setVisibility(View.GONE);
			}
			this.currentVideoAd.play();


		} catch (Exception e){
			// Any failure while setting up a video ad skips straight to the banners or to the
			// finish.
			e.printStackTrace();
			this.playNextAd();
		}

	}
	
	private void playBannerAd(final int index) {

		try {

			this.stopCountdown();

			this.fullAdImage.setVisibility(View.GONE);

            this.fullScreenImage.setVisibility(View.VISIBLE);
            this.soundButton.setVisibility(View.VISIBLE);
            this.bottomLine.setVisibility(View.VISIBLE);
			this.surfaceContainer.setVisibility(View.VISIBLE);
				
			// An empty banner list returns with the banner controls already made visible, without
			// calling finishAds.
			if (this.bannerAds == null || this.bannerAds.size() <= 0) {
				return;
			}

            final int size = this.bannerAds.size();
			// Past the last banner, the whole sequence finishes.
			if (index < 0 || index >= size) {
                finishAds();
				return;
			}

			this.currentBannerAd = this.bannerAds.get(index);
			this.currentAd = this.currentBannerAd;
			
			this.currentEntity = (AdPlayVideoBeforeEntity) this.currentBannerAd.getEntity();
			
			this.currentBannerAd.setListener(new BannerAdView.BannerAdListener() {

				@Override
				public void onBannerEnded() {
					Logger2.logCaller();

					if (handler != null) handler.removeMessages(MSG_TIMEOUT);
					if (!FrontAdController.this.started || FrontAdController.this.paused) {					
						if (FrontAdController.this.currentAd != null) {
							FrontAdController.this.currentAd.pause();
						}
						return;
					}

					Logger2.logCaller();
					bannerShowing = true;

					setLoadingVisible(false, false);

					postStartCounting(1000);
				}
				
				@Override
				public void onBannerStateChanged(boolean needControlled) {
					Logger2.logCallerFlag(needControlled);
					if (listener != null) listener.onBannerEvent();
					// State changes count only while a banner is showing. A change to controlled
					// stops the countdown and all other pending messages and shows loading. A
					// later change back restarts counting after 800 ms, but only if that earlier
					// pause happened.
					if (bannerShowing == true) {
						if (needControlled == true) {
							resumeAfterBanner = true;
							FrontAdController.this.stopCountdown();
							FrontAdController.this.setLoadingVisible(true, false);
						} else {

							Logger2.logCallerMessage("startCounting");

							if (resumeAfterBanner == true) {
								resumeAfterBanner = false;
								postStartCounting(800);
								FrontAdController.this.setLoadingVisible(false, false);
							}
						}
					}
				}
				
				@Override
				public void onBannerClosed() {
					Logger2.logCaller();

					if(FrontAdController.this.currentEntity != null) {
						AdReporter.reportClick(sourceTag, FrontAdController.this.currentEntity.getBannerid());
					}

					bannerShowing = false;
		            // Closing a banner reports a click and moves to the next index; past the end,
		            // playBannerAd calls finishAds.
		            playBannerAd(index + 1);
				}
				
				@Override
				public void onBannerShown() {
					Logger2.logCaller();
				}
				
				@Override
				public void onBannerFailed() {
					Logger2.logCaller();
					// A failed banner is skipped in the same way as a closed one, without a
					// report.
					playBannerAd(index+1);
				}
			});

			this.currentBannerAd.play();
			
			// The banner is started first and then sized for the current fullscreen state, so one
			// that starts in fullscreen gets the large layout.
			if (fullScreen == false) {

				this.currentBannerAd.exitFullScreen(surfaceContainer);
			} else {

				this.currentBannerAd.enterFullScreen(surfaceContainer);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.finishAds();
		}

	}

	private void postStartCounting(int delay) {

		// A delay of 0 or less posts nothing; the pending start is removed first so only the
		// newest request fires.
		if (delay > 0 && handler != null) {

			handler.removeMessages(MSG_START_COUNTING);
			handler.sendEmptyMessageDelayed(MSG_START_COUNTING, delay);
		}
	}



	/**
	 * Used when the video phase cannot continue: the banners start at index 0 if any exist,
	 * otherwise the sequence ends.
	 */
	private void playNextAd() {
		if (this.bannerAds == null || this.bannerAds.size() <= 0) {

			this.finishAds();
		} else {

			this.setLoadingVisible(true,true);

			this.playBannerAd(0);
		}
	}

	private void finishAds() {
		Logger2.logCaller();
		// The listener hears the finish before the ad views are released and the overlay is
		// hidden.
		if (this.listener != null) {
			this.listener.onFinish();
		}

        // Every ad view in both lists is released, not only the current one. The current ad is
        // released again below and cleared.
        this.releaseAdViews();

        this.adContainer.setVisibility(View.GONE);

        this.fullAdImage.setVisibility(View.GONE);
        this.surfaceContainer.setVisibility(View.GONE);
        stopCountdown();
        if (currentAd != null) {
			currentAd.release();
			currentAd = null;
		}

        // Resetting started lets a later show() run the sequence again; paused is left as it is.
        this.started = false;
        this.bannerShowing = false;
        this.videoFinished = false;
        this.closeEnabled = false;
	}


	private void releaseAdViews() {
		try {
            int i = 0;
            // Release errors are caught for the whole loop, so one failing view stops the release
            // of the views after it.
            if (this.videoAds != null && this.videoAds.size() > 0){
                for (int j = 0; j < videoAds.size(); j++) {
                    this.videoAds.get(j).release();
                }
            }

            if (this.bannerAds != null && this.bannerAds.size() > 0) {
                while(i < this.bannerAds.size()) {
                    this.bannerAds.get(i).release();
                    ++i;
                }
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void startCountdown() {
		this.stopCountdown();
    	// stopCountdown has just cleared countingDown, so once a handler exists this guard lets
    	// the start through.
    	if (this.handler == null || this.countingDown) {
			return;
		}

		// Negative counters are clamped to 0, so both ticks are always sent. A counter already at
		// 0 goes straight to its final state on the first tick.
		if (this.closeCountdown <= 0) {
			this.closeCountdown = 0;
		}

		if (this.remainingSeconds <= 0) {
			this.remainingSeconds = 0;
		}

		if (this.remainingSeconds >= 0) {
			this.handler.sendEmptyMessage(MSG_TICK_SECOND);
		}

		if (this.closeCountdown >= 0) {
			this.handler.sendEmptyMessage(MSG_TICK_CLOSE);
		}

		this.countingDown = true;
	}

	private void stopCountdown() {
    	if (this.handler != null) {
    		// Removes every message and callback on this handler, including the timeout and any
    		// pending start; all other paths that stop counting rely on this.
    		this.handler.removeCallbacksAndMessages(null);
			this.countingDown = false;
		}
	}


	// Public API
	@Override
	public void onPause() {
		Logger2.logCallerMessage("onPause");
		// paused is set only when an ad is actually playing, so onResume restarts only what this
		// method paused.
		if (this.currentAd != null && this.currentAd.isPlaying()) {
			this.paused = true;
			this.currentAd.pause();
		}
		if (this.handler != null) {
			// Pending ticks, the timeout and any start request are dropped; onResume does not post
			// them again.
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		Logger2.logCallerMessage("onResume");

		// Only the current ad resumes here; the countdown restarts only through a later ad-end or
		// banner-state callback.
		if (this.paused) {
			this.paused = false;
			if (this.currentAd != null) {
				this.currentAd.play();
			}
		}
	}

	@Override
	public void show() {

		// A second call while the sequence runs does nothing; finishAds resets started.
		if (this.started) {
			return;
		}

		Logger2.logCallerMessage(System.currentTimeMillis()+"start");

		if (this.handler != null) {
            // Posting to the overlay view runs the runnable after the current work on the UI
            // thread, once this method has returned.
            this.adContainer.post(new StartAdRunnable(this));
		}

		if (this.listener != null) {
			this.listener.onStart();
		}

		this.adContainer.setVisibility(View.VISIBLE);
		// Close time and total duration must be read before updateCloseText, which compares
		// against totalDuration.
		this.readCloseTime();
		this.computeTotalDuration();

		this.updateCloseText();
        this.setLoadingVisible(true, true);

		this.updateIcons();

        // started is set before the first ad plays, so its end callback is not treated as a
        // premature one.
        this.started = true;
		this.playVideoAd(0);


	}

	/**
	 * Requires the handler to exist; the timeout ends the whole sequence through finishAds unless
	 * an ad-end callback or a countdown stop removes it first.
	 */
	final void scheduleTimeout() {
		this.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
	}


	@Override
	public void setLandscape(boolean full, boolean rotate) {
		fullScreen = full;

		if (full) {
            this.fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_small);
            if (this.currentBannerAd != null) {
				this.currentBannerAd.enterFullScreen(surfaceContainer);
			}
		} else {
            this.fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
            if (this.currentBannerAd != null) {
				this.currentBannerAd.exitFullScreen(surfaceContainer);
			}
		}

		ViewGroup.LayoutParams adContainerLayoutParams = this.adContainer.getLayoutParams();
		if (full) {
			// In fullscreen the larger of the two full-screen dimensions becomes the width: maxW
			// 1080 and maxH 1920 give width 1920 and height 1080.
			adContainerLayoutParams.height = Math.min(videoSize.maxW, videoSize.maxH);
			adContainerLayoutParams.width = Math.max(videoSize.maxW, videoSize.maxH);
		} else {
			adContainerLayoutParams.height = videoSize.minH;
			adContainerLayoutParams.width = videoSize.minW;
		}

		this.adContainer.setLayoutParams(adContainerLayoutParams);

		// The overlay is rotated 90 degrees only for fullscreen with rotation requested. Otherwise
		// a positive rotation is reset to 0.
		if (full && rotate) {
			this.adContainer.setRotation(90);
		} else {
			if (this.adContainer.getRotation() != 0 && this.adContainer.getRotation() > 0) {
				this.adContainer.setRotation(0);
			}
		}
	}



	@Override
	public boolean isShowing() {
		// Reports whether show() has started a sequence that has not yet finished.
		return this.started;
	}
	

	@Override
	public void release() {
		// Frees all ad views and drops the entity list and settings; a later show() would find no
		// ads to play.
		this.releaseAdViews();
		
		if (this.videoAds != null) this.videoAds.clear();
		
		if (this.bannerAds != null) this.bannerAds.clear();
		
		if (this.currentVideoAd != null) {
			this.currentVideoAd.release();
			this.currentVideoAd = null;
		}
		
		if (this.currentBannerAd != null) {
			this.currentBannerAd.release();
			this.currentBannerAd = null;
		}
		
		if (this.handler != null) this.handler.removeCallbacksAndMessages(null);

		if (this.adEntities != null) {
			this.adEntities.clear();
			this.adEntities = null;
		}
		
		this.adSettings = null;
	}

	@Override
	public void setListener(AdStateListener listener) {
		this.listener = listener;
	}
	
	public void setViewClickCallback(AdViewClickCallback callback) {
		this.viewClickCallback = callback;
	}
	
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
        Logger2.logCaller();
		// Taps on the ad surface, the full image or the detail link open the current ad. Type-3
		// ads with a callback go to the callback with an empty string, and everything else goes to
		// the shared click handler.
		if (id == R.id.fl_surface_container || id == R.id.iv_ad_full || id == R.id.tv_detail) {
			Logger2.info("AdDebug", "PrivetixPlayVideoAdController.onClick called and mCurrentEntity == " + this.currentEntity);
			if (this.currentEntity != null) {
				Logger2.info("AdDebug", "PrivetixPlayVideoAdController.onClick mCurrentEntity.getAdType() == " + this.currentEntity.getAdType());
				Logger2.info("AdDebug", "PrivetixPlayVideoAdController.onClick viewClickCallback == " + this.viewClickCallback);
				if (this.currentEntity.getAdType() == 3 && viewClickCallback != null) {
					this.viewClickCallback.onAdClicked("");
				} else {
					AdClickHandler.handleClick(this.context, this.currentEntity, this.sourceTag, this.viewClickCallback);
				}
			}

		} else if (id == R.id.btn_back) {
			// The callback receives the fullscreen state from before the back press; the banner
			// then leaves fullscreen, but the overlay's size and rotation stay as they are.
			if (this.viewClickCallback != null) {

				this.viewClickCallback.onBackClicked(fullScreen);
			}
			if (fullScreen == true) {
                fullScreen = false;
                this.fullScreenImage.setImageResource(R.drawable.player_front_ad_switch_full);
                if (this.currentBannerAd != null) {
					this.currentBannerAd.exitFullScreen(this.surfaceContainer);
				}
			}
		} else if (id == R.id.iv_ad_sound) {
	
			// The current volume is saved before muting, so the next tap restores that level.
			if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
				savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                setSoundEnabled(false);
				if (this.viewClickCallback != null) {
					this.viewClickCallback.onVolumeChanged(false);
				}
			} else {
                setSoundEnabled(true);
				if (this.viewClickCallback != null) {
					this.viewClickCallback.onVolumeChanged(true);
				}
			}
			
		} else if (id == R.id.tv_no_ad) {
			if (viewClickCallback != null) viewClickCallback.onNoAdClicked();
			
		} else if (id == R.id.tv_close_ad) {
			// Close works only after the close countdown has reached its end.
			if (closeEnabled == true) {
                finishAds();
			}

		} else if (id == R.id.iv_full_screen_img) {
			if (this.viewClickCallback != null) {

				this.viewClickCallback.onFullScreenToggle(fullScreen);
			}
		}
	}

    /**
     * onStart fires from show(). onBannerEvent fires on every banner state change. onFinish fires
     * from finishAds and also when the remaining-time countdown reaches 0, so it can be called
     * twice for one run.
     */
    public interface AdStateListener {
        void onStart();
        void onBannerEvent();
        void onFinish();
    }
}
