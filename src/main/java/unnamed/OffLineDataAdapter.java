/*
 * Binds a list of DownloadTask rows into a RecyclerView, drawing each row's size label, progress
 * bar and action icon from the task's integer state and the adapter-wide edit mode, and turns taps
 * into download control, playback or deletion. Video details are looked up lazily:
 * onBindViewHolder checks a synchronized in-memory map, and on a miss a two-thread executor reads
 * the local data store and, failing that, loads the detail remotely before posting to the UI
 * thread to fill the thumbnail and view tags. onClick reads the task and detail back from those
 * tags, so a row must be bound before a tap on it can be handled. Actions that change a task
 * locally set its state to 1 and call notifyDataSetChanged, so the row is redrawn by the same
 * binding code.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.download.R;
import com.privetix.download.download.DownloadServiceManager;
import com.privetix.download.view.activity.OffLineDataActivity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.renbelia.android.core.job.func.FuncTrace;
import com.welretra.network.download.video.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OffLineDataAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private static final String TAG = "OffLineDataAdatpter";
	private Context context;
	private List<DownloadTask> downloadTasks;
	/**
	 * Keyed by task id, it is read on the UI thread and written from executor and callback
	 * threads, so every access goes through the synchronized helpers below.
	 */
	private HashMap<String, VideoDetailInfo> videoInfoCache;
	/**
	 * Two worker threads for the detail lookups started from onBindViewHolder; release() shuts it
	 * down and clears the field.
	 */
	private ExecutorService executor;
	/**
	 * When on, every state shows the delete icon and the delete-all bar appears on the last row;
	 * it changes only through setEditMode, which redraws all rows.
	 */
	private boolean editMode;
	/**
	 * Divisor for byte counts in size labels, e.g. 5,242,880 bytes / 1,048,576 = 5.0 before
	 * formatting.
	 */
	private static final float BYTES_PER_MB = 1024 * 1024;
	/**
	 * Invoked when the delete-all icon on the last row is tapped.
	 */
	private OnDeleteAllListener listener;

	/**
	 * Keeps the caller's list by reference, so clearTasks and removeTask change that same list.
	 */
	public OffLineDataAdapter(Context context, List<DownloadTask> downloadTasks, OnDeleteAllListener listener) {
		this.context = context;
		this.downloadTasks = downloadTasks;
		this.listener = listener;
		videoInfoCache = new HashMap<>();
		initExecutor();
	}

	private void initExecutor() {
		executor = Executors.newFixedThreadPool(2);
	}

	/**
	 * The three synchronized helpers share the adapter's monitor, so a lookup on the UI thread
	 * never runs in the middle of a put from a worker thread.
	 */
	private synchronized boolean hasVideoInfo(String taskId) {
		return videoInfoCache.containsKey(taskId);
	}

	private synchronized VideoDetailInfo getVideoInfo(String taskId) {
		return videoInfoCache.get(taskId);
	}

	private synchronized void putVideoInfo(String taskId, VideoDetailInfo videoInfo) {
		videoInfoCache.put(taskId, videoInfo);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ItemViewHolder(viewGroup);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) { 
		// onCreateViewHolder only ever returns ItemViewHolder, so this cast holds for every row.
		ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
		final DownloadTask downloadTask = downloadTasks.get(position);
		// These tags carry the task to onClick, and the root tag is also what the async callbacks
		// compare against to tell whether the holder has been reused for another task.
		itemViewHolder.actionButton.setTag(R.id.offline_download_imagebutton_tag_download_task, downloadTask);
		itemViewHolder.rootLayout.setTag(R.id.offline_download_layout_item_root_tag_download_task, downloadTask);
		itemViewHolder.actionButton.setOnClickListener(this);
		itemViewHolder.rootLayout.setOnClickListener(this);
		final ItemViewHolder innerItemHolder = itemViewHolder;
		double progress = downloadTask.getDownloadedSize();
		double fileSize = downloadTask.getTrafficSpeed();
		// Truncated percent of downloaded over getTrafficSpeed, e.g. 2,621,440 of 5,242,880 gives
		// 0.5 * 100 = 50.
		int progressInt = (int) (progress / fileSize * 100);
		String progressLable = NumberFormatUtils.formatOneDecimal(String.valueOf(progress / BYTES_PER_MB));
		String fileSizeLable = NumberFormatUtils.formatOneDecimal(String.valueOf(fileSize / BYTES_PER_MB));
		// 用户已下载该视频
		Logger2.logCallerMessage("downloadTask status:" + downloadTask.getState());
		// Each state branch sets visibility, the progress drawable, the size label and the action
		// icon; a state outside these five leaves the reused views as the previous binding left
		// them.
		if (downloadTask.getState() == 16) {
			itemViewHolder.nameView.setSingleLine(false);
			itemViewHolder.nameView.setLines(2);
			itemViewHolder.progressBar.setVisibility(View.GONE);
			itemViewHolder.progressTextView.setVisibility(View.GONE);
			// Bounds are saved before the progress drawable is swapped and applied to the new one,
			// so the replacement keeps the bar's current size.
			Rect bounds = itemViewHolder.progressBar.getProgressDrawable().getBounds();
			itemViewHolder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_progress_horizontal));
			itemViewHolder.progressBar.getProgressDrawable().setBounds(bounds);
			// State 16 shows only the total size with the 完成 label, hides the bar and percent
			// text, and shows the icon.
			itemViewHolder.sizeView.setText(fileSizeLable + "M  完成");
			itemViewHolder.sizeView.setTextColor(0xff999999);
			itemViewHolder.iconView.setVisibility(View.VISIBLE);

			if (editMode) {
				itemViewHolder.actionButton.setVisibility(View.VISIBLE);
				itemViewHolder.actionButton.setClickable(true);
				itemViewHolder.actionButton.setImageResource(R.drawable.download_delete);
			} else {
				// Outside edit mode the button gets a transparent color and stops taking clicks,
				// so a tap on it for this row does not reach onClick.
				itemViewHolder.actionButton.setImageResource(R.color.zone_ctrans);
				itemViewHolder.actionButton.setClickable(false);
			}
		} else if (downloadTask.getState() == 32) {
			itemViewHolder.iconView.setVisibility(View.GONE);
			itemViewHolder.nameView.setLines(2);
			itemViewHolder.progressBar.setVisibility(View.VISIBLE);
			itemViewHolder.progressTextView.setVisibility(View.GONE);
			Rect bounds = itemViewHolder.progressBar.getProgressDrawable().getBounds();
			itemViewHolder.progressBar.setProgressDrawable(
					context.getResources().getDrawable(R.drawable.download_progress_error_horizontal));
			itemViewHolder.progressBar.getProgressDrawable().setBounds(bounds);
			// Shows downloaded/total with 下载出错 in red over the error drawable; the retry icon
			// leads to the state-32 path in onClick.
			itemViewHolder.sizeView.setText(progressLable + "M/" + fileSizeLable + "M 下载出错");
			itemViewHolder.sizeView.setTextColor(0xffe53935);

			if (editMode) {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_delete);
			} else {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_retry);
			}
		} else if (downloadTask.getState() == 4 || downloadTask.getState() == 8) {
			itemViewHolder.iconView.setVisibility(View.GONE);
			itemViewHolder.nameView.setLines(2);
			itemViewHolder.progressBar.setVisibility(View.VISIBLE);
			itemViewHolder.progressTextView.setVisibility(View.VISIBLE);
			Rect bounds = itemViewHolder.progressBar.getProgressDrawable().getBounds();
			itemViewHolder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_progress_horizontal));
			itemViewHolder.progressBar.getProgressDrawable().setBounds(bounds);
			itemViewHolder.sizeView.setText(progressLable + "M/" + fileSizeLable + "M 暂停");
			itemViewHolder.sizeView.setTextColor(0xff999999);
			if (editMode) {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_delete);
			} else {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_start);
			}
		} else if (downloadTask.getState() == 1) {
			itemViewHolder.iconView.setVisibility(View.GONE);
			itemViewHolder.nameView.setLines(2);
			itemViewHolder.progressBar.setVisibility(View.VISIBLE);
			itemViewHolder.progressTextView.setVisibility(View.VISIBLE);
			Rect bounds = itemViewHolder.progressBar.getProgressDrawable().getBounds();
			itemViewHolder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_progress_horizontal));
			itemViewHolder.progressBar.getProgressDrawable().setBounds(bounds);
			itemViewHolder.sizeView.setText(progressLable + "M/" + fileSizeLable + "M 等待");
			itemViewHolder.sizeView.setTextColor(0xff999999);
			if (editMode) {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_delete);
			} else {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_waiting);
			}
		} else if (downloadTask.getState() == 2) {
			itemViewHolder.iconView.setVisibility(View.GONE);
			itemViewHolder.nameView.setLines(2);
			itemViewHolder.progressBar.setVisibility(View.VISIBLE);
			itemViewHolder.progressTextView.setVisibility(View.VISIBLE);
			Rect bounds = itemViewHolder.progressBar.getProgressDrawable().getBounds();
			itemViewHolder.progressBar
					.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_progress_horizontal));
			itemViewHolder.progressBar.getProgressDrawable().setBounds(bounds);
			itemViewHolder.sizeView.setText(progressLable + "M/" + fileSizeLable + "M 下载中");
			itemViewHolder.sizeView.setTextColor(0xff999999);
			if (editMode) {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_delete);
			} else {
				itemViewHolder.actionButton.setImageResource(R.drawable.download_pause);
			}
		}
		
		// The delete-all bar appears only on the last row while editing; the listener is cleared
		// otherwise so a reused holder cannot fire it.
		if(editMode && position == downloadTasks.size() - 1){
			itemViewHolder.deleteAllLayout.setVisibility(View.VISIBLE);
			itemViewHolder.deleteView.setOnClickListener(this);
		} else {
			itemViewHolder.deleteAllLayout.setVisibility(View.GONE);
			itemViewHolder.deleteView.setOnClickListener(null);
		}

		// On a cache miss the lookup runs off the UI thread; on a hit the detail is applied
		// synchronously in the else branch.
		if (!hasVideoInfo(downloadTask.getTaskId())) {
			executor.submit(new Runnable() {

				@Override
				public void run() {
					long startTime = System.currentTimeMillis();
					// The local store is tried first, and the remote load is made only when it
					// returns null.
					final VideoDetailInfo videoInfo = SkeletonDI.getInstance().getImLocalDataStore()
							.getVideoDetail(2, downloadTask.getTaskId());
					if (videoInfo != null) {
						// Cached before posting, so a later bind takes the synchronous branch even
						// if this row has already scrolled away.
						putVideoInfo(downloadTask.getTaskId(), videoInfo);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								long innerStartTime = System.currentTimeMillis();
								// Holders are reused, so the update applies only if the root still
								// carries this same task object (identity compare); otherwise the
								// result stays only in the cache.
								if (innerItemHolder.rootLayout.getTag(
										R.id.offline_download_layout_item_root_tag_download_task) == downloadTask) {
									// An empty thumbnail URL leaves picView showing whatever it
									// held before.
									if (!TextUtils.isEmpty(videoInfo.getAssetInfo().getVideoBigPic())) {
										SkeletonDI.getInstance().getImageLoader().displayImage(
												videoInfo.getAssetInfo().getVideoBigPic(), innerItemHolder.picView,
												DisplayOptions2.placeholderOptions());
									}
									// Storing the detail on both tags lets onClick play or warn
									// without another lookup.
									innerItemHolder.actionButton.setTag(R.id.offline_download_imagebutton_tag_video_info,
											videoInfo);
									innerItemHolder.rootLayout.setTag(R.id.offline_download_layout_item_root_tag_video_info,
											videoInfo);
								}
								// Reports this runnable's start time and signature to FuncTrace;
								// the other two dispatch calls do the same for their runnables.
								FuncTrace.dispatch(innerStartTime, "method-execution",
										"void com.privetix.download.view.adapter.OffLineDataAdapter$1$1.run()", null,
										this, this, "OffLineDataAdapter$1$1.java:211",
										"execution(void com.privetix.download.view.adapter.OffLineDataAdapter$1$1.run())",
										"run", null);

							}
						});
					} else {
						// Remote path: the result is saved to the local store and the cache, then
						// applied with the same reused-holder check; on failure nothing is cached,
						// so the next bind of this task tries again.
						fetchVideoInfoSilently(context, downloadTask.getTaskId(), new VideoInfoListener() {
							@Override
							public void onVideoInfoLoaded(final VideoDetailInfo videoInfo) {
								SkeletonDI.getInstance().getImLocalDataStore().saveVideoDetail(2, videoInfo);
								putVideoInfo(downloadTask.getTaskId(), videoInfo);
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										long innerStartTime = System.currentTimeMillis();
										if (innerItemHolder.rootLayout.getTag(
												R.id.offline_download_layout_item_root_tag_download_task) == downloadTask) {
											if (!TextUtils.isEmpty(videoInfo.getAssetInfo().getVideoBigPic())) {
												SkeletonDI.getInstance().getImageLoader().displayImage(
														videoInfo.getAssetInfo().getVideoBigPic(), innerItemHolder.picView,
														DisplayOptions2.placeholderOptions());
											}
											innerItemHolder.actionButton.setTag(R.id.offline_download_imagebutton_tag_video_info,
													videoInfo);
											innerItemHolder.rootLayout.setTag(R.id.offline_download_layout_item_root_tag_video_info,
													videoInfo);
										}
										FuncTrace.dispatch(innerStartTime, "method-execution",
												"void com.privetix.download.view.adapter.OffLineDataAdapter$1$2$1.run()",
												null, this, this, "OffLineDataAdapter$1$2$1.java:229",
												"execution(void com.privetix.download.view.adapter.OffLineDataAdapter$1$2$1.run())",
												"run", null);
									}
								});
							}
						});
					}
					FuncTrace.dispatch(startTime, "method-execution",
							"void com.privetix.download.view.adapter.OffLineDataAdapter$1.run()", null, this, this,
							"OffLineDataAdapter$1.java:234",
							"execution(void com.privetix.download.view.adapter.OffLineDataAdapter$1.run())", "run", null);
				}
			});
		} else {
			// Cached branch, applied on the spot; unlike the async path it passes the thumbnail
			// URL on without the empty check.
			VideoDetailInfo videoDetailInfo = getVideoInfo(downloadTask.getTaskId());
			SkeletonDI.getInstance().getImageLoader().displayImage(videoDetailInfo.getAssetInfo().getVideoBigPic(),
					itemViewHolder.picView, DisplayOptions2.placeholderOptions());
			itemViewHolder.actionButton.setTag(R.id.offline_download_imagebutton_tag_video_info, videoDetailInfo);
			itemViewHolder.rootLayout.setTag(R.id.offline_download_layout_item_root_tag_video_info, videoDetailInfo);
		}

		// The hide below overrides the VISIBLE set in the state branches, so the percent text
		// stays hidden after every bind.
		itemViewHolder.progressTextView.setText(progressInt + "%");
		// 默认进度条不显示百分比
		itemViewHolder.progressTextView.setVisibility(View.GONE);
		// set a different value first so the progress drawable gets refreshed
		itemViewHolder.progressBar.setProgress(progressInt + 1);
		itemViewHolder.progressBar.setProgress(progressInt);
		// The name line shows the task URL.
		itemViewHolder.nameView.setText(downloadTask.getUrl());
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return null != downloadTasks ? downloadTasks.size() : 0;
	}

	/**
	 * Inner rather than static so it can inflate with the adapter's context; each row view is
	 * looked up once here and reused on every bind.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public TextView sizeView;
		public TextView progressTextView;
		public ImageView picView;
		public ProgressBar progressBar;
		public ImageView actionButton;
		public RelativeLayout rootLayout;
		public ImageView iconView;
		public ImageView deleteView;
		public RelativeLayout deleteAllLayout;

		public ItemViewHolder(ViewGroup viewGroup) {
			// attachToRoot is false because RecyclerView attaches the row view itself.
			super(LayoutInflater.from(context).inflate(R.layout.listview_item_offline_data, viewGroup, false));
			this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
			this.sizeView = (TextView) itemView.findViewById(R.id.tv_size);
			this.progressTextView = (TextView) itemView.findViewById(R.id.tv_download_progress);
			this.picView = (ImageView) itemView.findViewById(R.id.iv_pic);
			this.progressBar = (ProgressBar) itemView.findViewById(R.id.pb_download_progress);
			this.actionButton = (ImageView) itemView.findViewById(R.id.imagebutton);
			this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
			this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			this.deleteView = (ImageView) itemView.findViewById(R.id.img_offlinedata_del);
			this.deleteAllLayout = (RelativeLayout) itemView.findViewById(R.id.rl_delete_all);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves three view ids, and the task is read from the tags set in
		// onBindViewHolder.
		int id = v.getId();
		if (id == R.id.imagebutton) {// 操作按钮
			final DownloadTask downloadTask = (DownloadTask) v.getTag(R.id.offline_download_imagebutton_tag_download_task);
			// When the task names a file that is no longer on disk, only a toast is shown and the
			// tap does nothing else, in either mode.
			if (!TextUtils.isEmpty(downloadTask.getFileName())) {
				File file = new File(downloadTask.getFileName());
				if (!file.exists() && !file.isFile()) {
					showFileDeletedToast(downloadTask);
					return;
				}
			}

			Logger2.logCallerMessage("downloadTask status:" + downloadTask.getState());
			// Outside edit mode the action depends on state; in edit mode the tap deletes, which
			// needs context to be an OffLineDataActivity.
			if (!editMode) {

				if (downloadTask.getState() == 16) {
					// 打开下载视频
					final VideoDetailInfo videoDetailInfo = (com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo) v
							.getTag(R.id.offline_download_imagebutton_tag_video_info);
					openDownloadedVideo(downloadTask, videoDetailInfo);
				} else if (downloadTask.getState() == 32) {
					// Retry needs a network; on Wi-Fi it resumes at once, otherwise it warns with
					// the video size, fetching the detail behind a loading dialog when neither the
					// tag nor the local store has it.
					if (!NetworkUtils2.isNetworkAvailable(context)) {
						ToastUtils.showToast(context, context.getString(R.string.no_network));
						return;
					} else {
						VideoDetailInfo videoInfo = (VideoDetailInfo) v
								.getTag(R.id.offline_download_imagebutton_tag_video_info);
						if (null == videoInfo) {
							videoInfo = SkeletonDI.getInstance().getImLocalDataStore()
									.getVideoDetail(2, downloadTask.getTaskId());
						}

						if (NetworkUtils2.isWifi(context)) {
							resumeDownload(downloadTask);
						} else {
							if (null != videoInfo) {
								showWifiWarningDialog(context, videoInfo, downloadTask);
							} else {
								fetchVideoInfo(context, downloadTask.getTaskId(), new VideoInfoListener() {
									@Override
									public void onVideoInfoLoaded(VideoDetailInfo videoInfo) {
										showWifiWarningDialog(context, videoInfo, downloadTask);
									}
								});
							}
						}
					}
					// 重新下载该视频
				} else if (downloadTask.getState() == 4 || downloadTask.getState() == 8) {
					if (!NetworkUtils2.isNetworkAvailable(context)) {
						ToastUtils.showToast(context, context.getString(R.string.no_network));
						return;
					} else {
						// 重启正在下载该视频
						VideoDetailInfo videoInfo = (VideoDetailInfo) v
								.getTag(R.id.offline_download_imagebutton_tag_video_info);
						if (null == videoInfo) {
							videoInfo = SkeletonDI.getInstance().getImLocalDataStore()
									.getVideoDetail(2, downloadTask.getTaskId());
						}
						// Same flow as the error case, but a Wi-Fi tap goes through
						// restartDownload.
						if (NetworkUtils2.isWifi(context)) {
							restartDownload(downloadTask);
						} else {
							if (null != videoInfo) {
								showWifiWarningDialog(context, videoInfo, downloadTask);
							} else {
								fetchVideoInfo(context, downloadTask.getTaskId(), new VideoInfoListener() {
									@Override
									public void onVideoInfoLoaded(VideoDetailInfo videoInfo) {
										showWifiWarningDialog(context, videoInfo, downloadTask);
									}
								});
							}
						}
					}
				} else if (downloadTask.getState() == 1) {

				} else if (downloadTask.getState() == 2) {

					// Pausing does not touch the task's state here, so the row changes only once
					// the state changes and the list is redrawn.
					DownloadServiceManager.getInstance().pauseDownload(downloadTask, null);
				}
			} else {
				// 条目的删除操作
				((OffLineDataActivity) context).deleteTask(downloadTask);
			}

		} else if (id == R.id.rl_item_root) {// 播放视频
			// A row tap plays only state-16 tasks outside edit mode; other taps on the row are
			// ignored.
			DownloadTask downloadTask1 = (DownloadTask) v
					.getTag(R.id.offline_download_layout_item_root_tag_download_task);
			if (!TextUtils.isEmpty(downloadTask1.getFileName())) {
				File file = new File(downloadTask1.getFileName());
				if (!file.exists() && !file.isFile()) {
					showFileDeletedToast(downloadTask1);
					return;
				}
			}
			if (!editMode && downloadTask1.getState() == 16) {
				// 打开下载视频
				final VideoDetailInfo videoDetailInfo = (com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo) v
						.getTag(R.id.offline_download_layout_item_root_tag_video_info);
				openDownloadedVideo(downloadTask1, videoDetailInfo);
			}
		} else if (id == R.id.img_offlinedata_del) {// 删除所有
			// Asks the listener to delete everything; the adapter's list is not changed here.
			listener.onDeleteAll();
		}

	}

	/**
	 * The toast appears only for a non-null task.
	 */
	private void showFileDeletedToast(DownloadTask downloadTask) {
		if (downloadTask != null) {
			ToastUtils.showToastWithDuration(context, "文件已被删除", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Falls back from the tag to the local store, then to a remote fetch whose result is stored
	 * locally and cached before the player opens with the task's file path.
	 */
	private void openDownloadedVideo(final DownloadTask downloadTask, VideoDetailInfo videoDetailInfo) {
		if (null == videoDetailInfo) {
			videoDetailInfo = SkeletonDI.getInstance().getImLocalDataStore().getVideoDetail(2,
					downloadTask.getTaskId());
		}

		String localFilePath = downloadTask.getFileName();
		if (null != videoDetailInfo) {
			playVideo(videoDetailInfo, localFilePath);
		} else {
			fetchVideoInfo(context, downloadTask.getTaskId(), new VideoInfoListener() {
				@Override
				public void onVideoInfoLoaded(final VideoDetailInfo videoInfo) {
					SkeletonDI.getInstance().getImLocalDataStore().saveVideoDetail(2, videoInfo);
					putVideoInfo(downloadTask.getTaskId(), videoInfo);
					playVideo(videoInfo, downloadTask.getFileName());
				}
			});
		}
	}

	/**
	 * Shows a loading dialog for the remote load and dismisses it on both outcomes; on failure a
	 * toast is shown and the listener is not called, so the caller's follow-up action does not
	 * run.
	 */
	private void fetchVideoInfo(Context context, final String taskId, final VideoInfoListener videoInfoListener) {
		SkeletonDI.getInstance().getLoadingDialog().show(context, "获取视频信息中...");
		SkeletonDI.getInstance().getAppModule().loadVideoDetail(
				taskId, new VideoDetailCallback() {

					@Override
					public void onSuccess(VideoDetailInfo videoInfo) {
						SkeletonDI.getInstance().getLoadingDialog().dismiss();
						if (null != videoInfoListener) {
							videoInfoListener.onVideoInfoLoaded(videoInfo);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						SkeletonDI.getInstance().getLoadingDialog().dismiss();
						SkeletonDI.getInstance().getToastManager().show("获取视频信息失败");
					}
				});
	}

	/**
	 * Same remote load without dialog or toast, used from background binding; failures are
	 * dropped.
	 */
	private void fetchVideoInfoSilently(Context context, final String taskId, final VideoInfoListener videoInfoListener) {
		SkeletonDI.getInstance().getAppModule().loadVideoDetail(
				taskId, new VideoDetailCallback() {

					@Override
					public void onSuccess(VideoDetailInfo videoInfo) {
						if (null != videoInfoListener) {
							videoInfoListener.onVideoInfoLoaded(videoInfo);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
					}
				});
	}

	/**
	 * Hands the detail and local path to the app module to open the player.
	 */
	private void playVideo(VideoDetailInfo videoInfo, String localFilePath) {
		SkeletonDI.getInstance().getAppModule().openVideoPlayer(context, videoInfo, localFilePath);
	}

	/**
	 * Updates the given row views directly instead of redrawing the list; the task's state is not
	 * changed here.
	 */
	private void retryDownloadWithUi(DownloadTask downloadTask, TextView sizeView, ImageView actionButton) {
		DownloadServiceManager.getInstance().resumeDownload(downloadTask, null);
		setWaitingState(downloadTask, sizeView, actionButton);
	}

	/**
	 * Asks the service to resume, then marks the task waiting and redraws.
	 */
	private void restartDownload(DownloadTask downloadTask) {
		DownloadServiceManager.getInstance().resumeDownload(downloadTask, null);
		setTaskWaiting(downloadTask);
	}

	private void resumeDownloadWithUi(DownloadTask downloadTask, TextView sizeView, ImageView actionButton) {
		DownloadServiceManager.getInstance().retryDownload(downloadTask);
		setWaitingState(downloadTask, sizeView, actionButton);
	}

	/**
	 * Passes the task to the service's retryDownload, then marks it waiting and redraws.
	 */
	private void resumeDownload(DownloadTask downloadTask) {
		DownloadServiceManager.getInstance().retryDownload(downloadTask);
		setTaskWaiting(downloadTask);
	}

	/**
	 * Builds the same downloaded/total label as the state-1 branch of onBindViewHolder, but writes
	 * it straight to the passed views.
	 */
	private void setWaitingState(DownloadTask downloadTask, TextView sizeView, ImageView actionButton) {
		double progress = downloadTask.getDownloadedSize();
		double fileSize = downloadTask.getTrafficSpeed();
		String progressLable = NumberFormatUtils.formatOneDecimal(String.valueOf(progress / BYTES_PER_MB));
		String fileSizeLable = NumberFormatUtils.formatOneDecimal(String.valueOf(fileSize / BYTES_PER_MB));
		actionButton.setImageResource(R.drawable.download_waiting);
		sizeView.setText(progressLable + "M/" + fileSizeLable + "M 等待");
	}

	/**
	 * Sets state 1 locally so the redraw takes the state-1 branch with the waiting icon.
	 */
	private void setTaskWaiting(DownloadTask downloadTask) {
		downloadTask.setState(1);
		notifyDataSetChanged();
	}

	/**
	 * Same dialog as showWifiWarningDialog, but confirming a state-32 task updates the passed
	 * views rather than redrawing the list.
	 */
	private void showWifiWarningWithViews(Context context, final TextView sizeView, final ImageView actionButton,
										  VideoDetailInfo videoInfo, final DownloadTask downloadTask) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contentview_download_app, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_hint);
		Button yesButton = (Button) contentView.findViewById(R.id.btn_yes);
		Button noButton = (Button) contentView.findViewById(R.id.btn_no);
		// The size comes from the detail's asset info, so videoInfo must be non-null; the whole
		// text is colored by the span.
		String warningText = "当前不是WI-FI网络, 视频大小为" + CacheDirs.formatSize(videoInfo.getAssetInfo().getFileSize()) + ", 确认下载吗？";
		SpannableString sb = new SpannableString(warningText);
		int color = 0xff5b260f;
		sb.setSpan(new ForegroundColorSpan(color), 0, warningText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
		yesButton.setText("确认");
		final Dialog dialog = new Dialog(context, R.style.exit_dialog);
		dialog.setContentView(contentView);
		// Outside touches do not cancel, so the dialog closes only through yes or no.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State is read when yes is tapped, not when the dialog opened; any other state
				// just dismisses.
				if (downloadTask.getState() == 32) {
					resumeDownloadWithUi(downloadTask, sizeView, actionButton);
				} else if (downloadTask.getState() == 4 || downloadTask.getState() == 8) {
					restartDownload(downloadTask);
				}
				dialog.dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Attributes are applied before show so the window wraps its content.
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Needs a non-null videoInfo for the size text; confirming resumes or restarts by current
	 * state, and both paths redraw through setTaskWaiting.
	 */
	private void showWifiWarningDialog(Context context, VideoDetailInfo videoInfo, final DownloadTask downloadTask) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contentview_download_app, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_hint);
		Button yesButton = (Button) contentView.findViewById(R.id.btn_yes);
		Button noButton = (Button) contentView.findViewById(R.id.btn_no);
		String warningText = "当前不是WI-FI网络, 视频大小为" + CacheDirs.formatSize(videoInfo.getAssetInfo().getFileSize()) + ", 确认下载吗？";
		SpannableString sb = new SpannableString(warningText);
		int color = 0xff5b260f;
		sb.setSpan(new ForegroundColorSpan(color), 0, warningText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
		yesButton.setText("确认");
		final Dialog dialog = new Dialog(context, R.style.exit_dialog);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloadTask.getState() == 32) {
					resumeDownload(downloadTask);
				} else if (downloadTask.getState() == 4 || downloadTask.getState() == 8) {
					restartDownload(downloadTask);
				}
				dialog.dismiss();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Empties the caller's list and redraws; the video detail cache is kept.
	 */
	public void clearTasks() {
		downloadTasks.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to the task and redraws every row.
	 */
	public void removeTask(DownloadTask downloadTask) {
		downloadTasks.remove(downloadTask);
		notifyDataSetChanged();
	}

	/**
	 * Redraws all rows so icons and the delete-all bar follow the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * A second call finds the field null and returns; this must come after rows stop binding,
	 * since a bind with a cache miss submits to this executor. Lookups already submitted still run
	 * and may post to the UI.
	 */
	public void release() {
		if (null != executor) {
			executor.shutdown();
			executor = null;
		}
	}

	public interface DownloadTaskListener {
		void onTaskSelected(DownloadTask downloadTask);
	}

	/**
	 * Receives a loaded detail from fetchVideoInfo or fetchVideoInfoSilently; it is not called
	 * when the load fails.
	 */
	public interface VideoInfoListener {
		void onVideoInfoLoaded(VideoDetailInfo videoDetailInfo);
	}

	/**
	 * Supplied in the constructor and called from the delete-all icon on the last row in edit
	 * mode.
	 */
	public interface OnDeleteAllListener {
		void onDeleteAll();
	}

}
