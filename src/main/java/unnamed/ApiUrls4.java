/*
 * Collects the HTTP endpoint addresses and host prefixes that user-behavior requests are sent to,
 * as string constants. Most full URLs spell out their host literally. The follow, like, delete,
 * privacy and share-count entries, plus assetForwardUrl, are built by joining a host constant with
 * a path, so editing apiHost, apiCloudHost or messageHostUrl changes only those joined entries.
 * isFollowUrl is the one address built on apiCloudHost, while followUrl and unFollowUrl use
 * apiHost. UserBehaviorImpl sends requests to the deprecated paidanListUrl, paidanUrl and
 * subscribeUrl, and to the evaluation-reply, job, topic, tag and phone-binding endpoints.
 */
package unnamed;

/**
 * Every member is a public static final String made only from literals and other constants of this
 * class, so each is a compile-time constant that Java copies into the classes reading it; after
 * changing a value, those classes must be recompiled to see it. The joined entries refer to hosts
 * by simple name, so each host must stay declared above its users, or the forward reference will
 * not compile. spaceIndexSelfUrl already carries a query string, so extra parameters appended to
 * it must start with & rather than ?.
 */
public class ApiUrls4 {
    /**
     * 设置不感兴趣
     */
    public static final String disinterestUrl = "http://api.gamehub.example/api/blog/disinterest";
    /**
     * 收藏动态
     */
    public static final String collectBlogUrl = "http://api.gamehub.example/api/blog/blogCollection/collectBlog";
    /**
     * 取消收藏动态
     */
    public static final String cancelCollectUrl = "http://api.gamehub.example/api/blog/blogCollection/cancelCollect";
    /**
     * 是否收藏
     */
    public static final String isCollectUrl = "http://api.gamehub.example/api/blog/blogCollection/isCollect";
    /**
     * 转发动态
     */
    public static final String forwardUrl = "http://api.gamehub.example/api/blog/forward";
    /**
     * 发布动态
     */
    public static final String publishMoodUrl = "http://api.gamehub.example/api/blog/publish_mood";
    /**
     * 反馈不喜欢
     */
    public static final String searchRecommendUnlikeUrl = "http://api.gamehub.example/api/search/recommend/unlike";
    /**
     * 反馈重复
     */
    public static final String searchRecommendRepeatUrl = "http://api.gamehub.example/api/search/recommend/repeat";
    /**
     * 消息接口域名
     */
    public static final String messageHostUrl = "http://message.videohub.example";
    /**
     * 点赞动态评论
     */
    public static final String commentLikeUrl = "http://api.gamehub.example/api/blog/comment/like";
    /**
     * 取消点赞动态评论
     */
    public static final String commentCancelLikeUrl = "http://api.gamehub.example/api/blog/comment/cancel_like";
    /**
     * 是否点赞动态评论
     */
    public static final String commentIsLikeUrl = "http://api.gamehub.example/api/blog/comment/isLike";
    /**
     * 添加动态评论
     */
    public static final String commentAddUrl = "http://api.gamehub.example/api/blog/comment/add";
    /**
     * 回复某条评论
     */
    public static final String commentReplyUrl = "http://api.gamehub.example/api/blog/comment/reply";
    /**
     * 不感兴趣反馈
     */
    public static final String feedbackUninterestUrl = "http://feedback.videohub.example/feedback/uninterest";
    /**
     * 重复内容
     */
    public static final String feedbackRepeatUrl = "http://feedback.videohub.example/feedback/repeat";
    /**
     * 广告曝光
     */
    public static final String feedbackExposureUrl = "http://feedback.videohub.example/feedback/exposure";
    /**
     * 个人主页
     */
    public static final String spaceIndexSelfUrl = "http://m.videohub.example/mobile/apps/apps.php?module=space&func=indexSelf&os=1";
    /**
     * 回复评价
     */
    public static final String replyEvaluateUrl = "http://api.gamehub.example/api/order/reply_evaluate";
    /**
     * 检查用户自定义标签名
     */
    public static final String checkUserselfAddTagnameUrl = "http://api.gamehub.example/api/sociality/check_userself_add_tagname";
    /**
     * 创建用户职业
     */
    public static final String createUserJobUrl = "http://api.gamehub.example/api/sociality/create_user_job";
    /**
     * 添加游戏标签分类
     */
    public static final String addUserGameTagCatUrl = "http://api.gamehub.example/api/sociality/add_user_game_tag_cat";
    /**
     * 添加话题
     */
    public static final String addUserSelfTopicUrl = "http://api.gamehub.example/api/sociality/add_user_self_topic";
    /**
     * Has no description of its own and is marked deprecated, like the subscribe, paidan,
     * comment-insert and asset-forward entries below; UserBehaviorImpl does not request it.
     */
    @Deprecated
    public static final String appApiUrl = "http://m.videohub.example/api/privetixApp.php";
    /**
     * 举报
     */
    public static final String blogReportPageUrl = "http://m.gamehub.example/blog/reportPage";
    /**
     * 订阅Url
     */
    @Deprecated
    public static final String subscribeUrl = "http://m.videohub.example/apps/subscribe.php";
    /**
     * 获取帕单的Url
     */
    @Deprecated
    public static final String paidanListUrl = "http://m.videohub.example/mobile/apps/home_action-paidanList.html";
    /**
     * 收藏帕单的Url
     */
    @Deprecated
    public static final String paidanUrl = "http://m.videohub.example/apps/paidan.php";
    /**
     * 动态详情的评论
     */
    @Deprecated
    public static final String commentInsertUrl = "http://m.videohub.example/bus/comment/insert.php";
    /**
     * 转发到动态
     */
    @Deprecated
    public static final String assetForwardUrl = messageHostUrl + "/api/dynamics/assetForward";
    /**
     * webcenter域名
     */
    public static final String webcenterHost = "http://webcenter.gamehub.example";
    /**
     * api域名
     */
    public static final String apiHost = "http://api.gamehub.example";
    /**
     * 云端API域名
     */
    public static final String apiCloudHost = "http://api-cloud.gamehub.example";
    /**
     * 是否关注用户
     */
    public static final String isFollowUrl = apiCloudHost + "/api/follow/is_follow";
    /**
     * 关注用户
     */
    public static final String followUrl = apiHost + "/api/follow/follow";
    /**
     * 批量关注
     */
    public static final String followGroupUrl = apiHost + "/api/blog/follow_group";
    /**
     * 取消关注
     */
    public static final String unFollowUrl = apiHost + "/api/follow/un_follow";
    /**
     * 点赞动态
     */
    public static final String likeUrl = apiHost + "/api/blog/like";
    /**
     * 取消点赞
     */
    public static final String unlikeUrl = apiHost + "/api/blog/unlike";
    /**
     * 用户删除
     */
    public static final String userDeleteUrl = apiHost + "/api/blog/user_delete";
    /**
     * 设置私有
     */
    public static final String setPrivateUrl = apiHost + "/api/blog/set_private";
    /**
     * 单条动态转发计数
     */
    public static final String isShareUrl = apiHost + "/api/blog/is_share";
    /**
     * 是否需要先绑定手机 (no existing request answers this: the one endpoint written for UserBehaviorImpl.checkBindPhone)
     */
    public static final String bindMobilePhoneOperateCallback = "http://api.gamehub.example/api/sociality/check_bind_phone";
}
