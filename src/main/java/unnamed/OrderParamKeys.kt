/*
 * String keys for values passed between screens, for example as Bundle extras:
 * PayOrderCouponLauncher writes orderCouponListKey and orderCouponKey into the Bundle it sends to
 * PayOrderActivity. Each value is the stored name, so changing a string breaks any reader still
 * using the old one. Keys match case-sensitively and exactly, and the naming style varies here
 * (camel case, snake case, mixed). Always reference the constant rather than retyping the string.
 */
package unnamed

object OrderParamKeys {
    val imActionKey = "orderImAction"
    val imActionDataKey = "orderImActionData"

    val userKey = "user"

    val bidKey = "bid"

    /**
     * Same string as displayNicknameKey, so both constants name one entry. Writing a value under
     * either key replaces a value written under the other.
     */
    val nicknameKey = "nickname"

    /**  用户头像 */
    val userImgKey = "userImg"

    /**  用户性别 */
    val genderKey = "gender"

    val isIdolKey = "isIdol"

    /**  目标用户是否已拉黑 */
    val isBlackKey = "isBlack"

    val spreadPositionKey = "spreadPosition"

    /** 是否一区 */
    val fromOneZoneKey = "fromOneZone"

    /** 是否来自会话列表 */
    val fromTalkFragmentKey = "fromTalkFragment"

    /** 成交订单数 */
    val userTransactionNumKey = "userTransactionNum"

    val fromTypeKey = "fromType"

    val hunterTabKey = "hunterTab"

    /**
     * Starts with a capital letter, unlike the other keys here. A lookup using "associationMsg"
     * would not find this entry.
     */
    val associationMsgKey = "AssociationMsg"

    /** 是否是猎手  */
    val isHunterKey = "is_hunter"

    val isDaiNennKey = "is_dai_nenn"

    val titleKey = "title"

    val msgContentKey = "msg_content"

    val topSpeedOrderDialogBeanKey = "topSpeedOrderDialogBean"

    /**时间模式*/
    val maxTimeKey = "max_time"

    /**局数模式*/
    val maxRoundKey = "max_round"

    /**频次模式*/
    val maxFrequencyKey = "max_frequency"

    val orderKey = "order"

    /**
     * Camel case "orderId", while orderSignKey on the next line is snake case "order_sign". The
     * style of one key cannot be inferred from its neighbours.
     */
    val orderIdKey = "orderId"

    val orderSignKey = "order_sign"

    val payCenterIdKey = "payCenterId"

    /**订单标题*/
    val orderTitleKey = "order_title"

    /**订单类型*/
    val orderTypeKey = "order_type"

    /**订单价格*/
    val orderPriceKey = "order_price"

    /**无优惠价格*/
    val promoteOldPriceKey = "promoteOldPrice"

    /**优惠价格*/
    val couponPriceKey = "coupon_price"

    /**游戏名称*/
    val gameNameKey = "game_name"

    /**订单服务类型*/
    val serviceNameKey = "service_name"

    /**优惠券名称*/
    val couponNameKey = "coupon_name"

    /**订单倒计时*/
    val countDownTimeKey = "count_down_time"

    /**支付订单的优惠券数组*/
    val orderCouponListKey = "order_coupon_list"

    /**支付订单的优惠券*/
    val orderCouponKey = "order_coupon"

    /**  是否展示猎手信息 */
    val showHunterInfoKey = "showHunterInfo"

    val hunterConfigListKey = "hunterConfigList"

    val orderConfigListKey = "orderConfigList"

    val categoryIdKey = "categoryId"

    val serviceTypeIdKey = "serviceTypeId"

    val leaderIdKey = "leaderId"

    val promotionIdKey = "promotionId"

    val promotionTextKey = "promotionText"

    /**
     * 是否首次下单
     */
    val isFirstOrderKey = "is_first_Order"

    /**
     * Mixes snake and camel case in one string, "order_serviceId". It must be matched character
     * for character.
     */
    val orderServiceIdKey = "order_serviceId"

    val orderServiceModeKey = "order_serviceMode"

    val orderNumberKey = "order_number"

    /**是否来自于评价页的送礼*/
    val isFromEvaluateToSendGiftKey = "isFromEvaluateToSendGift"

    /**是否来自于IM*/
    val isFromImKey = "isFromIM"

    /**是否需要分享*/
    val isNeedShowShareKey = "isNeedShowShare"

    val walletBalanceKey = "wallet_balance"

    /** 图片集合 */
    val imgListKey = "imgList"

    val imgWidthKey = "imgWidth"

    val imgHeightKey = "imgHeight"

    val imgUrlKey = "imgUrl"

    val imgPathKey = "imgPath"

    val themeServiceIdKey = "themeServiceId"

    val formattedOrderInfoKey = "formatted_order_info"

    /**支付金额*/
    val payMoneyKey = "pay_money"

    /** 支付金额的格式化 */
    val payMoneyFormatKey = "pay_money_format"

    /**急速接单*/
    val isQuickOrderKey = "is_quick_order"

    val isTransformOrderKey = "is_transform_order"

    val orderOriginalPriceKey = "order_original_price"

    val hunterStatusKey = "hunter_status"

    val isCommunicationKey = "is_communication"

    val orderReviewKey = "order_review"

    /**是否是修改点评*/
    val isModifyOrderReviewKey = "is_modify_order_review"

    /**公会ID*/
    val guildIdKey = "guild_id"

    /**备注名*/
    val remarkNameKey = "remarkName"

    /**订单备注*/
    val orderMarkKey = "orderMark"

    /**显示的昵称*/
    val displayNicknameKey = "nickname"

    val rowIdKey = "rowId"

    /**游戏id*/
    val diceAdventureGameIdKey = "diceAdventureGameId"

    /**动态详情实体*/
    val baseDynamicEntityKey = "baseDynamicEntity"

    /**用户信息*/
    val baseUserInfoKey = "baseUserInfo"

    /**
     * Distinct from orderIdKey ("orderId"), so one Bundle can carry both ids at once.
     */
    val finishOrderIdKey = "finishOrderId"
}
