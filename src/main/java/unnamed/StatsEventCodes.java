/*
 * Statistics event codes and their text labels, grouped by screen or feature. Each CODE_ constant
 * holds the digits in its own name, and the LABEL_ constant with the same digits, where one
 * exists, holds its label. Most codes belong to one twelve-digit series, while a second group of
 * eight-digit codes has no labels. A few constants are plain string keys and window-type names
 * rather than event codes.
 */
package unnamed;

public class StatsEventCodes {
    //首页
    public static final String CODE_130730000009="130730000009";
    /**
     * Exposure and click events come in pairs: the odd code labels an exposure and the next even
     * code the matching click, as with 130730000009 and 130730000010.
     */
    public static final String LABEL_130730000009="首页_主题服务_曝光";
    public static final String CODE_130730000010="130730000010";
    public static final String LABEL_130730000010="首页_主题服务_点击";
    public static final String CODE_130730000011="130730000011";
    public static final String LABEL_130730000011="首页_查看更多主题服务_曝光";
    public static final String CODE_130730000012="130730000012";
    public static final String LABEL_130730000012="首页_查看更多主题服务_点击";
    public static final String CODE_130730000007="130730000007";
    /**
     * The recommended-hunter pair, 007 and 008, sits in this first home-page block even though it
     * comes before 009 numerically.
     */
    public static final String LABEL_130730000007="首页_推荐猎人_曝光";
    public static final String CODE_130730000008="130730000008";
    public static final String LABEL_130730000008="首页_推荐猎人_点击";
    //1元专区
    public static final String CODE_130730000030="130730000030";
    public static final String LABEL_130730000030="1元专区";

    //IM
    public static final String CODE_130730000024="130730000024";
    /**
     * The IM group is declared in descending code order: entering IM is 022, submitting an order
     * 023 and payment success 024.
     */
    public static final String LABEL_130730000024="支付成功";
    public static final String CODE_130730000023="130730000023";
    public static final String LABEL_130730000023="提交订单";
    public static final String CODE_130730000022="130730000022";
    public static final String LABEL_130730000022="进入IM";
    public static final String CODE_130730000021="130730000021";
    /**
     * Codes 130730000021, 130730000025, 130730000035 and 130730000026 have no label constant in
     * this class.
     */
    public static final String CODE_130730000025="130730000025";
    public static final String CODE_130730000035="130730000035";
    public static final String CODE_130730000026="130730000026";
    //主持人时间上报
    public static final String CODE_130730000027="130730000027";
    /**
     * Online-duration codes: host time here, then user, boss-seat and guest-seat voice room time
     * below, with 039 declared before 038.
     */
    public static final String LABEL_130730000027="主持人在线时长";
    //用户在线时长
    public static final String CODE_130730000036="130730000036";
    public static final String LABEL_130730000036="用户语音房间在线";
    //老板位在线时间
    public static final String CODE_130730000039="130730000039";
    public static final String LABEL_130730000039="老板位语音房间在线";
    //嘉宾位在线时间
    public static final String CODE_130730000038="130730000038";
    public static final String LABEL_130730000038="嘉宾语音房间在线";
    /**
     * No label constant exists for this code.
     */
    public static final String CODE_130730000032="130730000032";
    //排行榜
    public static final String CODE_130730000033="130730000033";
    public static final String LABEL_130730000033="榜单页面浏览统计";
    //搜索内容上报
    public static final String CODE_130730000037="130730000037";
    public static final String LABEL_130730000037="搜索内容上报";
    //用户心跳
    public static final String CODE_130730000041="130730000041";
    public static final String LABEL_130730000041="用户心跳";
    //房间消费行为事件
    public static final String CODE_130730000040="130730000040";
    public static final String LABEL_130730000040="语音房间消费行为事件";
    //游记动态各个按钮点击
    public static final String CODE_130730000042="130730000042";
    public static final String LABEL_130730000042="游记动态各个按钮点击";
    //动态内容详情事件
    public static final String CODE_130730000043="130730000043";
    public static final String LABEL_130730000043="动态内容详情事件";

    //应用tab点击事件
    public static final String CODE_130730000044="130730000044";
    public static final String LABEL_130730000044="应用tab点击事件";
    //运营位活动页
    public static final String CODE_130730000045="130730000045";
    public static final String LABEL_130730000045="运营位活动页";
    /**
     * Neither of these two codes has a label constant.
     */
    public static final String CODE_130730000047="130730000047";
    public static final String CODE_130730000048="130730000048";
    //首页热点标签的曝光点击
    public static final String CODE_130730000049="130730000049";
    public static final String LABEL_130730000049="首页热点标签的曝光点击";
    //IM对话窗口内部点击
    public static final String CODE_130730000051="130730000051";
    public static final String LABEL_130730000051="IM对话窗口内部点击";
    //个人主页访问上报
    public static final String CODE_130730000050="130730000050";
    public static final String LABEL_130730000050="个人主页访问上报";
    //新用户推送统计上报
    public static final String CODE_130730000052="130730000052";
    public static final String LABEL_130730000052="新用户推送统计上报";


    /**
     * The separate eight-digit series, with no labels in this class.
     */
    public static final String CODE_60000134="60000134";
    public static final String CODE_60000135="60000135";
    public static final String CODE_60000220="60000220";
    public static final String CODE_60000221="60000221";
    public static final String CODE_60000218="60000218";
    /**
     * A string key rather than an event code; its value is its own name in lower case.
     */
    public static final String VIDEO_DETAIL_SHOW_SPONSOR_GAP_KEY="video_detail_show_sponsor_gap_key";
    /**
     * Window-type names in camelCase, not event codes.
     */
    public static final String NORMAL_WINDOW_TYPE = "normalWindowType";
    public static final String FULL_SCREEN_RIGHT = "fullScreenRight";
    public static final String FULL_SCREEN_BOTTOM = "fullScreenBottom";


    /**
     * More eight-digit codes without labels, declared as a pair and then a run of three.
     */
    public static final String CODE_60000255 = "60000255";
    public static final String CODE_60000256 = "60000256";

    public static final String CODE_60000272 = "60000272";
    public static final String CODE_60000273 = "60000273";
    public static final String CODE_60000274 = "60000274";


    //首页
    public static final String CODE_130730000001 = "130730000001";
    /**
     * Second home-page block: codes 001 to 006 cover the carousel image, channel slots and
     * scrolling text, each as an exposure and click pair. They are declared apart from 007 to 012
     * above, so finding every home-page code means reading both blocks.
     */
    public static final String LABEL_130730000001 = "首页_轮播图_曝光";//曝光
    public static final String CODE_130730000002 = "130730000002";
    public static final String LABEL_130730000002 = "首页_轮播图_点击";
    public static final String CODE_130730000003 = "130730000003";
    public static final String LABEL_130730000003 = "首页_频道位_曝光";
    public static final String CODE_130730000004 = "130730000004";
    public static final String LABEL_130730000004 = "首页_频道位_点击";
    public static final String CODE_130730000005 = "130730000005";
    public static final String LABEL_130730000005 = "首页_轮播字_曝光";
    public static final String CODE_130730000006 = "130730000006";
    public static final String LABEL_130730000006 = "首页_轮播字_点击";
}
