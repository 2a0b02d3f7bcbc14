/*
 * Holds only string constants, each a Chinese label for a UI event, grouped by screen area such as
 * banners, zones, playback controls, tabs and navigation entries. What reaches a caller is the
 * string value, not the constant name, so renaming a constant keeps the key while editing a value
 * changes it. Each is a compile-time constant that Java copies into every class reading it, so
 * after changing a value those classes must be recompiled too. Every FULLSCREEN_ key except
 * FULLSCREEN_BUTTON starts with 全屏_.
 */
package unnamed;

/**
 * ui事件KEY
 */

public class UiEventKeys {
    //banner
    public static final String BANNER_TOTAL = "轮播图_总数";
    /**
     * Slot keys run from 1 to 5 only, so a sixth banner position has no key here and would need a
     * new constant.
     */
    public static final String BANNER_1 = "轮播图1";
    public static final String BANNER_2 = "轮播图2";
    public static final String BANNER_3 = "轮播图3";
    public static final String BANNER_4 = "轮播图4";
    public static final String BANNER_5 = "轮播图5";
    //猎游热点
    public static final String GAME_HOT_SPOT_TOTAL = "猎游热点_总数";
    /**
     * Same layout as the banner keys: a total key plus five numbered slots whose values append the
     * slot number to the shared label.
     */
    public static final String GAME_HOT_SPOT_1 = "猎游热点1";
    public static final String GAME_HOT_SPOT_2 = "猎游热点2";
    public static final String GAME_HOT_SPOT_3 = "猎游热点3";
    public static final String GAME_HOT_SPOT_4 = "猎游热点4";
    /**
     * Highest hot-spot slot; a sixth has no key.
     */
    public static final String GAME_HOT_SPOT_5 = "猎游热点5";
    //专区总数
    public static final String ZONE_CROSSFIRE_TOTAL = "专区_穿越火线_总数";
    /**
     * Every zone total key follows the 专区_<name>_总数 form set by the key above.
     */
    public static final String ZONE_MINECRAFT_TOTAL = "专区_我的世界_总数";
    public static final String ZONE_LOL_TOTAL = "专区_英雄联盟_总数";
    public static final String ZONE_HONOR_OF_KINGS_TOTAL = "专区_王者荣耀_总数";
    public static final String ZONE_DNF_TOTAL = "专区_DNF_总数";
    public static final String ZONE_SINGLE_PLAYER_TOTAL = "专区_单机游戏_总数";
    public static final String ZONE_QIUQIU_TOTAL = "专区_球球大作战_总数";
    /**
     * Its name part matches no NAV_ value; the navigation list instead has
     * NAV_CROSSFIRE_GUNFIGHT_KINGS and NAV_QQ_KART, neither of which has a zone total here.
     */
    public static final String ZONE_CF_MOBILE_TOTAL = "专区_CF手游_总数";
    public static final String ZONE_STREAMER_ALLIANCE_TOTAL = "专区_主播联萌_总数";
    public static final String ZONE_REVERSE_BATTLE_TOTAL = "专区_逆战_总数";
    public static final String ZONE_SURVIVAL_SNIPE_TOTAL = "专区_生死狙击_总数";
    public static final String ZONE_OVERWATCH_TOTAL = "专区_守望先锋_总数";
    public static final String ZONE_MCPE_TOTAL = "专区_MCPE_总数";
    /**
     * With this one the zone totals number fourteen, one fewer than the fifteen NAV_ keys at the
     * end of the class.
     */
    public static final String ZONE_HONOR_VIDEO_TOTAL = "专区_猎游影视_总数";

    //专区小图
    public static final String ZONE_THUMB_1 = "专区_小图1";
    /**
     * Thumbnail slots 1 to 8 have no total key, unlike the banner and hot-spot groups.
     */
    public static final String ZONE_THUMB_2 = "专区_小图2";
    public static final String ZONE_THUMB_3 = "专区_小图3";
    public static final String ZONE_THUMB_4 = "专区_小图4";
    public static final String ZONE_THUMB_5 = "专区_小图5";
    public static final String ZONE_THUMB_6 = "专区_小图6";
    public static final String ZONE_THUMB_7 = "专区_小图7";
    /**
     * Last thumbnail slot; a ninth has no key.
     */
    public static final String ZONE_THUMB_8 = "专区_小图8";
    //底部评论框
    public static final String BOTTOM_COMMENT_BOX = "底部评论框";
    //推荐票
    public static final String RECOMMEND_TICKET = "推荐票";
    /**
     * Full-screen counterpart of RECOMMEND_TICKET: same label behind the 全屏_ prefix, so the two
     * are separate keys.
     */
    public static final String FULLSCREEN_RECOMMEND_TICKET = "全屏_推荐票";
    //粉他
    public static final String FOLLOW_BUTTON = "粉他";
    //送礼按钮
    public static final String GIFT_BUTTON = "送礼按钮";
    /**
     * Not simply the prefix plus GIFT_BUTTON's value: the 按钮 ending is dropped, so the two labels
     * differ beyond the prefix.
     */
    public static final String FULLSCREEN_GIFT = "全屏_送礼";
    //分享
    public static final String SHARE_BUTTON = "分享";

    //更多按钮
    public static final String MORE_BUTTON = "更多";
    //进入到主页的按钮
    public static final String HOME_BUTTON = "首页";
    //推广作品
    public static final String PROMOTED_WORK = "推广作品";
    //播放按钮
    public static final String PLAY_BUTTON = "播放按钮";
    /**
     * Exactly the 全屏_ prefix followed by PLAY_BUTTON's value.
     */
    public static final String FULLSCREEN_PLAY_BUTTON = "全屏_播放按钮";
    //暂停按钮
    public static final String PAUSE_BUTTON = "暂停按钮";
    /**
     * Built the same way from PAUSE_BUTTON's value.
     */
    public static final String FULLSCREEN_PAUSE_BUTTON = "全屏_暂停按钮";

    //全屏按钮
    public static final String FULLSCREEN_BUTTON = "全屏按钮";
    //弹幕设置按钮
    public static final String DANMAKU_SETTINGS_BUTTON = "弹幕设置按钮";
    /**
     * Like FULLSCREEN_GIFT, this drops the 按钮 ending of DANMAKU_SETTINGS_BUTTON's value after the
     * prefix.
     */
    public static final String FULLSCREEN_DANMAKU_SETTINGS = "全屏_弹幕设置";
    //发送按钮
    public static final String SEND_BUTTON = "发送按钮";
    //清晰度切换
    public static final String FULLSCREEN_QUALITY_SWITCH = "全屏_清晰度切换";
    //全屏推荐
    public static final String FULLSCREEN_RECOMMEND = "全屏_推荐";
    //全屏收藏
    public static final String FULLSCREEN_FAVORITE = "全屏_收藏";
    //全屏离线缓存
    public static final String FULLSCREEN_OFFLINE_CACHE = "全屏_离线缓存";
    //全屏分享
    public static final String FULLSCREEN_SHARE = "全屏_分享";

    //收藏按钮
    public static final String FAVORITE_BUTTON = "收藏按钮";
    //搜索
    public static final String SEARCH = "搜索";

    //赞助榜完整榜单
    public static final String SPONSOR_BOARD_FULL_LIST = "(赞助榜)完整榜单";
    //赞助榜No1
    public static final String SPONSOR_BOARD_NO1 = "赞助榜No1";
    //赞助榜No2
    public static final String SPONSOR_BOARD_NO2 = "赞助榜No2";
    //赞助榜No3
    public static final String SPONSOR_BOARD_NO3 = "赞助榜No3";
    //作品缩略图
    public static final String WORK_THUMBNAIL = "作品缩略图";
    //作者查看更多
    public static final String AUTHOR_VIEW_MORE = "作者查看更多";
    //自动推荐
    public static final String AUTO_RECOMMEND = "自动推荐";
    //人工推荐
    public static final String MANUAL_RECOMMEND = "人工推荐";
    //热门查看更多
    public static final String HOT_VIEW_MORE = "热门查看更多";
    //更多精彩视频
    public static final String MORE_HIGHLIGHT_VIDEOS = "更多精彩视频";
    //离线缓存
    public static final String OFFLINE_CACHE = "离线缓存";
    //底部文字链
    public static final String BOTTOM_TEXT_LINK = "底部文字链";

    //我要推广
    public static final String PROMOTE_ME = "我要推广";
    //大家都在看
    public static final String EVERYONE_WATCHING = "大家都在看";
    //用户推荐
    public static final String USER_RECOMMEND = "用户推荐";
    //视频推荐_来自官方推荐
    public static final String VIDEO_RECOMMEND_OFFICIAL = "视频推荐_来自官方推荐";

    //换一换
    public static final String REFRESH_BUTTON = "换一换";
    //推荐tab
    public static final String RECOMMEND_TAB = "推荐tab";
    //动态tab
    public static final String DYNAMIC_TAB = "动态tab";
    //创作tab
    public static final String CREATE_TAB = "创作tab";
    //我的tab
    public static final String MY_TAB = "我的tab";
    //拍大师入口点击
    public static final String DIRECTOR_ENTRY_CLICK = "拍大师入口点击";
    //搜索点击
    public static final String SEARCH_CLICK = "搜索点击";
    //签到入口点击
    public static final String CHECKIN_ENTRY_CLICK = "签到入口点击";
    //设置入口点击
    public static final String SETTINGS_ENTRY_CLICK = "设置入口点击";
    //自定义导航栏入口点击次数
    public static final String CUSTOM_NAV_ENTRY_CLICK_COUNT = "自定义导航栏入口点击次数";
    //自定义完成点击次数
    public static final String CUSTOM_COMPLETE_CLICK_COUNT = "自定义完成点击次数";
    //更多点击次数
    public static final String MORE_CLICK_COUNT = "更多点击次数";

    //个人头像
    public static final String PROFILE_AVATAR = "个人头像";

    //昵称
    public static final String NICKNAME = "昵称";
    //标题更多
    public static final String TITLE_MORE = "标题更多";
    //专区名
    public static final String ZONE_NAME = "专区名";
    //拍大师入口
    public static final String DIRECTOR_ENTRY = "拍大师入口";
    //分享按钮
    public static final String SHARE_ACTION_BUTTON = "分享按钮";
    //下载按钮
    public static final String DOWNLOAD_BUTTON = "下载按钮";
    //查看历史
    public static final String HISTORY = "查看历史";
    //热门tab进入次数
    public static final String HOT_TAB_ENTRY_COUNT = "热门tab进入次数";
    //导航_王者荣耀
    public static final String NAV_HONOR_OF_KINGS = "导航_王者荣耀";
    //导航_穿越火线
    public static final String NAV_CROSSFIRE = "导航_穿越火线";
    //导航_我的世界
    public static final String NAV_MINECRAFT = "导航_我的世界";
    //导航_穿越火线:枪战王者
    public static final String NAV_CROSSFIRE_GUNFIGHT_KINGS = "导航_穿越火线:枪战王者";
    //导航_球球大作战
    public static final String NAV_QIUQIU = "导航_球球大作战";
    //导航_英雄联盟
    public static final String NAV_LOL = "导航_英雄联盟";
    //导航_生死狙击
    public static final String NAV_SURVIVAL_SNIPE = "导航_生死狙击";
    //导航_单机游戏
    public static final String NAV_SINGLE_PLAYER = "导航_单机游戏";
    //导航_MCPE
    public static final String NAV_MCPE = "导航_MCPE";
    //导航_DNF
    public static final String NAV_DNF = "导航_DNF";
    //导航_QQ飞车
    public static final String NAV_QQ_KART = "导航_QQ飞车";
    //导航_逆战
    public static final String NAV_REVERSE_BATTLE = "导航_逆战";
    //导航_守望先锋
    public static final String NAV_OVERWATCH = "导航_守望先锋";
    //导航_主播联萌
    public static final String NAV_STREAMER_ALLIANCE = "导航_主播联萌";
    //导航_猎游影视
    public static final String NAV_HONOR_VIDEO = "导航_猎游影视";

}
