/*
 * Collects string constants used as statistics event keys. Most values are readable Chinese event
 * or button names, a few are lowercase ASCII, and two are numeric ids. Several constants hold
 * identical text, so anything that compares or reports by value cannot tell them apart. The class
 * has only constant fields and no behavior.
 */
package unnamed;

/**
 * 所有统计事件key 常量
 */

public class EventKeys {
    //首页_页面PV
    public static final String HOME_PAGE_PV = "首页_页面PV";
    //动态详情页_页面PV
    public static final String FEED_DETAIL_PAGE_PV = "动态详情页_页面PV";
    //视频播放页_页面PV
    public static final String VIDEO_PLAY_PAGE_PV = "视频播放页_页面PV";
    //转发页_页面PV
    public static final String FORWARD_PAGE_PV = "转发页_页面PV";
    //APP_启动与新手引导
    public static final String APP_LAUNCH_GUIDE = "APP_启动与新手引导";
    //首页_页面停留时间
    public static final String HOME_PAGE_DWELL_TIME = "首页_页面停留时间";
    //动态详情页_页面停留时间
    public static final String FEED_DETAIL_DWELL_TIME = "动态详情页_页面停留时间";
    //视频播放页_页面停留时间
    public static final String VIDEO_PLAY_DWELL_TIME = "视频播放页_页面停留时间";
    //转发页_页面停留时间
    public static final String FORWARD_DWELL_TIME = "转发页_页面停留时间";
    //语音播放次数
    public static final String VOICE_PLAY_COUNT = "语音播放次数";
    //视频播放页_非全屏_点击
    public static final String VIDEO_PLAY_NON_FULLSCREEN_CLICK =
            "视频播放页_非全屏_点击";
    //视频播放页_全屏_点击
    public static final String VIDEO_PLAY_FULLSCREEN_CLICK =
            "视频播放页_全屏_点击";
    //视频播放页_非全屏_手势
    public static final String VIDEO_PLAY_NON_FULLSCREEN_GESTURE =
            "视频播放页_非全屏_手势";
    //推荐页_曝光
    public static final String RECOMMEND_PAGE_EXPOSURE =
            "推荐页_曝光";
    //推荐页_点击
    public static final String RECOMMEND_PAGE_CLICK =
            "推荐页_点击";
    //动态详情页_点击
    public static final String FEED_DETAIL_CLICK =
            "动态详情页_点击";
    //图片播放页_点击
    public static final String IMAGE_PLAY_CLICK =
            "图片播放页_点击";
    //图片播放页_手势
    public static final String IMAGE_PLAY_GESTURE =
            "图片播放页_手势";
    //发布图片_所有图片页面_点击
    public static final String PUBLISH_IMAGE_ALL_PAGE_CLICK =
            "发布图片_所有图片页面_点击";
    /**
     * These values hold just a button name with no page prefix, so the page can only be known from
     * the event key used alongside them.
     */
    public static final String CANCEL_BUTTON = "取消按钮";
    public static final String TAKE_PHOTO_BUTTON = "拍照按钮";
    public static final String PREVIEW_BUTTON = "预览按钮";
    /**
     * DONE_BUTTON has the same text as CAPTURE_END_DONE_BUTTON and PREVIEW_DONE_BUTTON, so all
     * three compare equal.
     */
    public static final String DONE_BUTTON = "完成按钮";
    //发布图片_拍照页面_点击
    public static final String PUBLISH_IMAGE_CAMERA_PAGE_CLICK =
            "发布图片_拍照页面_点击";
    /**
     * These have the same text as CANCEL_BUTTON and TAKE_PHOTO_BUTTON; only the constant names
     * differ.
     */
    public static final String CANCEL_BUTTON_SECONDARY = "取消按钮";
    public static final String TAKE_PHOTO_BUTTON_SECONDARY = "拍照按钮";

    /**
     * The value names a bottom main navigation statistic; it has no preceding comment like its
     * neighbours.
     */
    public static final String GAME_APP_BOTTOM_NAV_STAT = "猎游APP底部主导航统计";
    //APP首页签到
    public static final String APP_HOME_CHECKIN = "APP首页签到";
    //个人页-游戏中心
    public static final String PROFILE_GAME_CENTER = "个人页-游戏中心";
    //我的页_红点展现
    public static final String MINE_PAGE_RED_DOT_SHOW = "我的页_红点展现";
    //我的页_红点点击
    public static final String MINE_PAGE_RED_DOT_CLICK = "我的页_红点点击";
    //消息中心_页面PV
    public static final String MESSAGE_CENTER_PAGE_PV = "消息中心_页面PV";
    //我的拍友页_红点展现
    public static final String FRIENDS_PAGE_RED_DOT_SHOW = "我的拍友页_红点展现";
    //我的拍友页_红点点击
    public static final String FRIENDS_PAGE_RED_DOT_CLICK = "我的拍友页_红点点击";
    //消息中心页_红点展现
    public static final String MESSAGE_CENTER_RED_DOT_SHOW = "消息中心页_红点展现";
    //消息中心页_红点点击
    public static final String MESSAGE_CENTER_RED_DOT_CLICK = "消息中心页_红点点击";
    //APP_首页点击
    public static final String APP_HOME_CLICK = "APP_首页点击";
    //主导航Tab点击统计
    public static final String MAIN_NAV_TAB_CLICK_STAT = "主导航Tab点击统计";
    //APP_动态点击
    public static final String APP_FEED_CLICK = "APP_动态点击";
    //APP_自定义导航
    public static final String APP_CUSTOM_NAV = "APP_自定义导航";
    //我的Tab
    public static final String MINE_TAB = "我的Tab";
    //APP_播放页点击
    public static final String APP_PLAY_PAGE_CLICK = "APP_播放页点击";
    //播放页_转发
    public static final String PLAY_PAGE_FORWARD = "播放页_转发";
    //app_播放页_播放器模块点击
    public static final String APP_PLAY_PAGE_PLAYER_MODULE_CLICK = "app_播放页_播放器模块点击";

    //APP_播放页_运营位模块点击
    public static final String APP_PLAY_PAGE_OPERATION_MODULE_CLICK = "APP_播放页_运营位模块点击";

    //App_全屏运营位
    public static final String APP_FULLSCREEN_OPERATION_SLOT = "App_全屏运营位";

    //App_全屏运营位点击
    public static final String APP_FULLSCREEN_OPERATION_SLOT_CLICK = "App_全屏运营位点击";
    /**
     * The exposure and click keys for the feed module share a prefix and differ only in the last
     * segment.
     */
    public static final String FEED_PAGE_FEED_MODULE_SHOW = "动态页_动态模块_动态展现";
    public static final String FEED_PAGE_FEED_MODULE_CLICK = "动态页_动态模块_动态点击";

    //APP_首页PV
    public static final String APP_HOME_PAGE_PV="APP_首页PV";

    /**
     * The value names a play-page user-behaviour statistic for Android rather than a barrage
     * control.
     */
    public static final String PLAY_PAGE_BARRAGE_CONTROL_ANDROID = "播放页用户行为统计_安卓看视频";
    //播放页的弹幕按钮
    public static final String PLAY_PAGE_BARRAGE_BUTTON_CLICK = "播放页_弹幕控制按钮点击";
    //------------------------------------------------------

    //发布图片事件
    //正反摄像头按钮
    public static final String SWITCH_CAMERA_BUTTON = "正反摄像头按钮";
    //发布图片_拍照结束页面_点击
    public static final String PUBLISH_IMAGE_CAPTURE_END_PAGE_CLICK = "发布图片_拍照结束页面_点击";
    //重拍按钮
    public static final String RETAKE_BUTTON = "重拍按钮";
    //完成按钮
    public static final String CAPTURE_END_DONE_BUTTON = "完成按钮";
    //发布图片_选择图片全屏预览页面_点击
    public static final String PUBLISH_IMAGE_FULLSCREEN_PREVIEW_PAGE_CLICK = "发布图片_选择图片全屏预览页面_点击";
    //返回按钮
    public static final String PREVIEW_BACK_BUTTON = "返回按钮";
    //完成按钮
    public static final String PREVIEW_DONE_BUTTON = "完成按钮";
    //勾选按钮
    public static final String PREVIEW_CHECK_BUTTON = "勾选按钮";
    //发布图片_图片文字编辑页面_点击发送
    public static final String PUBLISH_IMAGE_EDIT_PAGE_SEND_CLICK = "发布图片_图片文字编辑页面_点击发送";
    //发布图片_图片文字编辑页面_点击
    public static final String PUBLISH_IMAGE_EDIT_PAGE_CLICK = "发布图片_图片文字编辑页面_点击";
    //返回按钮
    public static final String EDIT_BACK_BUTTON = "返回按钮";
    //添加图片按钮
    public static final String ADD_IMAGE_BUTTON = "添加图片按钮";
    //删除图片按钮
    public static final String DELETE_IMAGE_BUTTON = "删除图片按钮";
    //图片
    public static final String IMAGE_ITEM = "图片";

    /**
     * These are the search page click and exposure keys, and they follow the same page_action
     * pattern as the recommend page keys.
     */
    public static final String SEARCH_PAGE_CLICK = "搜索页_点击";
    public static final String SEARCH_PAGE_EXPOSURE = "搜索页_曝光";

    //发布视频事件
    public static final String PUBLISH_VIDEO_ALL_VIDEOS_PAGE_CLICK = "发布视频_所有视频页面_点击";
    /**
     * This key differs from PUBLISH_VIDEO_ALL_VIDEOS_PAGE_CLICK only by the trailing "视频",
     * separating a click on a video from a click on the page.
     */
    public static final String PUBLISH_VIDEO_ALL_VIDEOS_PAGE_VIDEO_CLICK = "发布视频_所有视频页面_点击视频";
    /**
     * These preview and edit-page keys follow the same pattern as the image publish flow keys
     * above.
     */
    public static final String PUBLISH_VIDEO_PREVIEW_PAGE_CLICK = "发布视频_视频预览页面_点击";
    public static final String PUBLISH_VIDEO_EDIT_PAGE_SEND_CLICK = "发布视频_视频文字编辑页面_点击发送";
    public static final String PUBLISH_VIDEO_EDIT_PAGE_CLICK = "发布视频_视频文字编辑页面_点击";


    ///发布页面
    public static final String PUBLISH_PAGE_ENTRY_CLICK = "发布页面_发布入口_点击";
    /**
     * The system entry and activity clicks sit on the same publish page as the entry click above.
     */
    public static final String PUBLISH_PAGE_SYSTEM_ENTRY_CLICK = "发布页面_体系入口_点击";
    public static final String PUBLISH_PAGE_ACTIVITY_CLICK = "发布页面_活动_点击";

    /**
     * The voice publish flow keys follow the same sequence as the image and video flows: the start
     * page, the listen-back page, sending from the edit page, and other edit-page clicks.
     */
    public static final String PUBLISH_VOICE_NOT_RECORDING_PAGE_CLICK = "发布语音_未开始录音页面_点击";
    public static final String PUBLISH_VOICE_PREVIEW_PAGE_CLICK = "发布语音_录音试听页面_点击";
    public static final String PUBLISH_VOICE_EDIT_PAGE_SEND_CLICK = "发布语音_语音文字编辑页面_点击发送";
    public static final String PUBLISH_VOICE_EDIT_PAGE_CLICK = "发布语音_语音文字编辑页面_点击";

    ///IM消息相关事件
    ///消息发送失败
    public static final String IM_MESSAGE_SEND_FAILED = "IM消息发送失败";
    /**
     * This is a dwell-time key for the workbench page, even though it sits among the IM keys.
     */
    public static final String WORKBENCH_DWELL_TIME = "工作台_页面停留时间";
    /**
     * This is a lowercase ASCII value, unlike most keys in the class.
     */
    public static final String APLAN_ACTIVE = "aplan_active";
    ///IM登录耗时
    public static final String IM_LOGIN_DURATION = "IM登录耗时";
    ///IM消息发送
    public static final String IM_SEND = "IM发送";
    ///IM消息接收
    public static final String IM_RECEIVE = "IM接收";
    /////IM会话页面
    public static final String IM_SESSION_PAGE = "imSessionPage";

    //分类点击
    public static final String CATEGORY_CLICK = "category_click";
    /**
     * This numeric id continues the 1307300000xx series whose ids 42 to 45 are hard-coded in
     * DynamicEventReporter.
     */
    public static final String VIDEO_UPLOAD_EVENT_ID = "130730000046";
    ////游记热门分类页上报
    public static final String TRAVEL_NOTE_HOT_CATEGORY_REPORT = "游记热门分类页上报事件";

    /**
     * This numeric id is held as a string and is shorter than the 130730000 series.
     */
    public static final String TRAVEL_NOTE_CATEGORY_EVENT_ID = "60000223";
}
