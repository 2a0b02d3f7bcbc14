/*
 * Endpoint and page addresses for account, wallet, sign-in, sponsor, blog and similar features,
 * kept as public static final strings. Several already embed a query, such as module and func
 * selectors or fixed flags, so a caller adding parameters to those must join with an ampersand
 * rather than a question mark. The values span several hosts under one parent domain, each over
 * plain http. The trailing notes on some lines are short Chinese labels for the page. Because each
 * is a compile-time constant, Java copies the value into every class that reads it, so editing one
 * needs those classes rebuilt.
 */
package unnamed;

public class ZoneUrls {
      public static final String MY_SPACE_URL = "http://m.app.example/mobile/apps/apps.php?module=space&func=indexSelf&os=1";
      public static final String SIGN_IN_USER_INFO_URL = "http://m.app.example/mobile/apps/apps.php?module=signIn&func=userInfo";
      public static final String OTHER_SESSION_NUM_URL = "http://message.app.example/api/session/other_num";
      public static final  String  GAME_CENTER_CONTROL_URL = "http://www.app.example/mobile/apps/apps.php?module=common&func=getGameCenterControl";
      public static final  String SIGN_IN_PAGE_URL = "http://m.app.example/mobile/signIn_action-index.html?auto=true";//签到
      public static final  String WEB_VIP_PAGE_URL = "http://m.app.example/mobile/home_action-webVip.html";//网站vip
      public static final  String  MY_WALLET_URL= "http://m.app.example/mobile/home.php?&action=myWallet";//我的钱包
      public static final String RECOMMEND_TICKET_CENTER_URL = "http://m.app.example/mobile/recommendTicketCenter.php";//推票
      /**
       * The part after the hash is a fragment, which browsers keep on the client side, so any
       * query parameters must go before the hash, not after it.
       */
      public static final String PHOTO_DATA_URL = "http://m.app.example/home/data#/photo";
      public static final String AUTHENTICATION_URL = "http://renzheng.app.example/mobile/authentication/";//个人认证
      /**
       * The query holds three fixed parameters, the first with no value, and every caller sends
       * them exactly as written.
       */
      public static final String NOVICE_SPREE_URL = "http://m.app.example/mobile/zt/noviceSpree.php?devt&phptal=1&cleanCacheController=1";
      public static final String SPONSOR_ALL_URL = "http://www.app.example/apps/apps.php?func=init&module=sponsor&getAllSponsorList=1&getAllScoreTotal=1";
      public static final String SUMMER_STAR_MEDAL_URL = "http://recommend-ticket.app.example/summerStar/getMedal";//勋章
      public static final String SPONSOR_WEEK_URL = "http://www.app.example/apps/apps.php?func=init&module=sponsor&getWeekSponsorList=1&getWeekScoreTotal=1";
      public static final String UPDATE_BACKGROUND_STATUS_URL = "http://m.app.example/mobile/apps/apps.php?module=space&func=updateBackGroundStatus";
      public static final String UPLOAD_PORTRAIT_URL = "http://m.app.example/mobile/apps/home.php?action=UploadPortrait";//上传头像
      public static final String ENROLL_PHOTO_URL = "http://fp8.app.example/bus/photo/enrollMobile.php";//用户照片
      public static final String SERVICE_WEB_VIP_URL = "http://m.app.example/mobile/service.php?action=webvip";//会员
      public static final String LUCKY_DIP_LOG_URL = "http://m.app.example/mobile/zt/luckyDip_action-userLog.html";//摇奖机
      public static final String LIVE_BENEFIT_URL = "http://m.app.example/mobile/home.php?action=liveBenefit";//直播收益
      public static final String VIDEO_BENEFIT_URL = "http://m.app.example/myService.php?action=videoBenefitMobile";//视频收益
      public static final String PRIVETIX_BI_URL = "http://m.app.example/mobile/service.php?action=appBi";//币
      public static final String  MY_TASK_URL = "http://m.app.example/mobile/find_action-task.html?zone=my";//我的任务
      public static final String  GIFT_VIDEO_URL = "http://m.app.example/mobile/gift_action-video.html";
      public static final String BLOG_COLLECTION_LIST_URL = "http://api.app.example/api/blog/blogCollection/list";//收藏列表
      public static final String BLOG_BEFORE_FEED_URL = "http://api.app.example/api/blog/before_feed";
}
