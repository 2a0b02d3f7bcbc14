/*
 * Holds the endpoint URLs the client calls, as string constants grouped by feature. Most are built
 * from baseUrl by string templates, so they are fixed when the object first initialises; others
 * name the separate api-cloud host or another host outright and ignore baseUrl. The login
 * endpoints are @JvmField, so Java code reads them as plain fields, and getInstance hands Java
 * callers the object itself. The last three properties are vars whose setters are private, so only
 * code inside this object could reassign them, and none shown does.
 */
package unnamed

/**
 * API URL 常量定义集合
 */
object ApiUrls {

    // ─── 基础域名 ───────────────────────────────────────────────
    /** API 主域名 */
    val baseUrl = "https://api.service.example"

    // ─── 登录 ────────────────────────────────────────────────────
    /** 测试登录接口 */
    val testLoginUrl = "$baseUrl/base/api/test_login?bid=TEST_BID"

    // The login client's requests (LoginApi), beside test_login.
    @JvmField val deviceLoginUrl = "$baseUrl/base/api/device_login"
    @JvmField val deviceRegisterUrl = "$baseUrl/base/api/device_register"
    /**
     * Kotlin runs property initialisers top to bottom, so baseUrl must stay declared above every
     * property that interpolates it.
     */
    @JvmField val tokenLoginUrl = "$baseUrl/base/api/token_login"
    @JvmField val asyncLoginUrl = "$baseUrl/base/api/async_login"
    @JvmField val passwordLoginUrl = "$baseUrl/base/api/password_login"
    /**
     * The path ends in login_status, so a search for "status" on the server side should use that
     * name rather than the property name.
     */
    @JvmField val statusUrl = "$baseUrl/base/api/login_status"
    @JvmField val sendSmsCodeUrl = "$baseUrl/base/api/send_sms_code"
    /**
     * verify_sms_code and check_sms_code below are two separate paths; the constants are not
     * interchangeable.
     */
    @JvmField val verifySmsCodeUrl = "$baseUrl/base/api/verify_sms_code"
    @JvmField val checkSmsCodeUrl = "$baseUrl/base/api/check_sms_code"
    @JvmField val accountUrl = "$baseUrl/base/api/account"
    /**
     * request_sms_code is a different path from send_sms_code above, even though both deal with
     * SMS codes.
     */
    @JvmField val requestSmsCodeUrl = "$baseUrl/base/api/request_sms_code"
    @JvmField val bindAccountUrl = "$baseUrl/base/api/bind_account"

    /** This object, for Java callers that ask for it. */
    @JvmStatic
    fun getInstance(): ApiUrls = this

    // ─── 服务器时间 ──────────────────────────────────────────────
    /** 获取服务器时间 */
    val serverTimeUrl = "$baseUrl/api/order/server_time"

    // ─── IM / 用户 ───────────────────────────────────────────────
    /** 查询猎手状态（云端域名） */
    val hunterStatusUrl = "http://api-cloud.service.example/api/im/get_hunter_status"
    /** 获取用户信息 */
    val userInfoUrl = "$baseUrl/api/im/user_info"
    /** 获取猎手服务配置（云端域名） */
    val serviceConfigUrl = "http://api-cloud.service.example/api/hunter/serviceConfig"
    /** 获取用户最近博客 */
    val nearestBlogUrl = "$baseUrl/api/im/get_user_nearest_blog"

    // ─── 实习 / 首单 ──────────────────────────────────────────────
    /** 检查是否为实习首单（v1） */
    val internshipFirstOrderUrl = "$baseUrl/api/home/internship_is_first_order"
    /** 检查是否为实习首单（v2） */
    val internshipFirstOrderV2Url = "$baseUrl/api/home/internship_is_first_order_v2"

    // ─── 下单 / 支付 ──────────────────────────────────────────────
    /** 猎手服务 */
    val hunterServiceUrl = "$baseUrl/api/order/hunter_service"
    /** 猎手服务 v3 */
    val hunterServiceV3Url = "$baseUrl/api/order/v3/hunter_service"
    /** 查询钱包余额 */
    val balanceUrl = "$baseUrl/api/wallet/get_balance"
    /** 钱包购买 */
    val purchaseUrl = "$baseUrl/api/wallet/purchase"
    /** 实习猎手首单支付 */
    val practiceFirstOrderPayUrl = "$baseUrl/api/order/practice_hunter_first_order_pay"
    /** 获取可用优惠券列表（云端域名） */
    val validCouponListUrl = "http://api-cloud.service.example/api/coupon/validList"
    /** 获取订单优惠券列表（云端域名） */
    val orderCouponListUrl = "http://api-cloud.service.example/api/coupon/orderCouponList"
    /** 获取订单优惠活动信息 */
    val orderPromotionInfoUrl = "$baseUrl/api/promotion/get_order_promotion_info"

    // ─── 订单 ────────────────────────────────────────────────────
    /** IM 订单 */
    val imOrderUrl = "$baseUrl/api/order/IMOrder"
    /** 清除优惠券和钱包支付金额 */
    val clearCouponWalletPayUrl = "$baseUrl/api/order/clear_order_coupon_and_wallet_pay_money"
    /** 修改优惠券和钱包支付金额 */
    val modifyCouponWalletPayUrl = "$baseUrl/api/order/modify_order_coupon_and_wallet_pay_money"
    /** 未支付订单消息 */
    val unpaidOrderMessageUrl = "$baseUrl/api/order/unpaid_order_message"
    /** 订单支付回调 */
    val orderPayCallbackUrl = "$baseUrl/api/order/order_pay_callback"
    /** 取消准备 */
    val cancelReadyUrl = "$baseUrl/api/order/cancel_ready"
    /** 接受取消准备 */
    val acceptCancelReadyUrl = "$baseUrl/api/order/accept_cancel_ready"
    /** 结束服务 */
    val endServiceUrl = "$baseUrl/api/order/end_service"
    /** 猎手退款 */
    val refundByHunterUrl = "$baseUrl/api/order/refund_by_hunter"
    /** 浏览猎手 */
    val browseHunterUrl = "$baseUrl/api/im/browse_hunter"
    /** 拉黑 */
    val pullBlackUrl = "$baseUrl/api/im/pull_black"
    /** 取消拉黑 */
    val cancelBlackUrl = "$baseUrl/api/im/cancel_black"

    // ─── 投诉 ────────────────────────────────────────────────────
    /** 上传投诉图片 */
    val complaintImageUploadUrl = "http://api-cloud.service.example/api/upload/image/complaint"

    // ─── 服务类型 / 分类 ──────────────────────────────────────────
    /** 服务类型列表 */
    val serviceTypeListUrl = "$baseUrl/api/order/service_type_list"
    /** 升级分类配置 */
    val upgradeCategoryConfigUrl = "$baseUrl/api/order/upgrade_category_config"
    /** 女神分类配置 */
    val girlCategoryConfigUrl = "$baseUrl/api/order/girl_category_config"
    /** 大神分类配置 */
    val masterCategoryConfigUrl = "$baseUrl/api/order/master_category_config"
    /** 快捷下单 */
    val quickOrderUrl = "$baseUrl/api/order/quick_order"
    /** 待接单订单列表 */
    val waitingAcceptanceOrdersUrl = "$baseUrl/api/order/waitingAcceptanceOrders"
    /** 选择猎手 */
    val selectHunterUrl = "$baseUrl/api/order/select_hunter"
    /** 抢单 */
    val grabOrderUrl = "$baseUrl/api/order/grabOrder"
    /** 极速抢单（top_speed 接口） */
    val vieForOrderUrl = "$baseUrl/api/top_speed/vie_for_order"
    /** 抢单（与 grabOrderUrl 相同） */
    val grabOrderAltUrl = "$baseUrl/api/order/grabOrder"
    /** 放弃抢单 */
    val giveUpGrabUrl = "$baseUrl/api/order/give_up_grab"
    /** 订单消息送达 */
    val orderMessageArriveUrl = "$baseUrl/api/order/order_message_arrive"
    /** 获取缓存消息 */
    val cachedMessagesUrl = "$baseUrl/api/order/getCachedMessages"

    // ─── 客服 / 用户 ──────────────────────────────────────────────
    /** 客服 FAQ */
    val customerServiceFaqUrl = "$baseUrl/api/im/get_customer_service_faq"
    /** 获取用户喜好 */
    val userLikeUrl = "$baseUrl/api/home/get_user_like"

    // ─── 订单 / 评价 ──────────────────────────────────────────────
    /** 获取用户取消订单数量 */
    val userCancelOrderNumUrl = "$baseUrl/api/order/getUserCancelOrderNum"
    /** 获取 store 链接 */
    val storeUrl = "$baseUrl/api/order/store_url"
    /** 提交评价 */
    val evaluateUrl = "$baseUrl/api/order/evaluate"
    /** 回复评价 */
    val replyEvaluateUrl = "$baseUrl/api/order/reply_evaluate"
    /** 修改评价 */
    val modifyEvaluateUrl = "$baseUrl/api/order/modify_evaluate"
    /** 投诉 */
    val complainUrl = "$baseUrl/api/order/complain"
    /** 投诉订单列表 */
    val complainOrderListUrl = "$baseUrl/api/order/complain_order_list"
    /** 评价标签列表 */
    val evaluationTagListUrl = "$baseUrl/api/order/evaluation_tag_list"
    /** 投诉标签列表 */
    val complaintTagListUrl = "$baseUrl/api/order/complaint_tag_list"

    // ─── 订单详情 ──────────────────────────────────────────────────
    /** 订单详情 */
    val orderDetailsUrl = "$baseUrl/api/home/order_details"
    /** 服务准备 */
    val serviceReadyUrl = "$baseUrl/api/order/service_ready"
    /** 订单支付状态 */
    val orderPayStatusUrl = "$baseUrl/api/order/order_pay_status"
    /** 取消服务 */
    val cancelServiceUrl = "$baseUrl/api/order/cancel_service"
    /** 获取主题服务基础信息 */
    val themeServiceBaseInfoUrl = "$baseUrl/api/home/get_theme_service_base_info"

    // ─── 充值 ────────────────────────────────────────────────────
    /** 新用户充值 */
    val chargeUrl = "$baseUrl/api/new_user_push/charge"
    /** 虚拟币充值页面 v2（云端域名） */
    val chargePageV2Url = "http://api-cloud.service.example/api/appCoin/charge_page_v2"
    /** 获取虚拟币余额（云端域名） */
    val coinBalanceUrl = "http://api-cloud.service.example/api/appCoin/getBalance"
    /** 虚拟币充值 */
    val coinChargeUrl = "$baseUrl/api/appCoin/charge"
    /** 虚拟币钱包充值 */
    val walletChargeUrl = "$baseUrl/api/appCoin/wallet_charge"
    /** 获取送礼类型（云端域名） */
    val sendGiftTypeUrl = "http://api-cloud.service.example/api/gift/get_send_gift_type"

    // ─── 订单转化 ──────────────────────────────────────────────────
    /** IM 订单转化 */
    val transformImOrderUrl = "$baseUrl/api/order/transform_im_order"
    /** 转化快捷订单 */
    val transformQuickOrderUrl = "$baseUrl/api/order/transform_quick_order"
    /** 转化订单页面 */
    val transformOrderPageUrl = "$baseUrl/api/order/transform_order_page"
    /** 用户退款原因列表（注意：无 /api 前缀） */
    val userRefundReasonUrl = "$baseUrl/order/user_refund_reason"
    /** 猎手退单原因列表（注意：无 /api 前缀） */
    val hunterRefundReasonUrl = "$baseUrl/order/hunter_refund_reason"
    /** 用户发起退款 */
    val userRefundUrl = "$baseUrl/api/order/user_refund"
    /** 猎手退款（与 refundByHunterUrl 相同） */
    val refundByHunterAltUrl = "$baseUrl/api/order/refund_by_hunter"
    /** 获取订单转化与退款数量 */
    val orderTransformRefundNumUrl = "$baseUrl/api/order/get_order_transform_and_refund_num"

    // ─── 抢单/拒绝 ──────────────────────────────────────────────
    /** 拒绝原因列表 */
    val rejectReasonListUrl = "$baseUrl/api/order/reject_reason_list"
    /** 拒绝订单（top_speed 接口） */
    val refuseOrderUrl = "$baseUrl/api/top_speed/refuse_order"

    // ─── 快捷回复 ───────────────────────────────────────────────
    /** 获取快捷回复列表 */
    val quickReplyListUrl = "$baseUrl/api/quick_reply/getList"
    /** 删除快捷回复 */
    val quickReplyDeleteUrl = "$baseUrl/api/quick_reply/delete"
    /** 添加快捷回复 */
    val quickReplyAddUrl = "$baseUrl/api/quick_reply/add"
    /** 修改快捷回复 */
    val quickReplyUpdateUrl = "$baseUrl/api/quick_reply/update"
    /** 排序快捷回复 */
    val quickReplySortUrl = "$baseUrl/api/quick_reply/sort"
    /** 兑换码兑换（coupon 接口） */
    val exchangeRedeemUrl = "$baseUrl/api/coupon/exchangeRedeem"

    // ─── 极速订单 ──────────────────────────────────────────────
    /** 历史服务订单列表（top_speed 接口） */
    val historyServiceOrderListUrl = "$baseUrl/api/top_speed/history_service_order_list"
    /** 抢单辅助数据（top_speed 接口） */
    val vieForOrderHelperDataUrl = "$baseUrl/api/top_speed/vie_for_order_helper_data"
    /** 极速抢单（与 vieForOrderUrl 相同） */
    val vieForOrderAltUrl = "$baseUrl/api/top_speed/vie_for_order"
    /** 拒绝订单（与 refuseOrderUrl 相同） */
    val refuseOrderAltUrl = "$baseUrl/api/top_speed/refuse_order"

    // ─── 违约金 / 极速配置 ─────────────────────────────────────────
    /** 支付违约金订单（consortia v2） */
    val payBreakMoneyOrderUrl = "$baseUrl/api/consortia/v2/pay_break_money_order"
    /** 钱包支付违约金（consortia v2） */
    val walletPayBreakMoneyUrl = "$baseUrl/api/consortia/v2/wallet_pay_break_money"
    /** 新用户钱包充值 */
    val newUserWalletChargeUrl = "$baseUrl/api/new_user_push/wallet_charge"
    /** 极速品类列表（top_speed） */
    val categoryListUrl = "$baseUrl/api/top_speed/get_category_list"
    /** 极速品类配置（top_speed） */
    val categoryConfigUrl = "$baseUrl/api/top_speed/get_category_config"
    /** 检查服务数量（top_speed） */
    val checkServiceNumberUrl = "$baseUrl/api/top_speed/check_service_number"
    /** 获取极速猎手图片（top_speed） */
    val hunterPicUrl = "$baseUrl/api/top_speed/get_top_speed_hunter_pic"
    /** 极速订单（order） */
    val topSpeedOrderUrl = "$baseUrl/api/order/top_speed_order"
    /** 开始推送订单（top_speed） */
    val startPushOrderUrl = "$baseUrl/api/top_speed/start_push_order"

    // ─── IM ─────────────────────────────────────────────────────
    /** 自动回复 */
    val autoReplyUrl = "$baseUrl/api/im/autoReply"

    // ─── 活动 / 分享 ────────────────────────────────────────────
    /** 获取分享标题文案 */
    val markSharingTitleUrl = "$baseUrl/api/activity/get_marksharing_title"
    /** 检查订单页分享活动 */
    val checkOrderPageSharingUrl = "$baseUrl/api/activity/check_order_page_sharing"

    /**
     * Unlike the rest, this URL uses its own host rather than baseUrl or the api-cloud host, so a
     * change of baseUrl leaves it untouched. It is a hard-coded literal with no interpolation.
     */
    var workbenchInfoUrl: String = "http://api-cloud.app-host.example/api/workbench/info"
        /**
         * The private setter means code outside ApiUrls can read this through its getter but
         * cannot assign it; any runtime change to the host would have to be made by a method
         * inside this object.
         */
        private set
    /**
     * Built from baseUrl when the object initialises, so later baseUrl changes do not reach this
     * value.
     */
    var sessionTimeUrl: String = "$baseUrl/api/workbench/sessionTime"
        /**
         * Only code inside ApiUrls can assign a new value here.
         */
        private set
    /**
     * Grouped with the workbench URLs but it sits under the im path; it is built from baseUrl
     * once, at object initialisation, the same way as sessionTimeUrl.
     */
    var updateLastChatTimeUrl: String = "$baseUrl/api/im/update_last_chat_time"
        /**
         * The private setter again keeps this writable only from inside the object.
         */
        private set
}
