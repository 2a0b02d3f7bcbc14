/*
 * Hosts a draggable video-detail screen for one dynamic item, identified by the `did` extra in the
 * intent. `onCreate` wires the layout's player fragment and drag container, then asks
 * `DynamicVideoPresenter` to fetch the item. The presenter calls back into the view methods, which
 * store the entity in `VideoDetailStore` and the `DynamicVideoTracker` singleton and drive the
 * fragment. Drag callbacks scale the container and post delayed finishing tasks. `onPause`,
 * `onResume` and `onNewIntent` share the `needReload` flag to decide when to resume playback.
 */
package com.privetix.videodetail.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicAdEntity;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;
import com.privetix.videodetail.R;
import com.privetix.videodetail.view.fragment.DynamicPlayFragment;
import com.privetix.videodetail.view.widget.PlayerDraggableView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlogStatusEvent;
import unnamed.CommentCallback2;
import unnamed.CommentInputView;
import unnamed.DanmakuStateListener;
import unnamed.DynamicListView4;
import unnamed.PullDownFinishTask;
import unnamed.SwipeFinishTask;
import unnamed.DynamicVideoPresenter;
import unnamed.DynamicVideoTracker;
import unnamed.EventBusHelper;
import unnamed.EventReporter;
import unnamed.ForwardAppendView;
import unnamed.KeyboardListener;
import unnamed.OrderStatsManager;
import unnamed.SkeletonDI;
import unnamed.VideoDetailStore;
import unnamed.VideoPlayDurationTracker;
import unnamed.VideoQsReporter;

public class DynamicPlayerActivity extends BaseActivity implements DynamicListView4, ForwardAppendView,
		DanmakuStateListener {

	private static final String TAG = "vivid_PlayerActivity";
	/**
	 * Back presses at least 2000 ms after the last handled one close the player; a press inside
	 * that window falls through to `super.onKeyDown`.
	 */
	private static final long BACK_PRESS_INTERVAL = 2000;

	/**
	 * `createIntentWithEntity` sets the URL and did extras; `EXTRA_DYNAMIC_ENTITY` is only read by
	 * `refreshIfChanged`.
	 */
	public static final String EXTRA_DYNAMIC_ENTITY = "dynamic_entity";
	public static final String EXTRA_DYNAMIC_URL = "dynamic_url";
	public static final String EXTRA_DID = "did";

	private PlayerDraggableView draggableView;
	private FrameLayout containerView;
	private FrameLayout keyboardContainer;
	private CommentInputView commentInput;

	private RelativeLayout rootView;
	private DynamicPlayFragment playFragment = null;

	private DynamicVideoPresenter dynamicPresenter;

	private VideoDetailStore dataManager = null;

	private long lastBackPressTime;
	/**
	 * Starts true. `onPause` clears it, and `onResume` toggles playback only when it is false and
	 * a video URL is stored, then sets it back to true. `onNewIntent` sets it true, so the resume
	 * that follows a new intent skips the toggle.
	 */
	private boolean needReload = true;

	@Override protected boolean isShowActionBar() {
		return false;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_player);
		// Registered before any view setup; `onDestroy` unregisters. `initViews` must run before
		// `initData` because `loadUrl` uses `playFragment`.
		EventBusHelper.register(this);
		VideoQsReporter.init(SkeletonDI.getInstance().getAppContext());
		initViews();
		initData();
	}

	public void setFullScreenFlag(boolean isFull) {
		if (isFull) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void initViews() {
		// The fragment comes from the layout, so it exists right after `setContentView`. Most
		// methods below use `playFragment` without a null check.
		playFragment = (DynamicPlayFragment) getSupportFragmentManager().findFragmentById(R.id.fl_dy_player);
		rootView = (RelativeLayout) findView(R.id.rl_root);
		playFragment.setPresenter(this);
		draggableView = (PlayerDraggableView) findViewById(R.id.view_drage);
		keyboardContainer = (FrameLayout) findView(R.id.fl_keyboard_container);
		containerView = (FrameLayout) findViewById(R.id.fl_contain);
		if (draggableView.isHidden()) {
			draggableView.show();
		}
		// The activity itself receives the drag callbacks `onShow`, `onHide`, `onReset`,
		// `onProgress`, `onRestore` and `isReady`.
		draggableView.setDraggableListener(this);
	}

	private void initData() {
		dataManager = new VideoDetailStore();
		dynamicPresenter = new DynamicVideoPresenter();
		dynamicPresenter.attachView(getPresenterManager(), this);

		// `url` is only a cover image; `loadUrl` ignores null, so an intent built by
		// `createIntentWithDid` shows no cover from the intent.
		String url = getIntent().getStringExtra(EXTRA_DYNAMIC_URL);
		//动态did
		String did = getIntent().getStringExtra(EXTRA_DID);

		loadUrl(url);
		dataManager.setVideoId(did);
		// A null entity plus the did asks the presenter to fetch by id; `reload` passes the stored
		// entity instead.
		dynamicPresenter.showDynamic(null, did);
	}

	/**
	 * Created lazily inside `keyboardContainer` and hidden at once; later calls return the same
	 * instance. Hiding the keyboard restores the full-screen flag that `appendForwardList` clears.
	 */
	public CommentInputView getCommentInput() {
		if (commentInput == null) {
			commentInput = SkeletonDI.getInstance().getDynamicAction().createCommentInput(keyboardContainer);

			commentInput.hide();
			commentInput.setKeyboardListener(new KeyboardListener() {
				@Override public void onKeyboardShown() {
				}

				@Override public void onKeyboardHidden() {
					setFullScreenFlag(true);
				}
			});
		}
		return commentInput;
	}


	/**
	 * Resizes the player to the card's width and height and shows its cover; a null entity or card
	 * leaves the player unchanged.
	 */
	public void applyCardInfo(BaseDynamicEntity entity) {
		if (entity != null && entity.getCardInfo() != null) {
			playFragment.onVideoSizeChanged(entity.getCardInfo().width, entity.getCardInfo().height);
			playFragment.loadCover(entity.getCardInfo().getPic800fix());
		}
	}

	public void loadUrl(String url) {
		if (url != null) {
			playFragment.loadCover(url);
		}
	}

	/**
	 * Reports the pull-down close when a blog is stored, then finishes through
	 * `PullDownFinishTask` after a 500 ms delay.
	 */
	@Override
	public void onShow() {
		if (dataManager.getBlog() != null) {
			EventReporter.reportDynamicAction(dataManager.getBlog().getDid(), "下拉关闭");
		}
		new Handler().postDelayed(new PullDownFinishTask(this), 500);
	}

	public final void finishWithTransition() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_transparent_exit);
	}

	/**
	 * Only reports the swipe; it does not finish the activity.
	 */
	@Override public void onHide() {
		if (dataManager.getBlog() != null && dataManager.getBlog().getDid() != null) {
			EventReporter.reportDynamicAction(dataManager.getBlog().getDid(), "上半区左滑");
		}
	}

	@Override public void onReset() {
		if (dataManager.getBlog() != null && dataManager.getBlog().getDid() != null) {
			EventReporter.reportDynamicAction(dataManager.getBlog().getDid(), "上半区右滑");
		}
		// Same 500 ms delayed finish as `onShow`, through `SwipeFinishTask`.
		new Handler().postDelayed(new SwipeFinishTask(this), 500);
	}

	public final void closeActivity() {
		this.finish();
	}

	@Override public void onProgress(int elasticity) {
		// The resulting scale equals `translate`/255. Example: elasticity 500 on a 2000 px root
		// gives 0.25*255 = 63.75, cast to 63, so `translate` is 192 and the scale is about 0.753.
		// Zero elasticity keeps the scale at 1.
		int translate = 255 - (int) ((float) elasticity / draggableView.getRootView().getHeight() * 255);
		containerView.setScaleX(1 - (255 - translate - 0f) / 255);
		containerView.setScaleY(1 - (255 - translate - 0f) / 255);
	}

	@Override public void onRestore() {
		containerView.setScaleX(1);
		containerView.setScaleY(1);
		// `Drawable` alpha runs from 0 to 255, so 1 leaves the background almost fully
		// transparent.
		draggableView.getBackground().setAlpha(1);
	}

	@Override public boolean isReady() {
		// True only while the fragment's state view is showing.
		return (playFragment != null) && (playFragment.isStateViewShowing());
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long time = System.currentTimeMillis();
			if (time - lastBackPressTime >= BACK_PRESS_INTERVAL) {
				lastBackPressTime = time;
				closePlayer();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onResume() {
		super.onResume();
		// Runs on every resume: the root is made transparent, full-screen is reapplied, and the
		// stored entity is published to the tracker, which `onPause` resets to null.
		rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
		setFullScreenFlag(true);
		DynamicVideoTracker.getInstance().setEntity(dataManager.getVideoInfo());

		if (!needReload) {
			if (dataManager.getVideoUrl() != null) {
				needReload = true;
				playFragment.togglePlayback();
			}
		}
	}

	@Override protected void onPause() {
		super.onPause();
		// Clearing the tracker entity and `needReload` marks a paused session for the next
		// `onResume`.
		DynamicVideoTracker.getInstance().setEntity((BaseDynamicEntity) null);
		needReload = false;
		playFragment.pausePlayback();
	}

	@Override
	public void showDynamic(BaseDynamicEntity entity) {

		// Stores the entity and prepares the video without starting it; `showDynamicDetail` also
		// resets the tracker index and starts playback.
		DynamicVideoTracker.getInstance().setEntity(entity);
		dataManager.setVideoInfo(entity);
		playFragment.prepareVideo();
	}

	@Override
	public void showDynamicDetail(BaseDynamicEntity entity) {

		DynamicVideoTracker.getInstance().setEntity(entity);
		DynamicVideoTracker.getInstance().resetIndex();
		dataManager.setVideoInfo(entity);
		playFragment.playVideo();
	}

	@Override public void showLoading() {
		playFragment.showLoadingState();
	}

	@Override public void hideLoading() {
		playFragment.hideStateView();
	}

	@Override public void showError() {
		if (playFragment != null && playFragment.getStateView() != null) {
			playFragment.getStateView().showErrorView();
		}
	}

	@Override public void showAd(DynamicAdEntity entity) {
	}

	@Override public void showEmpty() {
		if (playFragment != null) {
			playFragment.getStateView().showEmptyView();
		}
	}

	@Override public VideoDetailStore getStore() {
		return dataManager;
	}

	@Override public void closePlayer() {
		// In landscape it forces portrait and finishes at once; in portrait it animates the drag
		// view down instead.
		DynamicVideoTracker.getInstance().reportNonFullscreenDing("关闭");
		if (playFragment.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			finish();
		} else {
			draggableView.hideToBottom();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only when the activity handles orientation changes itself; otherwise
		// the activity is recreated instead.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			switchFullScreen(true);
		} else {
			switchFullScreen(false);
		}
	}


	@Override
	public void switchFullScreen(boolean isFullScreen) {
		// The tracker index is reset on every switch, in either direction.
		DynamicVideoTracker.getInstance().resetIndex();

		if (isFullScreen) {
			draggableView.setFullScreen(true);
			playFragment.enterFullScreen();
		} else {
			draggableView.setFullScreen(false);
			playFragment.exitFullScreen();
		}
	}

	@Override public void reload() {
		// Re-requests the item using the stored entity and did, unlike the initial fetch, which
		// passes a null entity.
		dynamicPresenter.showDynamic(dataManager.getVideoInfo(), dataManager.getDid());
	}

	@Override public void showToast(String msg) {
		// `msg` is ignored; a fixed message is always shown.
		SkeletonDI.getInstance().getToaster().show("当前不支持观看，请下载星河APP");
	}

	public static Intent createIntentWithDid(Context context, String did) {
		Intent intent = new Intent(context, DynamicPlayerActivity.class);
		intent.putExtra(EXTRA_DID, did);
		return intent;
	}

	/**
	 * Dereferences both the card info and the blog, so the entity must carry both.
	 */
	public static Intent createIntentWithEntity(Context context, BaseDynamicEntity entity) {
		Intent intent = new Intent(context, DynamicPlayerActivity.class);
		intent.putExtra(EXTRA_DYNAMIC_URL, entity.getCardInfo().getPic800fix());
		intent.putExtra(EXTRA_DID, entity.getBlog().getDid());
		return intent;
	}

	@Override protected void onDestroy() {
		VideoQsReporter.release();
		VideoPlayDurationTracker.getInstance().reset();
		DynamicVideoTracker.getInstance().clear();
		playFragment.resetControlBar();
		EventBusHelper.unregister(this);
		// These fields are nulled here, so nothing may call into them after destruction; the
		// global trackers are reset before `super.onDestroy`.
		draggableView = null;
		playFragment = null;
		OrderStatsManager.getInstance().clearCategory();
		super.onDestroy();
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		needReload = true;
		// `setIntent` must come first so `refreshIfChanged` reads the new extras.
		setIntent(intent);
		refreshIfChanged();
	}

	private boolean isLoggedIn() {
		return SkeletonDI.getInstance().getAccountManager().isLoggedIn();
	}

	/**
	 * Prefers the did inside an entity extra, otherwise the did extra, and compares it null-safely
	 * with the stored did. Example: stored "a", new did "b" → the presenter is released, playback
	 * restarted, and `initData` builds a fresh store and presenter. The same did changes nothing
	 * and playback continues.
	 */
	private void refreshIfChanged() {
		BaseDynamicEntity currentEntity = (BaseDynamicEntity) getIntent().getParcelableExtra(EXTRA_DYNAMIC_ENTITY);
		String newDid = getIntent().getStringExtra(EXTRA_DID);
		String currentDid = currentEntity != null ? currentEntity.getBlog().getDid() : newDid;
		if (!TextUtils.equals(currentDid, dataManager.getDid())) {
			dynamicPresenter.release();
			playFragment.restartPlayback();
			initData();
		}
	}

	@Override public void appendForwardList(String did, List<ForwardAppendEntity> appendList) {
		// Does nothing when logged out. The full-screen flag is cleared here and set again when
		// the keyboard hides.
		if (isLoggedIn()) {
			setFullScreenFlag(false);
			CommentCallback2 callback = new CommentCallback2() {
				@Override
				public void onSuccess(CommentReplysEntity entity) {
					SkeletonDI.getInstance().getToaster().show("评论成功");
					// On success the draft is cleared and the input hidden; on failure the server
					// message is shown, or a fixed text when it is empty.
					commentInput.setDraftText("");
					commentInput.hide();
				}

				@Override
				public void onFailure(int errCode, String msg) {
					SkeletonDI.getInstance().getToaster().show(TextUtils.isEmpty(msg) ? "评论失败" : msg);
				}
			};
			// `getCommentInput()` must run before `commentInput.showKeyboard()`, since it creates
			// the field on first use.
			getCommentInput().bindComment(did, appendList, true, callback);
			commentInput.showKeyboard();
		}
	}

	/**
	 * Delivered on the main thread; when the event's did matches the open blog, the player slides
	 * down.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(BlogStatusEvent statusEvent) {
		if (statusEvent.getDid().equals(dataManager.getBlog().getDid())) {
			draggableView.hideToBottom();
		}
	}
}
