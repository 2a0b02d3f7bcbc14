/*
 * Turns video playback milestones into Android broadcasts that carry a VideoQSInfo under the extra
 * "qs_video_info_by_user". init derives a partner and a game tag from the package name and
 * restarts VideoQsStats with them and a base path. Each public report method logs its arguments,
 * builds the payload through buildInfo and broadcasts it under its own fixed action string. Only
 * reportBuffering passes a nonzero buffer time; the other methods pass 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.videoqspost.entity.QSPartner;
import com.privetix.videoqspost.entity.VideoQSInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频 QS 上报核心类
 * 用于收集视频播放过程中用户的卡顿情况以及播放情况
 */
public class VideoQsReporter {

    private static final boolean DEBUG = false;

    // nizhan tag
    private static final String NIZHAN_SUFFIX = "_nizhan";
    /**
     * Each suffix is tested with contains against the package name in getGameTag, and the matching
     * short tag is what VideoQsStats receives.
     */
    private static final String NIZHAN_TAG = "NZ";
    // minecraft tag
    private static final String MINECRAFT_SUFFIX = "_minecraft";
    private static final String MINECRAFT_TAG = "MC";
    // lol tag
    private static final String LOL_SUFFIX = "_lol";
    private static final String LOL_TAG = "LOL";
    // cf tag
    private static final String CF_SUFFIX = "_cf";
    private static final String CF_TAG = "CF";

    // 视频清晰度值
    private final static int QUALITY_480P = 21;
    /**
     * These are the codes callers pass as videoQuality; qualityLabel turns them into the text
     * stored in VideoQSInfo.
     */
    private final static int QUALITY_720P = 22;
    private final static int QUALITY_1080P = 23;

    /**
     * 初始化 Stats
     */
    public static void init(Context context) {
        Logger2.logCaller();
        String flavor = context.getPackageName();
        // Any earlier registration is dropped before the instance is enabled and started, so a
        // second init, for example after release, follows the same sequence.
        VideoQsStats.getInstance().unregisterReceiver();
        VideoQsStats.getInstance().setEnabled(true);
        // The whole package name drives both the partner and the game tag. For "app_cf", the
        // partner is Xifen and the tag is "CF".
        VideoQsStats.getInstance().startWithPartner(context, getPartner(flavor), getGameTag(flavor), TopSpeedPaths.buildBasePath(context));
    }

    /**
     * 注销 Stats
     */
    public static void release() {
        // Only the receiver is unregistered here; enabled is not switched off, and init sets it to
        // true again.
        Logger2.logCaller();
        VideoQsStats.getInstance().unregisterReceiver();
    }

    /**
     * 视频真正开始播放
     *
     * @param videoId          视频ID
     * @param videoUrl         视频 URL
     * @param isPrivetixSource    是否是爱拍视频源
     * @param videoQuality     视频清晰度
     */
    public static void reportReallyPlay(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
                                        , int videoQuality, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl+ ", isPrivetixSource -- >" + isPrivetixSource + ", videoQuality -->" + videoQuality);
        // Only buffering carries a duration, so this event passes 0 as bufferTime.
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,0,ext);
        // Receivers tell events apart only by this action string; the payload always has the same
        // shape.
        sendBroadcast(info,"action_qs_video_really_play");
    }

    /**
     * 开始加载视频
     *
     * @param videoId       视频 ID
     * @param videoUrl      视频 URL
     * @param videoQuality  视频清晰度
     */
    public static void reportStartLoad(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
                                       , int videoQuality, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl + ", isPrivetixSource -- >" + isPrivetixSource + ", videoQuality -->" + videoQuality);
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,0,ext);
        sendBroadcast(info,"action_qs_video_start_load");
    }

    /**
     * 用户拖动进度条
     *
     * @param videoId       视频 ID
     * @param videoUrl      视频 URL
     * @param videoQuality  视频清晰度
     * @param ext           拓展信息
     */
    public static void reportSeekByUser(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
                                        , int videoQuality, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl + ", isPrivetixSource -- >" + isPrivetixSource + ", videoQuality -->" + videoQuality);
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,0,ext);
        sendBroadcast(info,"action_qs_video_seek_to_by_user");
    }

    /**
     * 用户开始缓冲
     *
     * @param videoId       视频 ID
     * @param videoUrl      视频 URL
     * @param cdnName       cdn 名
     * @param videoQuality  视频清晰度
     * @param bufferTime    缓冲时长
     * @param ext           拓展信息
     */
    public static void reportBuffering(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
                                       , int videoQuality, long bufferTime, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl + ", isPrivetixSource -- >" + isPrivetixSource
                + ", videoQuality -->" + videoQuality + ", bufferTime -->" + bufferTime);
        // bufferTime is passed through unchanged, so the receiver gets whatever unit the caller
        // measured in.
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,bufferTime,ext);
        sendBroadcast(info,"action_qs_video_being_buffered");
    }

    /**
     * 用户缓冲结束
     *
     * @param videoId       视频 ID
     * @param videoUrl      视频 URL
     * @param videoQuality  视频清晰度
     * @param ext           拓展信息
     */
    public static void reportReadyComplete(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
            , int videoQuality, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl + ", isPrivetixSource -- >" + isPrivetixSource + ", videoQuality -->" + videoQuality);
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,0,ext);
        sendBroadcast(info,"action_qs_video_ready_complete");
    }

    /**
     * 视频完成播放
     *
     * @param videoId       视频 ID
     * @param videoUrl      视频 URL
     * @param videoQuality  视频清晰度
     * @param ext           拓展信息
     */
    public static void reportPlayFinish(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
            , int videoQuality, String ext) {
        Logger2.logCallerMessage("videoId --> " + videoId + " , videoUrl --> " + videoUrl + ", isPrivetixSource -- >" + isPrivetixSource + ", videoQuality -->" + videoQuality);
        VideoQSInfo info = buildInfo(videoId,videoUrl,isPrivetixSource,cdnName,videoQuality,0,ext);
        sendBroadcast(info,"action_qs_video_play_finish");
    }

    /**
     * 获取渠道名
     */
    private static QSPartner getPartner(String packageName) {
        QSPartner partner;
        // A name without "_" maps to Privetix. A name with "_" maps to MC only if it contains
        // "_minecraft", otherwise to Xifen, so "app_lol" gives Xifen.
        if (!TextUtils.isEmpty(packageName) && packageName.contains("_")) {
            if (packageName.contains(MINECRAFT_SUFFIX)) {
                partner = QSPartner.MC;
            } else {
                partner = QSPartner.Xifen;
            }
        } else {
            partner = QSPartner.Privetix;
        }
        return partner;
    }

    /**
     * 获取游戏类型
     */
    private static String getGameTag(String packageName) {
        String gameName = "";
        if (!TextUtils.isEmpty(packageName) && packageName.contains("_")) {
            // The order decides ties when a name holds several suffixes. "_nizhan" wins, then
            // "_minecraft", then "_cf", then "_lol". A name without "_" or without any of these
            // suffixes yields the empty tag.
            if (packageName.contains(NIZHAN_SUFFIX)) {
                gameName = NIZHAN_TAG;
            } else if (packageName.contains(MINECRAFT_SUFFIX)) {
                gameName = MINECRAFT_TAG;
            } else if (packageName.contains(CF_SUFFIX)) {
                gameName = CF_TAG;
            } else if (packageName.contains(LOL_SUFFIX)) {
                gameName = LOL_TAG;
            }
        }
        return gameName;
    }

    /**
     * 封装配置类，不可为空
     */
    private static VideoQSInfo buildInfo(String videoId, String videoUrl, boolean isPrivetixSource, List<String> cdnName
            , int videoQuality, long bufferTime, String ext) {
        // VideoQSInfo receives the negation of isPrivetixSource, so it stores the opposite of the
        // caller's flag. ext gets "-android" and the app version code appended: ext "feed" with
        // version code 120 becomes "feed-android120".
        VideoQSInfo info = new VideoQSInfo(videoId, videoUrl, !isPrivetixSource, cdnName, qualityLabel(videoQuality), bufferTime, ext + "-android" + PackageUtils.getAppVersionCode());
        // 视频ID，不可为空
        if (TextUtils.isEmpty(videoId)) {
            info.setmVideoId("");
        }
        // 视频地址，不可为空
        if (TextUtils.isEmpty(videoUrl)) {
            info.setmVideoURL("");
        }
        // CDN 名称，不可为空
        if (cdnName == null) {
            // A non-null list, even an empty one, is kept as given.
            info.setCdnName(new ArrayList<String>());
        }
        return info;
    }

    /**
     * 发出广播
     */
    private static void sendBroadcast(VideoQSInfo info, String action) {
        // This uses the context held by SkeletonDI, not the one given to init, so reporting needs
        // no Context from the caller.
        Context context = SkeletonDI.getInstance().getContext();
        Intent intent = new Intent(action);
        // A receiver has to use this same key to read the info back.
        intent.putExtra("qs_video_info_by_user", info);
        context.sendBroadcast(intent);
    }

    /**
     * 根据清晰度值获取对应的清晰度字符串
     */
    private static String qualityLabel(int quality) {
        String qualityLabel = "";
        // Code 21 gives "480P", 22 gives "720P" and 23 gives "1080P".
        switch (quality) {
            case QUALITY_480P:
                qualityLabel = "480P";
                break;
            case QUALITY_720P:
                qualityLabel = "720P";
                break;
            case QUALITY_1080P:
                qualityLabel = "1080P";
                break;
            // Any other code, including 0 or a negative value, leaves the empty label.
            default:
                // none
        }
        return qualityLabel;
    }
}
