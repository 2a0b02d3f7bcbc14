/*
 * Tracks one video playback session from the player's broadcast actions and sends load-time,
 * first-play and buffering statistics. A start-load action stamps the start time, clears the
 * shared QsSessionInfo video and redirect data and resets every per-load flag. The first
 * ready-complete after it fixes loadDuration. A really-play action that follows ready reports
 * first play once and stores the video info in QsSessionInfo. Buffering actions are reported at
 * most once per load, and only once that stored info exists. A user seek suppresses the next
 * buffering action, and further ones for 3 seconds after it.
 */
package com.privetix.videoqspost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privetix.videoqspost.entity.VideoQSInfo;

import unnamed.VideoQsStats;
import unnamed.DebugLog;
import unnamed.QsSessionInfo;
import unnamed.StatisticsReporter2;

public class VideoQSReceiver extends BroadcastReceiver {
    private static final String TAG = VideoQSReceiver.class.getName();
    /**
     * Set by a seek action and cleared by every buffering or ready action, so it blocks only the
     * first buffering action after a seek.
     */
    private boolean seeking;

    /**
     * Limits buffering reports to one per load; start-load clears it.
     */
    private volatile boolean bufferReported = false;
    /**
     * Guards reportFirstPlay so repeated play actions in one load report once.
     */
    private boolean playReported = false;
    /**
     * Lets only the first ready action after a start-load measure loadDuration.
     */
    private boolean waitingReady = true;

    private long playStartTime = 0;
    private long loadStartTime = 0;
    private long loadDuration = 0;

    private boolean readyCompleted = false;

    /**
     * Stays 0 until a seek and is set back to 0 after a buffering report, so seekTimeDiff then
     * equals the current epoch time and easily passes the 3000 ms check.
     */
    private long seekStartTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.info("Action", intent.getAction());
        if ("action_qs_video_being_buffered".equals(intent.getAction())) {
            // 拖动进度条或者挖孔情况下的缓冲事件
            VideoQSInfo info = QsSessionInfo.getInstance().getVideoInfo();
            // 距拖动开始的时长
            long seekTimeDiff = System.currentTimeMillis() - seekStartTime;
            DebugLog.info(TAG, "seekTimeDiff->" + seekTimeDiff);
            // Example: seek at t=10000 sets seeking; buffering at 10500 is skipped and clears
            // seeking; buffering at 12000 gives diff 2000 and is skipped; buffering at 14000 gives
            // 4000 and is reported, provided first play already stored info.
            if (!seeking && info != null && !bufferReported && seekTimeDiff > 3000) {
                // Only the buffer time comes from this intent; URL, id, definition and address
                // come from the info saved at first play.
                VideoQSInfo tmpInfo = (VideoQSInfo) intent.getSerializableExtra("qs_video_info_by_user");
                seekStartTime = 0;
                long bufferTime = tmpInfo != null ? tmpInfo.getBufferTime() : 0;
                // Measured from the latest really-play action, which updates playStartTime every
                // time.
                long playDuration = System.currentTimeMillis() - playStartTime;
                // Set before reporting. Unlike the first-play report, this call passes the flags
                // "0","1" and the real buffer time.
                bufferReported = true;
                // 真实挖孔
                StatisticsReporter2.reportPlaybackStats(info.getmVideoURL(), info.getmVideoId(),info.getmDefinition(), playDuration, "0", "1", "mp4", bufferTime, info.getAddr());

            }
            // Cleared whether or not a report was sent.
            seeking = false;
        } else if ("action_qs_video_ready_complete".equals(intent.getAction())) {
            // 视频Prepared事件
            seeking = false;
            // A second ready action in the same load, such as after a seek, leaves loadDuration
            // unchanged.
            if (waitingReady) {
                this.readyCompleted = true;
                loadDuration = System.currentTimeMillis() - loadStartTime;
                waitingReady = false;
            }
        } else if ("action_qs_video_seek_to_by_user".equals(intent.getAction())) {
        	// 拖动进度条开始事件
            seeking = true;
            // Read by the next buffering action to apply the 3000 ms window.
            seekStartTime = System.currentTimeMillis();
        } else if ("action_qs_video_start_load".equals(intent.getAction())) {
        	// 准备加载视频事件
            loadDuration = 0;
            loadStartTime = System.currentTimeMillis();
            // Clearing the stored info stops buffering reports for the new video until its first
            // play stores fresh info.
            QsSessionInfo.getInstance().setVideoInfo(null);
            QsSessionInfo.getInstance().setRedirectUrl(null);
            VideoQSInfo info = (VideoQSInfo) intent.getSerializableExtra("qs_video_info_by_user");

            	// The redirect is prefetched only when statistics are enabled and the intent
            	// carries video info.
            	if (info != null && VideoQsStats.getInstance().isEnabled()) {
                  	StatisticsReporter2.prefetchRedirect(info.getmVideoURL());
            	}

            // Resets all per-load flags so the next ready and play actions are measured and
            // reported again.
            waitingReady = true;
            playReported = false;
            bufferReported = false;
            readyCompleted = false;
        } else if ("action_qs_video_really_play".equals(intent.getAction())) {
            // Stamped even when ready has not completed yet, so buffering durations still start
            // here.
            playStartTime = System.currentTimeMillis();
            // 播放事件
            if (readyCompleted)
                reportFirstPlay(intent);

        }
    }
    /**
     * Stores the intent's info in QsSessionInfo, then reports the load time and playback stats
     * with loadDuration, flags "1","0" and buffer time -2. playReported is set even when the info
     * is null, which leaves the session info null and so blocks buffering reports for this load.
     */
    private void reportFirstPlay(Intent intent) {
        if (!playReported) {
            VideoQSInfo info = (VideoQSInfo) intent.getSerializableExtra("qs_video_info_by_user");
            QsSessionInfo.getInstance().setVideoInfo(info);
            
            if (info != null) {
            	StatisticsReporter2.reportLoadTime(info.getmVideoURL(), info.getmVideoId(),info.getmDefinition(), loadDuration); 
            	StatisticsReporter2.reportPlaybackStats(info.getmVideoURL(), info.getmVideoId(),info.getmDefinition(), loadDuration, "1", "0", "mp4", -2, info.getAddr());
            }
            playReported = true;
        }
    }
}
