package unnamed

import android.content.Context

import com.privetix.hunter.auction.entity.AuctionApplyResponse
import com.privetix.hunter.auction.entity.AuctionGiftsResponse
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.auction.entity.AuctionOffersResponse
import com.privetix.hunter.auction.entity.AuctionResponse
import com.privetix.hunter.auction.entity.CheckAuctionResponse
import com.privetix.hunter.auction.entity.RefuseReasonResponse
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import com.privetix.hunter.voicerecptionhall.model.entity.CreateOrderOptionNew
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

class VoiceRoomService(private val respository: VoiceRoomApi2) : IVoiceRoomApiService {

    override fun getFavorRoomInfo(roomId: String): klr<FavorRoomInfoEntity> {
        // getMakeFriendsRoomInfo yields the same FavorRoomInfoEntity type, but from a different
        // endpoint (requestHatInfo here).
        return respository.requestHatInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<FavorRoomInfoEntity>() {}) }
    }

    override fun getVoiceHallList(page: Int, pageSize: Int, tagId: String): klr<VoiceHallEntityList> {
        // page, pageSize and tagId are forwarded unchanged. An empty tagId is still sent.
        return respository.requestVoiceHallList(page, pageSize, tagId).u { JsonUtil.fromJson(it, object : hzq<VoiceHallEntityList>() {}) }
    }

    override fun searchVoiceHallList(page: Int, key: String): klr<VoiceHallEntityList> {
        return respository.requestVoiceHallSearch(page, key).u { JsonUtil.fromJson(it, object : hzq<VoiceHallEntityList>() {}) }
    }

    override fun getBannerList(): klr<VoiceRoomBannerList> {
        return respository.requestVocieBannerList().u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBannerList>() {}) }
    }

    override fun getCategoryList(): klr<VoiceRoomTextTagList> {
        return respository.getVoiceRoomTextTags().u { JsonUtil.fromJson(it, object : hzq<VoiceRoomTextTagList>() {}) }
    }

    override fun getGiftWeeklyList(roomID: String): klr<VoiceRoomWeeklyListData> {
        return respository.requestVoiceRoomWeeklyList(roomID).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomWeeklyListData>() {}) }
    }

    override fun getGiftDailyList(roomID: String): klr<VoiceRoomDailyListData> {
        return respository.requestDailyList(roomID).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomDailyListData>() {}) }
    }

    override fun getVoiceRoomBaseInfo(roomId: String): klr<VoiceRoomBaseInfoEntity> {
        // The base and brief info endpoints are both parsed into VoiceRoomBaseInfoEntity. Fields
        // one endpoint leaves out stay at the entity's defaults.
        return respository.getVoiceRoomBaseInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBaseInfoEntity>() {}) }
    }

    override fun getVoiceRoomBriefInfo(roomId: String): klr<VoiceRoomBaseInfoEntity> {
        // Same target type as getVoiceRoomBaseInfo, but fetched from the brief endpoint.
        return respository.getVoiceRoomBriefInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBaseInfoEntity>() {}) }
    }

    override fun getVoiceRoomInfo(roomId: String): klr<VoiceRoomInfoEntity> {
        return respository.getVoiceRoomInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomInfoEntity>() {}) }
    }

    override fun getVoiceRoomBlackList(roomId: String, page: Int): klr<VoiceRoomBlackListBean> {
        // page is forwarded unchanged. Paging bounds are not checked here.
        return respository.getVoiceRoomBlackList(roomId, page).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBlackListBean>() {}) }
    }

    override fun addVoiceRoomBlackList(roomId: String, bid: String): klr<String> {
        // The body is run through dealEmptyReturn, so callers get its fixed string instead of the
        // server's data.
        return respository.addBlackList(roomId, bid).u { dealEmptyReturn(it) }
    }

    override fun removeVoiceRoomBlackList(roomId: String, bid: String): klr<String> {
        return respository.removeBlackList(roomId, bid).u { dealEmptyReturn(it) }
    }

    override fun modifyVoiceRoomNotice(roomId: String, roomNotice: String): klr<ApiResponse<String>> {
        return respository.editRoomNotice(roomId, roomNotice).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun modifyVoiceRoomWelcomeMessage(roomId: String, roomWelcome: String): klr<ApiResponse<String>> {
        return respository.editRoomWelcome(roomId, roomWelcome).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun modifyVoiceRoomIcon(roomId: String, roomIcon: String): klr<ApiResponse<List<String>>> {
        // Unlike the other modify methods, this parses the data as a list of strings instead of a
        // single string.
        return respository.editRoomIcon(roomId, roomIcon).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<List<String>>>() {}) }
    }

    override fun uploadImage(): klr<List<ImageUploadToken>> {
        // Returns the tokens from getIconUploadToken. No image data passes through this method.
        return respository.getIconUploadToken().u { JsonUtil.fromJson(it, object : hzq<List<ImageUploadToken>>() {}) }
    }

    override fun getRoomIconPortrait(key: String): klr<RoomIconPortraitEntity> {
        return respository.getIconPortrait(key).u { JsonUtil.fromJson(it, object : hzq<RoomIconPortraitEntity>() {}) }
    }

    override fun modifyVoiceRoomName(roomId: String, roomName: String): klr<ApiResponse<String>> {
        return respository.editRoomName(roomId, roomName).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun checkBlackWord(content: String): klr<ApiResponse<String>> {
        return respository.checkBlackWord(content).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun playDiceGame(roomId: String): klr<VoiceRoomDiceEntity> {
        return respository.playDiceGame(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomDiceEntity>() {}) }
    }

    override fun setDiceMaxScore(roomId: String, maxScore: Int): klr<String> {
        // The body is parsed as a JSON string value, not checked through dealEmptyReturn, so a
        // list body is not accepted here the way it is for the blacklist calls.
        return respository.setDiceMaxScore(roomId, maxScore).u { JsonUtil.fromJson(it, object : hzq<String>() {}) }
    }

    override fun toggleDiceGame(roomId: String, status: Int): klr<String> {
        // Same String parse as setDiceMaxScore. A null result is not replaced with an empty string
        // here.
        return respository.toggleDiceGame(roomId, status).u { JsonUtil.fromJson(it, object : hzq<String>() {}) }
    }

    override fun clearRoomSeatScore(roomId: String, type: Int): klr<ApiResponse<String>> {
        return respository.clearRoomSeatScore(roomId, type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun collectRoom(roomId: String, type: Int): klr<ApiResponse<String>> {
        return respository.collectRoom(roomId, type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getHomePageCategoryList(): klr<HomePageCategoryListBean> {
        return respository.getCategoryList().u { JsonUtil.fromJson(it, object : hzq<HomePageCategoryListBean>() {}) }
    }

    override fun createOneStepOrder(roomId: String, bossBid: String, categoryIds: String, count: Int, price: Int, remark: String): klr<ApiResponse<String>> {
        // count and price are Int and passed through unchanged. No bounds are applied before the
        // request.
        return respository.createOneStepOrder(roomId, bossBid, categoryIds, count, price, remark).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getVoiceRoomShareInfo(roomId: String): klr<RoomShareEntity> {
        return respository.getVoiceRoomShareInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<RoomShareEntity>() {}) }
    }

    override fun deleteHostSchedule(roomId: String, ids: List<String>): klr<SecheduleResponseEntity> {
        // The ids list is forwarded unchanged. An empty list is still sent to the repository.
        return respository.deleteHostSchedule(roomId, ids).u { JsonUtil.fromJson(it, object : hzq<SecheduleResponseEntity>() {}) }
    }

    override fun getHostScheduleList(roomId: String): klr<HostSechedulListEntity> {
        return respository.requestHostScheduleList(roomId).u { JsonUtil.fromJson(it, object : hzq<HostSechedulListEntity>() {}) }
    }

    override fun evaluateMC(roomId: String, presenterBid: String, score: Int, details: String): klr<HostSechedulListEntity> {
        return respository.evaluateMC(roomId, presenterBid, score, details).u { JsonUtil.fromJson(it, object : hzq<HostSechedulListEntity>() {}) }
    }

    override fun addHostSchedule(roomId: String, presenterBid: String, startTime: String, endTime: String): klr<SecheduleResponseEntity> {
        return respository.addHostSechedule(roomId, presenterBid, startTime, endTime).u { JsonUtil.fromJson(it, object : hzq<SecheduleResponseEntity>() {}) }
    }

    override fun voiceRoomLineUpList(roomId: String, type: Int): klr<List<String>> {
        return voiceRoomLineUpList(roomId, type)
    }

    override fun voiceRoomLineUp(roomId: String, type: Int, guardLevel: String): klr<List<String>> {
        return respository.voiceRoomLineUp(roomId, type, guardLevel).u { JsonUtil.fromJson(it, object : hzq<List<String>>() {}) }
    }

    override fun voiceRoomCancelLineUp(roomId: String, bid: String, type: Int, position: Int): klr<List<String>> {
        return respository.voiceRoomCancelLineUp(roomId, bid, type, position).u { JsonUtil.fromJson(it, object : hzq<List<String>>() {}) }
    }

    override fun getVoiceRoomOnlineList(roomId: String, page: Int): klr<List<BaseHunterInfoEntity>> {
        return respository.getVoiceRoomOnlineList(roomId, page).u { JsonUtil.fromJson(it, object : hzq<List<BaseHunterInfoEntity>>() {}) }
    }

    override fun voiceRoomAssignAdmin(roomId: String, bid: String): klr<String> {
        return respository.voiceRoomAssignAdmin(roomId, bid).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomResignAdmin(roomId: String, bid: String): klr<String> {
        return respository.voiceRoomResignAdmin(roomId, bid).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomPresenterApply(roomId: String, bid: String, type: Int): klr<String> {
        // Unlike voiceRoomPresenterRemove, this never parses the body. Any body, including one
        // that is not a JSON list, yields the same fixed string that dealEmptyReturn returns.
        return respository.voiceRoomPresenterApply(roomId, bid, type).u { "\u6210\u529f" }
    }

    override fun voiceRoomPresenterRemove(roomId: String, bid: String, type: Int): klr<String> {
        // Goes through dealEmptyReturn, so a body that does not parse as a list is handled
        // differently from voiceRoomPresenterApply.
        return respository.voiceRoomPresenterRemove(roomId, bid, type).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomIsInSchedule(roomId: String): klr<VoiceRoomisOnScheduleEntity> {
        return respository.voiceRoomIsInSchedule(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomisOnScheduleEntity>() {}) }
    }

    override fun voiceRoomUpMic(roomId: String, bid: String, seatIndex: Int, action: Int): klr<String> {
        // action 0 means leaving the mic, anything else means taking it
        LogUtil.log((if (action == 0) "\u4e0b" else "\u4e0a") + "\u9ea6\u4fe1\u606f",
            "\u8d26\u53f7\uff1a" + bid + "\u5ea7\u4f4d\u53f7\uff1a" + seatIndex)
        // The log line is written on every call, before the repository is asked for the request,
        // so it records attempts and not outcomes.
        return respository.voiceRoomUpMic(roomId, bid, seatIndex, action).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomBossUp(roomId: String, bid: String, type: Int): klr<String> {
        return respository.voiceRoomBossUp(roomId, bid, type).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomBossDown(roomId: String, bid: String, type: Int): klr<String> {
        return respository.voiceRoomBossDown(roomId, bid, type).u { dealEmptyReturn(it) }
    }

    override fun voiceRoomSetSeat(roomId: String, bid: String, type: Int): klr<String> {
        return respository.voiceRoomSetSeat(roomId, bid, type).u { dealEmptyReturn(it) }
    }

    override fun getVoiceRoomAuthParams(): klr<AuthParams> {
        return respository.getVoiceRoomAuthParams().u { JsonUtil.fromJson(it, object : hzq<AuthParams>() {}) }
    }

    override fun sendInformToBids(roomid: String, toBid: List<String>): klr<SecheduleResponseEntity> {
        // toBid is forwarded as given. Duplicates or an empty list are not filtered here.
        return respository.sendInformToBids(roomid, toBid).u { JsonUtil.fromJson(it, object : hzq<SecheduleResponseEntity>() {}) }
    }

    override fun sendRoomUserAction(roomId: String, type: Int, position: Int, status: Int): klr<String> {
        // The acting bid always comes from the signed-in account, so callers cannot send this
        // action on behalf of another bid. The repository result is returned as is, with no
        // parsing.
        val bid = SkeletonDI.appCmp().accountManager.bid
        return respository.sendRoomUserAction(bid, roomId, type, position, status)
    }

    override fun getUserInfo(bidID: String, roomId: String): klr<UserInfoDialogEntity> {
        return respository.getUserInfo(bidID, roomId).u { JsonUtil.fromJson(it, object : hzq<UserInfoDialogEntity>() {}) }
    }

    override fun orderEnterVoiceRoom(roomId: String, type: Int): klr<String> {
        // Parsed as a plain String, with no null fallback and no fixed-string replacement.
        return respository.orderEnterVoiceRoom(roomId, type).u { JsonUtil.fromJson(it, object : hzq<String>() {}) }
    }

    override fun voiceRoomReplacePresenter(roomId: String, orderId: String, presenterBid: String): klr<String> {
        return respository.voiceRoomReplacePresenter(roomId, orderId, presenterBid).u { JsonUtil.fromJson(it, object : hzq<String>() {}) }
    }

    override fun getBackPackGift(roomId: String): klr<GiftEntity> {
        return respository.getBackPackGift(roomId).u { JsonUtil.fromJson(it, object : hzq<GiftEntity>() {}) }
    }

    /**
     * Shared handler for endpoints whose body the callers never read. The body is still parsed as
     * a list, but callers always get back the same fixed string, never the body itself.
     */
    private fun dealEmptyReturn(result: String): String {
        // The response must parse as a list; only the success text is handed on.
        val list = JsonUtil.fromJson(result, object : hzq<List<Any>>() {})
        return "\u6210\u529f"
    }

    override fun getVoiceRoomGiftBox(): klr<VoiceRoomGiftBoxEntity> {
        return respository.getVoiceRoomGiftBox().u { JsonUtil.fromJson(it, object : hzq<VoiceRoomGiftBoxEntity>() {}) }
    }

    override fun operationVoiceHall(type: Int, position: Int, page: Int, pageSize: Int): klr<VoiceHallOperationEntity> {
        return respository.operationVoiceHall(type, position, page, pageSize).u { JsonUtil.fromJson(it, object : hzq<VoiceHallOperationEntity>() {}) }
    }

    override fun getVoiceRoomReward(type: Int): klr<VoiceRoomGetRewardEntity> {
        return respository.getVoiceRoomReward(type).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomGetRewardEntity>() {}) }
    }

    override fun changeMakeFriendsStage(stage: Int, type: Int, status: Int, roomId: String): klr<ApiResponse<String>> {
        return respository.changeMakeFriendsStage(stage, type, status, roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun sendMakeFriendsAction(roomId: String, type: Int): klr<String> {
        // Returned straight from the repository with no conversion, unlike most methods here.
        return respository.sendMakeFriendsAction(roomId, type)
    }

    override fun publishMakeFriendsResult(type: Int, roomId: String): klr<ApiResponse<String>> {
        return respository.publishMakeFriendsResult(type, roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun chooseUserAsPartner(bid: String, position: Int, roomId: String, type: Int, status: Int): klr<ApiResponse<String>> {
        return respository.chooseUserAsPartner(bid, position, roomId, type, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getMakeFriendsRoomInfo(roomId: String): klr<FavorRoomInfoEntity> {
        // Parsed into the same FavorRoomInfoEntity as getFavorRoomInfo, so both endpoints must
        // keep a compatible shape.
        return respository.getMakeFriendsRoomInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<FavorRoomInfoEntity>() {}) }
    }

    override fun friendsRoomUpMic(roomId: String, bid: String, position: Int, action: Int): klr<ApiResponse<String>> {
        return respository.friendsRoomUpMic(roomId, bid, position, action).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun radioRoomUpMic(roomId: String, bid: String, position: Int, action: Int): klr<ApiResponse<String>> {
        return respository.radioRoomUpMic(roomId, bid, position, action).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun applySinger(roomId: String, bid: String): klr<String> {
        // Passed through unchanged. The caller gets whatever the repository returns, not a parsed
        // entity or the fixed string.
        return respository.applySinger(roomId, bid)
    }

    override fun singerUp(roomId: String, bid: String): klr<ApiResponse<String>> {
        return respository.singerUp(roomId, bid).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun putSongs(roomId: String, songList: List<String>): klr<hxz> {
        // songList is passed through unchanged. Ordering and duplicates are left to the repository
        // and server.
        return respository.putSongs(roomId, songList).u { JsonUtil.fromJson(it, object : hzq<hxz>() {}) }
    }

    override fun orderSongs(roomId: String, songList: List<String>): klr<ApiResponse<String>> {
        // Same pass-through of songList as putSongs, but the result is parsed as
        // ApiResponse<String>.
        return respository.orderSongs(roomId, songList).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun removeFromOrderedSongs(roomId: String, bid: String): klr<ApiResponse<String>> {
        return respository.removeFromOrderedSongs(roomId, bid).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getOrderedSongs(roomId: String): klr<List<VoiceRoomOrderedSongDataEntity>> {
        return respository.getOrderedSongs(roomId).u { JsonUtil.fromJson(it, object : hzq<List<VoiceRoomOrderedSongDataEntity>>() {}) }
    }

    override fun getHotsongs(roomId: String, bid: String, songName: String, page: Int, pageSize: Int): klr<VoiceRoomSongDataEntity> {
        return respository.getHotsongs(roomId, bid, songName, page, pageSize).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomSongDataEntity>() {}) }
    }

    override fun queueForOrderSong(roomId: String): klr<ApiResponse<String>> {
        return respository.queueFoOrderSong(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getRecentGifts(roomId: String, type: Int): klr<List<VoiceRoomAllGiftEntity>> {
        return respository.getRecentGifts(roomId, type).u { JsonUtil.fromJson(it, object : hzq<List<VoiceRoomAllGiftEntity>>() {}) }
    }

    override fun reportChatLog(roomId: String): klr<String> {
        // A null parse result becomes an empty string, so a JSON null body still gives the caller
        // a non-null String. The other String-typed parses here have no such fallback.
        return respository.reportChatLog(roomId).u { JsonUtil.fromJson(it, object : hzq<String>() {}) ?: "" }
    }

    override fun reportVoiceLog(result: String): klr<String> {
        // Same null-to-empty fallback as reportChatLog.
        return respository.reportVoiceLog(result).u { JsonUtil.fromJson(it, object : hzq<String>() {}) ?: "" }
    }

    override fun getVoiceHallBackgrounds(roomId: String): klr<VoiceHallBackgroundList> {
        return respository.getVoiceHallBackgrounds(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceHallBackgroundList>() {}) }
    }

    override fun saveBackground(roomId: String, backgroundImgId: String): klr<ApiResponse<String>> {
        return respository.saveBackground(roomId, backgroundImgId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun banTalking(roomId: String, bid: String, duration: Int): klr<String> {
        // duration is forwarded as is. Zero or negative values are not checked here, and the body
        // goes through dealEmptyReturn.
        return respository.banTalking(roomId, bid, duration).u { dealEmptyReturn(it) }
    }

    override fun unBanTalking(roomId: String, bid: String): klr<String> {
        return respository.unBanTalking(roomId, bid).u { dealEmptyReturn(it) }
    }

    override fun lockSeat(roomId: String, seat: Int): klr<String> {
        // seat is not range-checked here. The result is the fixed string from dealEmptyReturn.
        return respository.lockSeat(roomId, seat).u { dealEmptyReturn(it) }
    }

    override fun unLockSeat(roomId: String, seat: Int): klr<String> {
        return respository.unLockSeat(roomId, seat).u { dealEmptyReturn(it) }
    }

    override fun getFavorRoomMatchList(roomId: String, type: Int): klr<List<FavorRoomMatchEntity>> {
        return respository.getFavorRoomMatchList(roomId, type).u { JsonUtil.fromJson(it, object : hzq<List<FavorRoomMatchEntity>>() {}) }
    }

    override fun singerDown(roomId: String, bid: String): klr<ApiResponse<String>> {
        return respository.singerDown(roomId, bid).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getSingerRoomData(roomId: String): klr<VoiceRoomSongRoomDataEntity> {
        return respository.getSingerRoomData(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomSongRoomDataEntity>() {}) }
    }

    override fun editSingerRoomIntro(roomId: String, playIntro: String): klr<ApiResponse<String>> {
        return respository.editSingerRoomIntro(roomId, playIntro).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getRoomSeatInfo(roomId: String): klr<List<VoiceRoomMicUserEntity>> {
        return respository.getRoomSeatInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<List<VoiceRoomMicUserEntity>>() {}) }
    }

    override fun getRoomBGMDirs(): klr<ArrayList<String>> {
        // Declared as ArrayList rather than List, so callers receive a mutable list from the
        // parse.
        return respository.getRoomBGMDirs().u { JsonUtil.fromJson(it, object : hzq<ArrayList<String>>() {}) }
    }

    override fun getVoiceTabNames(type: Int): klr<List<VoiceRoomTagEntity>> {
        return respository.getVoiceTabNames(type).u { JsonUtil.fromJson(it, object : hzq<List<VoiceRoomTagEntity>>() {}) }
    }

    override fun getIntimateRelation(bid: String, toBid: String): klr<IntimateEntity> {
        return respository.getIntimateRelation(bid, toBid).u { JsonUtil.fromJson(it, object : hzq<IntimateEntity>() {}) }
    }

    override fun getUserInfoByRoom(bid: String, roomId: String): klr<VoiceRoomMemberEntity> {
        return respository.getUserInfoByRoom(bid, roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomMemberEntity>() {}) }
    }

    override fun unlockFace(expressionId: Int): klr<ApiResponse<String>> {
        return respository.unlockFace(expressionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun sendFace(expressionId: Int, roomId: String, guardLevel: String, presenterBid: String): klr<VoiceRoomExpressEntity> {
        return respository.sendFace(expressionId, roomId, guardLevel, presenterBid).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomExpressEntity>() {}) }
    }

    override fun getFaceList(): klr<VoiceRoomExpressListEntity> {
        return respository.getFaceList().u { JsonUtil.fromJson(it, object : hzq<VoiceRoomExpressListEntity>() {}) }
    }

    override fun getAvailableBulletins(roomId: String): klr<VoiceRoomBulletinListEntity> {
        return respository.getAvailableBulletins(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBulletinListEntity>() {}) }
    }

    override fun updateBulletin(roomId: String, bulletinId: Int, title: String, content: String): klr<String> {
        // The update result is reduced to dealEmptyReturn's fixed string, so callers that need the
        // edited bulletin must fetch it again.
        return respository.updateBulletin(roomId, bulletinId, title, content).u { dealEmptyReturn(it) }
    }

    override fun closeCutInLine(roomId: String, type: Int, status: Int): klr<ApiResponse<String>> {
        return respository.closeCutInLine(roomId, type, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getMemberOnMic(): klr<ApiResponse<String>> {
        return respository.getMemberOnMic().u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun openCutInLine(roomId: String, type: Int): klr<ApiResponse<String>> {
        return respository.openCutInLine(roomId, type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun cutInSomeOne(roomId: String, type: Int, toBid: String, giftId: String, giftCount: Int, targetBid: String, position: Int): klr<ApiResponse<CutLineErrorEntity>> {
        // giftCount and position are forwarded without checks. The error details come back inside
        // ApiResponse<CutLineErrorEntity>.
        return respository.cutInSomeOne(roomId, type, toBid, giftId, giftCount, targetBid, position).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<CutLineErrorEntity>>() {}) }
    }

    override fun getVoiceRoomQueueGifts(roomId: String): klr<QueueGiftListEntity> {
        return respository.getVoiceRoomQueueGifts(roomId).u { JsonUtil.fromJson(it, object : hzq<QueueGiftListEntity>() {}) }
    }

    override fun saveVoiceRoomSetting(roomId: String, type: Int, status: Int): klr<ApiResponse<String>> {
        return respository.saveVoiceRoomSetting(roomId, type, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getVoiceRoomHunters(page: Int, pageSize: Int): klr<List<BaseHunterInfoEntity>> {
        return respository.getVoiceRoomHunters(page, pageSize).u { JsonUtil.fromJson(it, object : hzq<List<BaseHunterInfoEntity>>() {}) }
    }

    override fun getHunterServiceOption(roomId: String, type: Int): klr<HunterServiceOption> {
        // The names cross over. This method calls the repository's getOrderDemandsConfig, while
        // getHunterServiceOrderOption calls the repository's getHunterServiceOption.
        return respository.getOrderDemandsConfig(roomId, type).u { JsonUtil.fromJson(it, object : hzq<HunterServiceOption>() {}) }
    }

    override fun getOrderDemandsDetail(roomId: String, demandsLogId: String): klr<String> {
        // Passed through unchanged. Any parsing of the demands detail is left to the caller.
        return respository.getOrderDemandsDetail(roomId, demandsLogId)
    }

    override fun getWaitPaymentOrder(roomId: String): klr<DispatchWaitPayOrderRemoteBean> {
        return respository.getWaitPaymentOrder(roomId).u { JsonUtil.fromJson(it, object : hzq<DispatchWaitPayOrderRemoteBean>() {}) }
    }

    override fun sendOrderDemands(roomId: String, gameId: Int, serviceId: Int, sex: Int, level: Int, price: Int, count: Int, duration: Int, type: Int, remark: String): klr<DispatchOrderDemandsEntity> {
        // All ten arguments are passed in the same order the repository declares them. Reordering
        // the Int parameters would not be caught by the compiler.
        return respository.sendOrderDemands(roomId, gameId, serviceId, sex, level, price, count, duration, type, remark).u { JsonUtil.fromJson(it, object : hzq<DispatchOrderDemandsEntity>() {}) }
    }

    override fun addNewBulletin(roomId: String, title: String, content: String): klr<String> {
        // Like updateBulletin, the new bulletin is not returned. Callers only get the fixed
        // string.
        return respository.addNewBulletin(roomId, title, content).u { dealEmptyReturn(it) }
    }

    override fun getRoomEntranceStatus(roomId: String): klr<DispatchEntranceStatusEntity> {
        return respository.getRoomEntranceStatus(roomId).u { JsonUtil.fromJson(it, object : hzq<DispatchEntranceStatusEntity>() {}) }
    }

    override fun selectUsingBulletin(roomId: String, bulletinId: Int): klr<String> {
        return respository.selectUsingBulletin(roomId, bulletinId).u { dealEmptyReturn(it) }
    }

    override fun getCurrentOrder(roomId: String): klr<CurrentDispatchOrderRemoteBean> {
        return respository.getCurrentOrder(roomId).u { JsonUtil.fromJson(it, object : hzq<CurrentDispatchOrderRemoteBean>() {}) }
    }

    override fun reportOrderDemands(type: Int, status: Int): klr<ApiResponse<String>> {
        return respository.reportOrderDemands(type, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getHunterServiceOrderOption(bid: String, hunterBid: String): klr<CreateOrderOptionNew> {
        // Calls the repository's getHunterServiceOption. See getHunterServiceOption in this class,
        // which uses getOrderDemandsConfig instead.
        return respository.getHunterServiceOption(bid, hunterBid).u { JsonUtil.fromJson(it, object : hzq<CreateOrderOptionNew>() {}) }
    }

    override fun createOrder(roomId: String, gameId: Int, serviceId: Int, price: Int, count: Int, bossBid: String): klr<OrderEntity> {
        // price, count and the ids are forwarded without validation. The created order is parsed
        // into OrderEntity.
        return respository.createOrder(roomId, gameId, serviceId, price, count, bossBid).u { JsonUtil.fromJson(it, object : hzq<OrderEntity>() {}) }
    }

    override fun dispatchLineUp(roomId: String, type: Int): klr<ApiResponse<String>> {
        return respository.dispatchLineUp(roomId, type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun checkAllowDemand(type: Int): klr<ApiResponse<String>> {
        return respository.checkAllowDemand(type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getBulletins(roomId: String): klr<String> {
        // The bulletins come back as a raw String parse, while getAvailableBulletins parses into
        // VoiceRoomBulletinListEntity.
        return respository.getBulletins(roomId).u { JsonUtil.fromJson(it, object : hzq<String>() {}) }
    }

    override fun delBulletins(roomId: String, bulletinId: Int): klr<String> {
        // The delete result is discarded through dealEmptyReturn.
        return respository.delBulletins(roomId, bulletinId).u { dealEmptyReturn(it) }
    }

    override fun getGuardList(bid: String): klr<ApiResponse<GuardList>> {
        return respository.getGuradLevelList(bid).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<GuardList>>() {}) }
    }

    override fun getGuardPriceConfig(roomId: String, bid: String): klr<ApiResponse<GuardPriceConfig>> {
        return respository.getGuradPriceConfig(roomId, bid).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<GuardPriceConfig>>() {}) }
    }

    override fun getWatchList(hostBid: String, page: Int): klr<List<WatchListEntity>> {
        return respository.getWatchList(hostBid, page).u { JsonUtil.fromJson(it, object : hzq<List<WatchListEntity>>() {}) }
    }

    override fun getRadioGuardList(hostBid: String): klr<RadioGuardListEntity> {
        return respository.getWatchListGuards(hostBid).u { JsonUtil.fromJson(it, object : hzq<RadioGuardListEntity>() {}) }
    }

    override fun buyGuardLevel(hostBid: String, level: String, months: Int, price: String, payType: Int, roomId: String): klr<ApiResponse<String>> {
        // price is a String here while months is an Int. Both reach the repository unchanged.
        return respository.buyRadioGuardLevel(hostBid, level, months, price, payType, roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun modifyTopic(roomId: String, topic: String): klr<ApiResponse<String>> {
        return respository.updateRadioRoomTopic(roomId, topic).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun verifyEnterPassword(roomId: String, enterPassword: String): klr<ApiResponse<String>> {
        // enterPassword is forwarded unchanged. Success or failure is reported only through the
        // parsed ApiResponse.
        return respository.verifyEnterPassword(roomId, enterPassword).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun updateEnterPassword(roomId: String, enterPassword: String): klr<ApiResponse<String>> {
        // The method name differs from the repository's modifyEnterPassword. The password is sent
        // exactly as given, with no trimming.
        return respository.modifyEnterPassword(roomId, enterPassword).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getBlackChars(json: String): klr<ApiResponse<String>> {
        return respository.getBlackChars(json).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun refreshRoomInfo(roomId: String): klr<VoiceRoomBean> {
        return respository.refreshRoomInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<VoiceRoomBean>() {}) }
    }

    override fun sendNobilityBarrage(roomId: String, barrageContent: String): klr<ApiResponse<String>> {
        return respository.sendNobilityBarrage(roomId, barrageContent).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getRocketNumber(roomId: String): klr<ApiResponse<RocketNumnerEntity>> {
        return respository.getRocketNumber(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<RocketNumnerEntity>>() {}) }
    }

    override fun startRocketAnimation(roomId: String, type: Int): klr<String> {
        // The response body is discarded through dealEmptyReturn. Only whether the call and parse
        // succeed reaches the caller.
        return respository.startRocketAnimation(roomId, type).u { dealEmptyReturn(it) }
    }

    override fun getRocketInfo(roomId: String): klr<RocketInfoListEntity> {
        return respository.getRocketInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<RocketInfoListEntity>() {}) }
    }

    override fun getRocketReward(roomId: String, rocketId: String): klr<ApiResponse<RocketRewardEntity>> {
        return respository.getRocketReward(roomId, rocketId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<RocketRewardEntity>>() {}) }
    }

    override fun getShootRocket(rocketId: String): klr<RocketShootEntity> {
        return respository.getShootRocket(rocketId).u { JsonUtil.fromJson(it, object : hzq<RocketShootEntity>() {}) }
    }

    override fun getRocketRulePic(): klr<RocketRulePicUrlEntity> {
        return respository.getRocketRulePic().u { JsonUtil.fromJson(it, object : hzq<RocketRulePicUrlEntity>() {}) }
    }

    override fun applyAuction(roomId: String, title: String, details: String, giftId: String, giftCount: Int, duration: Int): klr<ApiResponse<String>> {
        // giftCount and duration are forwarded without checks. The result is parsed as
        // ApiResponse<String>.
        return respository.applyAuction(roomId, title, details, giftId, giftCount, duration).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun cancelAuction(auctionId: String, type: Int): klr<ApiResponse<String>> {
        // type is forwarded unchanged to cancelOrRemoveAuction.
        return respository.cancelOrRemoveAuction(auctionId, type).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getAuctionApplyList(roomId: String): klr<ApiResponse<AuctionApplyResponse>> {
        return respository.getApplyAuctionList(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<AuctionApplyResponse>>() {}) }
    }

    override fun getAuctionList(roomId: String): klr<ApiResponse<AuctionResponse>> {
        return respository.getAuctionList(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<AuctionResponse>>() {}) }
    }

    override fun getAuctionNotice(auctionId: String): klr<ApiResponse<String>> {
        return respository.noticeSomeOne(auctionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun auditAuction(id: String): klr<ApiResponse<String>> {
        // Shares one endpoint with auditAuction2. This variant always sends an empty refuse reason
        // and the flag 1.
        return respository.auditAuction(id, "", 1).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun auditAuction2(id: String, refuseReason: String): klr<ApiResponse<String>> {
        // Differs from auditAuction only in forwarding the caller's refuse reason and sending the
        // flag -1 instead of 1.
        return respository.auditAuction(id, refuseReason, -1).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun setAuctionListSort(auctionListSort: String, roomId: String): klr<ApiResponse<String>> {
        // The sort value is a caller-built String sent as is. This method does not validate its
        // format.
        return respository.changeAuctionListSort(auctionListSort, roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun toggleAuction(roomId: String, status: Int): klr<ApiResponse<String>> {
        return respository.toggleAuction(roomId, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun settingMinOffer(roomId: String, type: Int, value: Int): klr<ApiResponse<String>> {
        return respository.settingMinOffer(roomId, type, value).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun settingOffer(roomId: String, type: Int, value: Int, status: Int): klr<ApiResponse<String>> {
        return respository.settingOffer(roomId, type, value, status).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun offerAuctionPrice(type: Int?, roomId: String, auctionId: String, giftId: String, giftCount: Int, position: Int, status: Int, price: String): klr<ApiResponse<String>> {
        // type is the only nullable parameter in this class. A null is forwarded to offerPrice
        // unchanged and is never replaced with a default here.
        return respository.offerPrice(type, roomId, auctionId, giftId, giftCount, position, status, price).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getAuctionRoomInfo(roomId: String): klr<ApiResponse<String>> {
        return respository.getAuctionRoomInfo(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getJoinAuctionList(auctionId: String, roomId: String): klr<JoinAuctionListEntity> {
        // Uses the same repository call as getAuctionOffers but parses the body as
        // JoinAuctionListEntity. A change to that endpoint's response shape affects both methods.
        return respository.getAuctionOffers(auctionId, roomId).u { JsonUtil.fromJson(it, object : hzq<JoinAuctionListEntity>() {}) }
    }

    override fun abortAuction(auctionId: String): klr<AuctionResponseEntity> {
        return respository.abortAuction(auctionId).u { JsonUtil.fromJson(it, object : hzq<AuctionResponseEntity>() {}) }
    }

    override fun publishAuction(auctionId: String): klr<AuctionResponseEntity> {
        return respository.publishAuction(auctionId).u { JsonUtil.fromJson(it, object : hzq<AuctionResponseEntity>() {}) }
    }

    override fun finishAuction(auctionId: String): klr<AuctionResponseEntity> {
        return respository.finishAuction(auctionId).u { JsonUtil.fromJson(it, object : hzq<AuctionResponseEntity>() {}) }
    }

    override fun startAuction(auctionId: String): klr<ApiResponse<String>> {
        return respository.startAuction(auctionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getAuctionDetail(id: String): klr<ApiResponse<AuctionGoodDetail>> {
        return respository.getAuctionDetail(id).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<AuctionGoodDetail>>() {}) }
    }

    override fun getAuctionOffers(auctionId: String, roomId: String): klr<ApiResponse<AuctionOffersResponse>> {
        // Same endpoint as getJoinAuctionList, parsed here into ApiResponse<AuctionOffersResponse>
        // instead.
        return respository.getAuctionOffers(auctionId, roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<AuctionOffersResponse>>() {}) }
    }

    override fun getRefuseReasonList(): klr<RefuseReasonResponse> {
        return respository.getRefuseReasons().u { JsonUtil.fromJson(it, object : hzq<RefuseReasonResponse>() {}) }
    }

    override fun getAuctionGifts(): klr<AuctionGiftsResponse> {
        return respository.getAuctionGifts().u { JsonUtil.fromJson(it, object : hzq<AuctionGiftsResponse>() {}) }
    }

    override fun checkAuctionApply(roomId: String): klr<ApiResponse<CheckAuctionResponse>> {
        return respository.checkApplyAuction(roomId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<CheckAuctionResponse>>() {}) }
    }

    override fun putSomeoneToMic(auctionId: String): klr<ApiResponse<String>> {
        return respository.putSomeoneToMic(auctionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun resellAuction(auctionId: String): klr<ApiResponse<String>> {
        return respository.resellAuction(auctionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    override fun getAuctionStatus(auctionId: String): klr<HunterVoiceRoomAuctionEntity> {
        return respository.getAuctionStatus(auctionId).u { JsonUtil.fromJson(it, object : hzq<HunterVoiceRoomAuctionEntity>() {}) }
    }

    override fun getAuctionBossMicInfo(auctionId: String): klr<HunterVoiceRoomAuctionEntity> {
        return respository.auctionBossMicInfo(auctionId).u { JsonUtil.fromJson(it, object : hzq<HunterVoiceRoomAuctionEntity>() {}) }
    }

    override fun auctionBossMicLeave(auctionId: String): klr<ApiResponse<String>> {
        return respository.auctionBossMicLeave(auctionId).u { JsonUtil.fromJson(it, object : hzq<ApiResponse<String>>() {}) }
    }

    /**
     * The single shared instance is built in the companion's init block. It runs once, when the
     * class is first initialized, and JVM class initialization makes it run only once even across
     * threads.
     */
    companion object {

        val instance: VoiceRoomService

        init {
            // SkeletonDI must already be set up before anything first touches VoiceRoomService. If
            // this block throws, the class fails to initialize and every later use fails too.
            val context: Context = SkeletonDI.appCmp().applicationContext()
            val httpClient = SkeletonDI.appCmp().httpClient()
            // Every caller of instance shares this one VoiceRoomApi2, built from the application
            // context and not from an Activity context.
            instance = VoiceRoomService(VoiceRoomApi2(context, httpClient))
        }
    }
}
