package unnamed

import com.google.gson.JsonObject
import io.reactivex.Flowable
import com.privetix.hunter.auction.entity.AuctionApplyResponse
import com.privetix.hunter.auction.entity.AuctionGiftsResponse
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.auction.entity.AuctionOffersResponse
import com.privetix.hunter.auction.entity.AuctionResponse
import com.privetix.hunter.auction.entity.CheckAuctionResponse
import com.privetix.hunter.auction.entity.RefuseReasonResponse
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import com.privetix.hunter.voicerecptionhall.model.entity.CurrentDispatchOrderRemoteBean
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchEntranceStatusEntity
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderRemoteBean
import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.HunterServiceOption
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.QueueGiftListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.RadioGuardListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.SecheduleResponseEntity
import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallOperationEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerList
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListBean
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomDailyListData
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGetRewardEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomMicUserEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongDataEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongRoomDataEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListData
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomisOnScheduleEntity
import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardList
import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardPriceConfig
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.videodetail.entity.CutLineErrorEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketNumnerEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRewardEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRulePicUrlEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketShootEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomIconPortraitEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomShareEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackgroundList
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBulletinListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomDiceEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagList
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import com.hh.core.entity.AuthParams

/**
 * The voice-room server calls as the room screens use them: each answers the parsed result of one
 * endpoint of VoiceRoomApi2 (VoiceRoomService implements it).
 */
interface IVoiceRoomApiService {
    fun getFavorRoomInfo(roomId: String): Flowable<FavorRoomInfoEntity>

    fun getVoiceHallList(page: Int, pageSize: Int, tagId: String): Flowable<VoiceHallEntityList>

    fun searchVoiceHallList(page: Int, key: String): Flowable<VoiceHallEntityList>

    fun getBannerList(): Flowable<VoiceRoomBannerList>

    fun getCategoryList(): Flowable<VoiceRoomTextTagList>

    fun getGiftWeeklyList(roomID: String): Flowable<VoiceRoomWeeklyListData>

    fun getGiftDailyList(roomID: String): Flowable<VoiceRoomDailyListData>

    fun getVoiceRoomBaseInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity>

    fun getVoiceRoomBriefInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity>

    fun getVoiceRoomInfo(roomId: String): Flowable<VoiceRoomInfoEntity>

    fun getVoiceRoomBlackList(roomId: String, page: Int): Flowable<VoiceRoomBlackListBean>

    fun addVoiceRoomBlackList(roomId: String, bid: String): Flowable<String>

    fun removeVoiceRoomBlackList(roomId: String, bid: String): Flowable<String>

    fun modifyVoiceRoomNotice(roomId: String, roomNotice: String): Flowable<ApiResponse<String>>

    fun modifyVoiceRoomWelcomeMessage(roomId: String, roomWelcome: String): Flowable<ApiResponse<String>>

    fun modifyVoiceRoomIcon(roomId: String, roomIcon: String): Flowable<ApiResponse<List<String>>>

    fun uploadImage(): Flowable<List<ImageUploadToken>>

    fun getRoomIconPortrait(key: String): Flowable<RoomIconPortraitEntity>

    fun modifyVoiceRoomName(roomId: String, roomName: String): Flowable<ApiResponse<String>>

    fun checkBlackWord(content: String): Flowable<ApiResponse<String>>

    fun playDiceGame(roomId: String): Flowable<VoiceRoomDiceEntity>

    fun setDiceMaxScore(roomId: String, maxScore: Int): Flowable<String>

    fun toggleDiceGame(roomId: String, status: Int): Flowable<String>

    fun clearRoomSeatScore(roomId: String, type: Int): Flowable<ApiResponse<String>>

    fun collectRoom(roomId: String, type: Int): Flowable<ApiResponse<String>>

    fun getHomePageCategoryList(): Flowable<HomePageCategoryListBean>

    fun createOneStepOrder(roomId: String, bossBid: String, categoryIds: String, count: Int, price: Int, remark: String): Flowable<ApiResponse<String>>

    fun getVoiceRoomShareInfo(roomId: String): Flowable<RoomShareEntity>

    fun deleteHostSchedule(roomId: String, ids: List<String>): Flowable<SecheduleResponseEntity>

    fun getHostScheduleList(roomId: String): Flowable<HostSechedulListEntity>

    fun evaluateMC(roomId: String, presenterBid: String, score: Int, details: String): Flowable<HostSechedulListEntity>

    fun addHostSchedule(roomId: String, presenterBid: String, startTime: String, endTime: String): Flowable<SecheduleResponseEntity>

    fun voiceRoomLineUpList(roomId: String, type: Int): Flowable<List<String>>

    fun voiceRoomLineUp(roomId: String, type: Int, guardLevel: String): Flowable<List<String>>

    fun voiceRoomCancelLineUp(roomId: String, bid: String, type: Int, position: Int): Flowable<List<String>>

    fun getVoiceRoomOnlineList(roomId: String, page: Int): Flowable<List<BaseHunterInfoEntity>>

    fun voiceRoomAssignAdmin(roomId: String, bid: String): Flowable<String>

    fun voiceRoomResignAdmin(roomId: String, bid: String): Flowable<String>

    fun voiceRoomPresenterApply(roomId: String, bid: String, type: Int): Flowable<String>

    fun voiceRoomPresenterRemove(roomId: String, bid: String, type: Int): Flowable<String>

    fun voiceRoomIsInSchedule(roomId: String): Flowable<VoiceRoomisOnScheduleEntity>

    fun voiceRoomUpMic(roomId: String, bid: String, seatIndex: Int, action: Int): Flowable<String>

    fun voiceRoomBossUp(roomId: String, bid: String, type: Int): Flowable<String>

    fun voiceRoomBossDown(roomId: String, bid: String, type: Int): Flowable<String>

    fun voiceRoomSetSeat(roomId: String, bid: String, type: Int): Flowable<String>

    fun getVoiceRoomAuthParams(): Flowable<AuthParams>

    fun sendInformToBids(roomid: String, toBid: List<String>): Flowable<SecheduleResponseEntity>

    fun sendRoomUserAction(roomId: String, type: Int, position: Int, status: Int): Flowable<String>

    fun getUserInfo(bidID: String, roomId: String): Flowable<UserInfoDialogEntity>

    fun orderEnterVoiceRoom(roomId: String, type: Int): Flowable<String>

    fun voiceRoomReplacePresenter(roomId: String, orderId: String, presenterBid: String): Flowable<String>

    fun getBackPackGift(roomId: String): Flowable<GiftEntity>

    fun getVoiceRoomGiftBox(): Flowable<VoiceRoomGiftBoxEntity>

    fun operationVoiceHall(type: Int, position: Int, page: Int, pageSize: Int): Flowable<VoiceHallOperationEntity>

    fun getVoiceRoomReward(type: Int): Flowable<VoiceRoomGetRewardEntity>

    fun changeMakeFriendsStage(stage: Int, type: Int, status: Int, roomId: String): Flowable<ApiResponse<String>>

    fun sendMakeFriendsAction(roomId: String, type: Int): Flowable<String>

    fun publishMakeFriendsResult(type: Int, roomId: String): Flowable<ApiResponse<String>>

    fun chooseUserAsPartner(bid: String, position: Int, roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>>

    fun getMakeFriendsRoomInfo(roomId: String): Flowable<FavorRoomInfoEntity>

    fun friendsRoomUpMic(roomId: String, bid: String, position: Int, action: Int): Flowable<ApiResponse<String>>

    fun radioRoomUpMic(roomId: String, bid: String, position: Int, action: Int): Flowable<ApiResponse<String>>

    fun applySinger(roomId: String, bid: String): Flowable<String>

    fun singerUp(roomId: String, bid: String): Flowable<ApiResponse<String>>

    fun putSongs(roomId: String, songList: List<String>): Flowable<JsonObject>

    fun orderSongs(roomId: String, songList: List<String>): Flowable<ApiResponse<String>>

    fun removeFromOrderedSongs(roomId: String, bid: String): Flowable<ApiResponse<String>>

    fun getOrderedSongs(roomId: String): Flowable<List<VoiceRoomOrderedSongDataEntity>>

    fun getHotsongs(roomId: String, bid: String, songName: String, page: Int, pageSize: Int): Flowable<VoiceRoomSongDataEntity>

    fun queueForOrderSong(roomId: String): Flowable<ApiResponse<String>>

    fun getRecentGifts(roomId: String, type: Int): Flowable<List<VoiceRoomAllGiftEntity>>

    fun reportChatLog(roomId: String): Flowable<String>

    fun reportVoiceLog(result: String): Flowable<String>

    fun getVoiceHallBackgrounds(roomId: String): Flowable<VoiceHallBackgroundList>

    fun saveBackground(roomId: String, backgroundImgId: String): Flowable<ApiResponse<String>>

    fun banTalking(roomId: String, bid: String, duration: Int): Flowable<String>

    fun unBanTalking(roomId: String, bid: String): Flowable<String>

    fun lockSeat(roomId: String, seat: Int): Flowable<String>

    fun unLockSeat(roomId: String, seat: Int): Flowable<String>

    fun getFavorRoomMatchList(roomId: String, type: Int): Flowable<List<FavorRoomMatchEntity>>

    fun singerDown(roomId: String, bid: String): Flowable<ApiResponse<String>>

    fun getSingerRoomData(roomId: String): Flowable<VoiceRoomSongRoomDataEntity>

    fun editSingerRoomIntro(roomId: String, playIntro: String): Flowable<ApiResponse<String>>

    fun getRoomSeatInfo(roomId: String): Flowable<List<VoiceRoomMicUserEntity>>

    fun getRoomBGMDirs(): Flowable<ArrayList<String>>

    fun getVoiceTabNames(type: Int): Flowable<List<VoiceRoomTagEntity>>

    fun getIntimateRelation(bid: String, toBid: String): Flowable<IntimateEntity>

    fun getUserInfoByRoom(bid: String, roomId: String): Flowable<VoiceRoomMemberEntity>

    fun unlockFace(expressionId: Int): Flowable<ApiResponse<String>>

    fun sendFace(expressionId: Int, roomId: String, guardLevel: String, presenterBid: String): Flowable<VoiceRoomExpressEntity>

    fun getFaceList(): Flowable<VoiceRoomExpressListEntity>

    fun getAvailableBulletins(roomId: String): Flowable<VoiceRoomBulletinListEntity>

    fun updateBulletin(roomId: String, bulletinId: Int, title: String, content: String): Flowable<String>

    fun closeCutInLine(roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>>

    fun getMemberOnMic(): Flowable<ApiResponse<String>>

    fun openCutInLine(roomId: String, type: Int): Flowable<ApiResponse<String>>

    fun cutInSomeOne(roomId: String, type: Int, toBid: String, giftId: String, giftCount: Int, targetBid: String, position: Int): Flowable<ApiResponse<CutLineErrorEntity>>

    fun getVoiceRoomQueueGifts(roomId: String): Flowable<QueueGiftListEntity>

    fun saveVoiceRoomSetting(roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>>

    fun getVoiceRoomHunters(page: Int, pageSize: Int): Flowable<List<BaseHunterInfoEntity>>

    fun getHunterServiceOption(roomId: String, type: Int): Flowable<HunterServiceOption>

    fun getOrderDemandsDetail(roomId: String, demandsLogId: String): Flowable<String>

    fun getWaitPaymentOrder(roomId: String): Flowable<DispatchWaitPayOrderRemoteBean>

    fun sendOrderDemands(roomId: String, gameId: Int, serviceId: Int, sex: Int, level: Int, price: Int, count: Int, duration: Int, type: Int, remark: String): Flowable<DispatchOrderDemandsEntity>

    fun addNewBulletin(roomId: String, title: String, content: String): Flowable<String>

    fun getRoomEntranceStatus(roomId: String): Flowable<DispatchEntranceStatusEntity>

    fun selectUsingBulletin(roomId: String, bulletinId: Int): Flowable<String>

    fun getCurrentOrder(roomId: String): Flowable<CurrentDispatchOrderRemoteBean>

    fun reportOrderDemands(type: Int, status: Int): Flowable<ApiResponse<String>>

    fun getHunterServiceOrderOption(bid: String, hunterBid: String): Flowable<CreateOrderOptionNew>

    fun createOrder(roomId: String, gameId: Int, serviceId: Int, price: Int, count: Int, bossBid: String): Flowable<OrderEntity>

    fun dispatchLineUp(roomId: String, type: Int): Flowable<ApiResponse<String>>

    fun checkAllowDemand(type: Int): Flowable<ApiResponse<String>>

    fun getBulletins(roomId: String): Flowable<String>

    fun delBulletins(roomId: String, bulletinId: Int): Flowable<String>

    fun getGuardList(bid: String): Flowable<ApiResponse<GuardList>>

    fun getGuardPriceConfig(roomId: String, bid: String): Flowable<ApiResponse<GuardPriceConfig>>

    fun getWatchList(hostBid: String, page: Int): Flowable<List<WatchListEntity>>

    fun getRadioGuardList(hostBid: String): Flowable<RadioGuardListEntity>

    fun buyGuardLevel(hostBid: String, level: String, months: Int, price: String, payType: Int, roomId: String): Flowable<ApiResponse<String>>

    fun modifyTopic(roomId: String, topic: String): Flowable<ApiResponse<String>>

    fun verifyEnterPassword(roomId: String, enterPassword: String): Flowable<ApiResponse<String>>

    fun updateEnterPassword(roomId: String, enterPassword: String): Flowable<ApiResponse<String>>

    fun getBlackChars(json: String): Flowable<ApiResponse<String>>

    fun refreshRoomInfo(roomId: String): Flowable<VoiceRoomBean>

    fun sendNobilityBarrage(roomId: String, barrageContent: String): Flowable<ApiResponse<String>>

    fun getRocketNumber(roomId: String): Flowable<ApiResponse<RocketNumnerEntity>>

    fun startRocketAnimation(roomId: String, type: Int): Flowable<String>

    fun getRocketInfo(roomId: String): Flowable<RocketInfoListEntity>

    fun getRocketReward(roomId: String, rocketId: String): Flowable<ApiResponse<RocketRewardEntity>>

    fun getShootRocket(rocketId: String): Flowable<RocketShootEntity>

    fun getRocketRulePic(): Flowable<RocketRulePicUrlEntity>

    fun applyAuction(roomId: String, title: String, details: String, giftId: String, giftCount: Int, duration: Int): Flowable<ApiResponse<String>>

    fun cancelAuction(auctionId: String, type: Int): Flowable<ApiResponse<String>>

    fun getAuctionApplyList(roomId: String): Flowable<ApiResponse<AuctionApplyResponse>>

    fun getAuctionList(roomId: String): Flowable<ApiResponse<AuctionResponse>>

    fun getAuctionNotice(auctionId: String): Flowable<ApiResponse<String>>

    fun auditAuction(id: String): Flowable<ApiResponse<String>>

    fun auditAuction2(id: String, refuseReason: String): Flowable<ApiResponse<String>>

    fun setAuctionListSort(auctionListSort: String, roomId: String): Flowable<ApiResponse<String>>

    fun toggleAuction(roomId: String, status: Int): Flowable<ApiResponse<String>>

    fun settingMinOffer(roomId: String, type: Int, value: Int): Flowable<ApiResponse<String>>

    fun settingOffer(roomId: String, type: Int, value: Int, status: Int): Flowable<ApiResponse<String>>

    fun offerAuctionPrice(type: Int?, roomId: String, auctionId: String, giftId: String, giftCount: Int, position: Int, status: Int, price: String): Flowable<ApiResponse<String>>

    fun getAuctionRoomInfo(roomId: String): Flowable<ApiResponse<String>>

    fun getJoinAuctionList(auctionId: String, roomId: String): Flowable<JoinAuctionListEntity>

    fun abortAuction(auctionId: String): Flowable<AuctionResponseEntity>

    fun publishAuction(auctionId: String): Flowable<AuctionResponseEntity>

    fun finishAuction(auctionId: String): Flowable<AuctionResponseEntity>

    fun startAuction(auctionId: String): Flowable<ApiResponse<String>>

    fun getAuctionDetail(id: String): Flowable<ApiResponse<AuctionGoodDetail>>

    fun getAuctionOffers(auctionId: String, roomId: String): Flowable<ApiResponse<AuctionOffersResponse>>

    fun getRefuseReasonList(): Flowable<RefuseReasonResponse>

    fun getAuctionGifts(): Flowable<AuctionGiftsResponse>

    fun checkAuctionApply(roomId: String): Flowable<ApiResponse<CheckAuctionResponse>>

    fun putSomeoneToMic(auctionId: String): Flowable<ApiResponse<String>>

    fun resellAuction(auctionId: String): Flowable<ApiResponse<String>>

    fun getAuctionStatus(auctionId: String): Flowable<HunterVoiceRoomAuctionEntity>

    fun getAuctionBossMicInfo(auctionId: String): Flowable<HunterVoiceRoomAuctionEntity>

    fun auctionBossMicLeave(auctionId: String): Flowable<ApiResponse<String>>
}
