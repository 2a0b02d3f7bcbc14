/*
 * Plain mutable holder for one banner event: the sender's avatar and name, room details, gift icon
 * and count, banner, nobility values and type.
 */
package com.privetix.skeleton.modules.gift.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

 /**
  * Only useDefault, userAvatar, userName, roomType and cocosRoomId lack defaults and must be
  * passed; the nullable grantBid, bid and horseAnimation default to empty strings, not null.
  */
 class WorldBannerEvent(var useDefault:Int, var userAvatar : PortraitsEntity, var userName: String, var roomId : Int = 0,
                        var presenterBid : String = "0", var roomStatusFormat : Int = 0, var roomType : Int,
                        var toNickName : String = "", var giftIcons : GiftIconEntity? = null, var giftNum : Int = 0,
                        var banner : GiftWorldBannerEntity? = null,var receivTime: String = "0",var cocosRoomId:String,var nobilityLevel:Int = 0,var nobilityMonth:Int = 0,var grantBid:String? = "",var bid:String? = "",var horseAnimation:String? = "",var type:Int = 1)
