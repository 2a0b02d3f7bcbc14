/*
 * String and int constants: LEVEL_0 to LEVEL_3, which hold the integers 0 to 3, a set of click
 * tags, and one preference key. Each string value repeats its constant name in lower case.
 */
package unnamed;

public class PlayerTags {
    /**
     * The levels are plain consecutive integers, and nothing in this class ties them to the tags
     * below.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final String TAG_START_CLICK = "tag_start_click";//直接点开播放
    public static final String TAG_COLLECTION_CLICK = "tag_collection_click";//收藏
    public static final String TAG_RANK_LIST_CLICK = "tag_rank_list_click";//礼物榜
    public static final String TAG_VIDEO_QUALITY_CLICK = "tag_video_quality_click";//视频清晰度
    public static final String TAG_FULL_BACK_CLICK = "tag_full_back_click";//全屏模式下的返回按钮
    public static final String TAG_SMALL_BACK_CLICK = "tag_small_back_click";//小屏框上的返回按钮
    public static final String TAG_SMALL_MORE_CLICK = "tag_small_more_click";//小屏更多
    public static final String TAG_FULL_GIFT_CLICK = "tag_full_gift_click";//进入礼物
    public static final String TAG_FULL_SWITCH_CLICK = "tag_full_switch_click";//视频切换
    public static final String TAG_CONTROL_BAR_START_CLICK = "tag_control_bar_start_click";//控制条播放
    public static final String TAG_CONTROL_BAR_PAUSE_CLICK = "tag_control_bar_pause_click";//控制条暂停
    public static final String TAG_DOWNLOAD_CLICK = "tag_download_click";//下载按钮点击
    public static final String TAG_SHOW_DANMAKU_BAR_CLICK = "tag_show_danmaku_bar_click";
    public static final String TAG_SET_DANMAKU_TRACE_CLICK = "tag_set_danmaku_trace_click";
    public static final String TAG_SHOW_RECOM_TICKET_CLICK = "tag_show_recom_ticket_click";

    /**
     * This key has the prefix sp_ rather than tag_, which sets it apart from the click tags around
     * it.
     */
    public static final String SP_SHOW_BARRAGE_TRACK = "sp_show_barrage_track";//是否显示弹幕轨道

    public static final String TAG_SHARE_CLICK = "tag_share_click";//分享
}
