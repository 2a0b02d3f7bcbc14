/*
 * Holds fixed Chinese label strings as public static constants and has no behavior of its own.
 */
package unnamed;

/**
 * 标签文本常量
 */
public class CommentLabels {

    public static final String commentCount = "评论数";
    public static final String commentContent = "评论内容";

    public static final String commentBox = "评论框";

    public static final String repost = "转发";
    public static final String like = "点赞";
    public static final String unlike = "取消赞";

    public static final String other = "其他";

    /**
     * These values read, in Chinese, as reasons and sources for recommended items, such as
     * duplicate content and not interested, then labels for avatars, nicknames and the libraries
     * an item can come from.
     */
    public static final String duplicateContent = "重复内容";
    public static final String notInterested = "不感兴趣";
    public static final String followUserNickname = "关注用户昵称";
    public static final String recommendedUserAvatar = "推荐用户头像";
    public static final String recommendedUserNickname = "推荐用户昵称";
    public static final String followerFollowLibrary = "关注人的关注库";
    public static final String playHistoryLibrary = "播放记录库";
    public static final String officialRecommendLibrary = "官方推荐库";

    public static final String videoUpload = "视频上传";
    public static final String sendFailed = "发送失败";

    public static final String copywritingArea = "文案区域";
    public static final String richMediaArea = "富媒体区域";
    public static final String videoCategoryArea = "视频类别区域";

    public static final String resend = "重新发送";
    public static final String delete = "删除";

    public static final String cancelPublish = "取消发布";

    public static final String pause = "暂停";
    public static final String resume = "继续";

    /**
     * The two search page labels share the prefix 搜索页_ and differ only in the event after the
     * underscore: click versus exposure.
     */
    public static final String searchPageClick = "搜索页_点击";
    public static final String defaultAvatar = "默认头像";
    public static final String searchPageExposure = "搜索页_曝光";
    public static final String defaultNickname = "默认昵称";

    // 下拉
    public static final String dropdown = "下拉";
    /**
     * Every value in this group is the dropdown value plus an underscore and an action name,
     * written out as a literal, so changing the dropdown value means editing all eleven by hand.
     */
    public static final String dropdownDownload = "下拉_下载";
    public static final String dropdownFavorite = "下拉_收藏";
    public static final String dropdownUnfavorite = "下拉_取消收藏";
    public static final String dropdownReport = "下拉_举报";
    public static final String dropdownUnfollow = "下拉_取消关注";
    public static final String dropdownFollow = "下拉_关注";
    public static final String dropdownNotInterested = "下拉_不感兴趣";
    public static final String dropdownDuplicate = "下拉_重复内容";
    public static final String dropdownAdPlan = "下拉_推广计划";
    public static final String dropdownPrivate = "下拉_私有";
    public static final String dropdownDelete = "下拉_删除";

    // 关注
    public static final String follow = "关注";

    /**
     * Labels for parts of a reposted item: the reposter's nickname, the reason, and the original
     * author's nickname and text, then kinds of content such as image, voice, video, live and
     * text.
     */
    public static final String otherRepostNickname = "其他转发昵称";
    public static final String repostReason = "转发理由";
    public static final String originalNickname = "原文昵称";
    public static final String originalTextContent = "原文文字内容";
    public static final String textLink = "文字链接";
    public static final String image = "图片";
    public static final String voice = "语音";
    public static final String video = "视频";
    public static final String live = "直播";
    public static final String text = "文字";
    public static final String zone = "专区";
}
