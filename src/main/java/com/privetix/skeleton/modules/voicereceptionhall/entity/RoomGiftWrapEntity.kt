package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房公屏上的送礼消息内容
 */
data class RoomGiftWrapEntity(
        var senderBid: String = "",
        var receiverBid: String = "",
        var sendNickname: String = "",
        var getNickName: String = "",
        var giftNum: Int = 0,
        var levelIcon: String = "",
        var pngS: String = "",
        var pngB: String = "",
        var gifB: String = "",
        var effect: Int = 0,
        var isVip: Int = 0,
        var nobilityLevel: Int = 0,
        var isShowCarnivalIcon: Int = 0,
        var lotteryGiftName: String = "",
        var isAuctionGift: Int = 0
) {
    /** 同 isVip */
    var vip: Int
        get() = isVip
        @JvmName("setVipAlias")
        set(value) {
            isVip = value
        }

    /** 同 isShowCarnivalIcon */
    var showCarnivalIcon: Int
        get() = isShowCarnivalIcon
        @JvmName("setShowCarnivalIconAlias")
        set(value) {
            isShowCarnivalIcon = value
        }

    /** 同 isAuctionGift */
    var auctionGift: Int
        get() = isAuctionGift
        @JvmName("setAuctionGiftAlias")
        set(value) {
            isAuctionGift = value
        }
}
