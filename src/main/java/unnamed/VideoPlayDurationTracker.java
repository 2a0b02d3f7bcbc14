package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 视频播放时长的上报工具
 */
public class VideoPlayDurationTracker extends BaseCache {

    private static volatile VideoPlayDurationTracker instance;

    private VideoPlayDurationTracker() {
    }

    public static VideoPlayDurationTracker getInstance() {
        if (instance == null) {
            synchronized (VideoPlayDurationTracker.class) {
                if (instance == null) {
                    instance = new VideoPlayDurationTracker();
                }
            }
        }
        return instance;
    }

    private String playId; // 视频播放唯一ID
    private String videoId; // 视频ID
    private long duration; // 视频总时长
    private boolean firstReport = true; // first 表示是否是第一次上报
    private long reportedDuration = 0; // 已经上报的时长（单位：毫秒）
    private static final int reportInterval = 20000; // 上报时间间隔
    @SuppressLint("handlerLeak")
    private Handler reportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 已上报时长 + 20秒
            reportedDuration += reportInterval;
            // The total counts timer ticks, not real playback. For example, play 15 s, pause,
            // start, then play 20 s: 20000 is reported for 35 s played, because start schedules a
            // full interval again.
            report(reportedDuration);
            // The literal 20000 matches reportInterval.
            sendEmptyMessageDelayed(0, 20000);
        }
    };

    {
        // Gives the first play an id before any reset runs.
        playId = String.valueOf(System.currentTimeMillis());
    }

    public void start(String videoId, long duration) {
        // An empty id or a non-positive duration is ignored entirely, and any running timer is
        // left as it is.
        if (TextUtils.isEmpty(videoId) || duration <= 0) {
            return;
        }
        this.videoId = videoId;
        this.duration = duration;
        if (firstReport) {
            firstReport = false;
            report(0);
        }
        // Clearing before scheduling keeps a single pending tick even when start is called twice.
        reportHandler.removeCallbacksAndMessages(null);
        reportHandler.sendEmptyMessageDelayed(0, reportInterval);
    }

    /**
     * 暂停定时上报
     */
    public void pause() {
        reportHandler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        reportHandler.removeCallbacksAndMessages(null);
    }

    private void report(long reportDuration) {
        Logger2.debug("VideoPlayDurationStatisticsNew", "playId = " + playId
                + " videoId = " + videoId
                + " reportDuration = " + reportDuration
                + " duration = " + duration);
        StatsReporter.reportVideoPlayDuration2(playId, videoId, reportDuration, duration);
    }

    public void reset() {
        reportHandler.removeCallbacksAndMessages(null);
        playId = String.valueOf(System.currentTimeMillis());
        reportedDuration = 0;
        firstReport = true;
    }

    @Override
    public void destroy() {
        reset();
        // Once reportHandler is null, a later start, pause or stop on this object throws;
        // getInstance builds a new tracker because instance is cleared.
        reportHandler = null;
        instance = null;
    }
}
