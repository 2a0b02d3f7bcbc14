/*
 * Turns each room, seat, song, order, rocket and auction request into a typed stream. Every public
 * method hands its arguments to the VoiceRoomApi2 held in respository, which answers with response
 * text in a Flowable<String>. A map step then handles that text in one of three ways. It can
 * decode it into a target type through the shared jsonParser. It can pass it through
 * dealEmptyReturn, which checks its shape and emits one constant. Or the text is returned
 * untouched. The one instance comes from the companion object, which needs SkeletonDI to be set up
 * before first use.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import android.content.Context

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
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketAnimEntity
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
 * The only state is respository, which is set at construction and never reassigned, so calls do
 * not depend on each other and can run in any order. The parser is fetched from
 * SkeletonDI.appCmp() inside each map lambda. It is therefore looked up again for every emitted
 * response, not once when the service is built.
 */
class VoiceRoomService(private val respository: VoiceRoomApi2) : IVoiceRoomApiService {

    /**
     * The anonymous TypeToken subclass keeps the full target type at runtime. This matters most
     * where the target is generic, such as ApiResponse<String> or List<ImageUploadToken>, because
     * a plain class literal would lose the type arguments to erasure. The same construction
     * repeats in every decoding method below.
     */
    override fun getFavorRoomInfo(roomId: String): Flowable<FavorRoomInfoEntity> {
        // getMakeFriendsRoomInfo yields the same FavorRoomInfoEntity type, but from a different
        // endpoint (favorRoomHatBid here).
        return respository.favorRoomHatBid(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<FavorRoomInfoEntity>(it, object : TypeToken<FavorRoomInfoEntity>() {}.type) }
    }

    /**
     * page, pageSize and tagId go through without any check. The first page number and the
     * handling of a zero or negative size are left to getVoiceRoomList and the server.
     */
    override fun getVoiceHallList(page: Int, pageSize: Int, tagId: String): Flowable<VoiceHallEntityList> {
        return respository.getVoiceRoomList(page, pageSize, tagId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceHallEntityList>(it, object : TypeToken<VoiceHallEntityList>() {}.type) }
    }

    /**
     * Unlike getVoiceHallList, this takes no page size, yet it decodes into the same
     * VoiceHallEntityList, so search results and category results share one model.
     */
    override fun searchVoiceHallList(page: Int, key: String): Flowable<VoiceHallEntityList> {
        return respository.searchVoiceRoom(page, key).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceHallEntityList>(it, object : TypeToken<VoiceHallEntityList>() {}.type) }
    }

    /**
     * Takes no arguments and caches nothing here. Each emission from getVoiceRoomIndexPic is
     * decoded anew into a fresh VoiceRoomBannerList.
     */
    override fun getBannerList(): Flowable<VoiceRoomBannerList> {
        return respository.getVoiceRoomIndexPic().map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBannerList>(it, object : TypeToken<VoiceRoomBannerList>() {}.type) }
    }

    /**
     * The service's getCategoryList calls the repository's getRoomCategoryTabs.
     * getHomePageCategoryList below is the method that calls the repository's getCategoryList, so
     * the names are crossed between the two layers.
     */
    override fun getCategoryList(): Flowable<VoiceRoomTextTagList> {
        return respository.getRoomCategoryTabs().map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomTextTagList>(it, object : TypeToken<VoiceRoomTextTagList>() {}.type) }
    }

    /**
     * The weekly and daily lists take the same roomID and differ only in the repository method and
     * the target type.
     */
    override fun getGiftWeeklyList(roomID: String): Flowable<VoiceRoomWeeklyListData> {
        return respository.getGiftWeeklyList(roomID).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomWeeklyListData>(it, object : TypeToken<VoiceRoomWeeklyListData>() {}.type) }
    }

    override fun getGiftDailyList(roomID: String): Flowable<VoiceRoomDailyListData> {
        return respository.getGiftDailyList(roomID).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomDailyListData>(it, object : TypeToken<VoiceRoomDailyListData>() {}.type) }
    }

    /**
     * The base and brief requests both decode into VoiceRoomBaseInfoEntity. Fields that a response
     * does not carry are not filled from it, so readers of the brief result must not rely on
     * fields that only the base request sends.
     */
    override fun getVoiceRoomBaseInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity> {
        return respository.getVoiceRoomBaseInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBaseInfoEntity>(it, object : TypeToken<VoiceRoomBaseInfoEntity>() {}.type) }
    }

    override fun getVoiceRoomBriefInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity> {
        return respository.getVoiceRoomBriefInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBaseInfoEntity>(it, object : TypeToken<VoiceRoomBaseInfoEntity>() {}.type) }
    }

    override fun getVoiceRoomInfo(roomId: String): Flowable<VoiceRoomInfoEntity> {
        return respository.getVoiceRoomInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomInfoEntity>(it, object : TypeToken<VoiceRoomInfoEntity>() {}.type) }
    }

    /**
     * page is forwarded as it is; this layer keeps no paging cursor, so the caller tracks which
     * page comes next.
     */
    override fun getVoiceRoomBlackList(roomId: String, page: Int): Flowable<VoiceRoomBlackListBean> {
        return respository.getVoiceRoomBlackList(roomId, page).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBlackListBean>(it, object : TypeToken<VoiceRoomBlackListBean>() {}.type) }
    }

    /**
     * Subscribers never see server data here. dealEmptyReturn only checks that the body decodes as
     * a list, then emits its fixed constant.
     */
    override fun addVoiceRoomBlackList(roomId: String, bid: String): Flowable<String> {
        return respository.addVoiceRoomBlackList(roomId, bid).map { dealEmptyReturn(it) }
    }

    /**
     * Shares the dealEmptyReturn contract with the add call, so a body that is not a list ends the
     * stream with an error instead of the constant.
     */
    override fun removeVoiceRoomBlackList(roomId: String, bid: String): Flowable<String> {
        return respository.removeVoiceRoomBlackList(roomId, bid).map { dealEmptyReturn(it) }
    }

    /**
     * Callers receive the whole ApiResponse wrapper rather than only its payload. This differs
     * from the dealEmptyReturn methods, which throw the response away after the shape check.
     */
    override fun modifyVoiceRoomNotice(roomId: String, roomNotice: String): Flowable<ApiResponse<String>> {
        return respository.modifyVoiceRoomNotice(roomId, roomNotice).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun modifyVoiceRoomWelcomeMessage(roomId: String, roomWelcome: String): Flowable<ApiResponse<String>> {
        return respository.modifyVoiceRoomWelcomeMessage(roomId, roomWelcome).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * This is the one setter here whose payload decodes as ApiResponse<List<String>>. The name,
     * notice and welcome setters all decode ApiResponse<String>.
     */
    override fun modifyVoiceRoomIcon(roomId: String, roomIcon: String): Flowable<ApiResponse<List<String>>> {
        return respository.modifyVoiceRoomIcon(roomId, roomIcon).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<List<String>>>(it, object : TypeToken<ApiResponse<List<String>>>() {}.type) }
    }

    /**
     * Takes no arguments and decodes a list of ImageUploadToken. That nested generic is the case
     * where the TypeToken is needed for the parser to build the elements as ImageUploadToken.
     */
    override fun uploadImage(): Flowable<List<ImageUploadToken>> {
        return respository.uploadPortraitImage().map { SkeletonDI.appCmp().jsonParser.fromJson<List<ImageUploadToken>>(it, object : TypeToken<List<ImageUploadToken>>() {}.type) }
    }

    /**
     * key goes unchanged to getPortraitView, and the reply decodes into RoomIconPortraitEntity.
     */
    override fun getRoomIconPortrait(key: String): Flowable<RoomIconPortraitEntity> {
        return respository.getPortraitView(key).map { SkeletonDI.appCmp().jsonParser.fromJson<RoomIconPortraitEntity>(it, object : TypeToken<RoomIconPortraitEntity>() {}.type) }
    }

    /**
     * Same pattern as the notice and welcome setters: one string field plus roomId in,
     * ApiResponse<String> out.
     */
    override fun modifyVoiceRoomName(roomId: String, roomName: String): Flowable<ApiResponse<String>> {
        return respository.modifyVoiceRoomName(roomId, roomName).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * This and getBlackChars both return ApiResponse<String>, but this one calls
     * checkVoiceRoomBadWord and the other calls checkBadWord, so the two do not share a request.
     */
    override fun checkBlackWord(content: String): Flowable<ApiResponse<String>> {
        return respository.checkVoiceRoomBadWord(content).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * The dice value comes from the rollDice response for each call; this layer computes nothing
     * and draws no random numbers.
     */
    override fun playDiceGame(roomId: String): Flowable<VoiceRoomDiceEntity> {
        return respository.rollDice(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomDiceEntity>(it, object : TypeToken<VoiceRoomDiceEntity>() {}.type) }
    }

    /**
     * The body is decoded straight to String with no wrapper, so the subscriber gets only the
     * decoded value. The same holds for toggleDiceGame, orderEnterVoiceRoom,
     * voiceRoomReplacePresenter and getBulletins.
     */
    override fun setDiceMaxScore(roomId: String, maxScore: Int): Flowable<String> {
        return respository.setDiceMaxScore(roomId, maxScore).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) }
    }

    /**
     * status goes through as an Int, and this layer gives no meaning to its values.
     */
    override fun toggleDiceGame(roomId: String, status: Int): Flowable<String> {
        return respository.toggleRoomDiceGame(roomId, status).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) }
    }

    /**
     * type is passed through to clearRoomSeat untouched. Nothing here limits which values are
     * allowed.
     */
    override fun clearRoomSeatScore(roomId: String, type: Int): Flowable<ApiResponse<String>> {
        return respository.clearRoomSeat(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * type is passed through to collectVoiceRoom untouched, so one method serves whatever
     * operations the server tells apart by that value.
     */
    override fun collectRoom(roomId: String, type: Int): Flowable<ApiResponse<String>> {
        return respository.collectVoiceRoom(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun getHomePageCategoryList(): Flowable<HomePageCategoryListBean> {
        return respository.getCategoryList().map { SkeletonDI.appCmp().jsonParser.fromJson<HomePageCategoryListBean>(it, object : TypeToken<HomePageCategoryListBean>() {}.type) }
    }

    /**
     * All six arguments go to sendOneKeyOrders in the same order. count and price are plain Ints
     * with no check for zero or negative values in this layer.
     */
    override fun createOneStepOrder(roomId: String, bossBid: String, categoryIds: String, count: Int, price: Int, remark: String): Flowable<ApiResponse<String>> {
        return respository.sendOneKeyOrders(roomId, bossBid, categoryIds, count, price, remark).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun getVoiceRoomShareInfo(roomId: String): Flowable<RoomShareEntity> {
        return respository.getVoiceRoomShareInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<RoomShareEntity>(it, object : TypeToken<RoomShareEntity>() {}.type) }
    }

    /**
     * The ids list is forwarded whole. An empty list is sent as it is, not skipped here.
     */
    override fun deleteHostSchedule(roomId: String, ids: List<String>): Flowable<SecheduleResponseEntity> {
        return respository.deleteVoiceRoomSchedule(roomId, ids).map { SkeletonDI.appCmp().jsonParser.fromJson<SecheduleResponseEntity>(it, object : TypeToken<SecheduleResponseEntity>() {}.type) }
    }

    override fun getHostScheduleList(roomId: String): Flowable<HostSechedulListEntity> {
        return respository.getVoiceRoomSchedule(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<HostSechedulListEntity>(it, object : TypeToken<HostSechedulListEntity>() {}.type) }
    }

    /**
     * The evaluation reply decodes into HostSechedulListEntity, the same type that
     * getHostScheduleList returns.
     */
    override fun evaluateMC(roomId: String, presenterBid: String, score: Int, details: String): Flowable<HostSechedulListEntity> {
        return respository.evaluateVoiceRoom(roomId, presenterBid, score, details).map { SkeletonDI.appCmp().jsonParser.fromJson<HostSechedulListEntity>(it, object : TypeToken<HostSechedulListEntity>() {}.type) }
    }

    /**
     * Adding a schedule calls modifyVoiceRoomSchedule. startTime and endTime are unparsed Strings,
     * so their format and their order are checked only, if at all, beyond this layer.
     */
    override fun addHostSchedule(roomId: String, presenterBid: String, startTime: String, endTime: String): Flowable<SecheduleResponseEntity> {
        return respository.modifyVoiceRoomSchedule(roomId, presenterBid, startTime, endTime).map { SkeletonDI.appCmp().jsonParser.fromJson<SecheduleResponseEntity>(it, object : TypeToken<SecheduleResponseEntity>() {}.type) }
    }

    /**
     * The three line-up calls all decode into List<String>. Only joining takes guardLevel, and
     * only cancelling takes a bid and a position.
     */
    override fun voiceRoomLineUpList(roomId: String, type: Int): Flowable<List<String>> {
        return respository.getVoiceRoomLineUpList(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
    }

    override fun voiceRoomLineUp(roomId: String, type: Int, guardLevel: String): Flowable<List<String>> {
        return respository.joinVoiceRoomLineUp(roomId, type, guardLevel).map { SkeletonDI.appCmp().jsonParser.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
    }

    /**
     * bid and position pick out which queue entry to cancel. Both are forwarded unchanged, with
     * type, to cancelVoiceRoomLineUp.
     */
    override fun voiceRoomCancelLineUp(roomId: String, bid: String, type: Int, position: Int): Flowable<List<String>> {
        return respository.cancelVoiceRoomLineUp(roomId, bid, type, position).map { SkeletonDI.appCmp().jsonParser.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
    }

    override fun getVoiceRoomOnlineList(roomId: String, page: Int): Flowable<List<BaseHunterInfoEntity>> {
        return respository.getVoiceRoomLineUpList(roomId, page).map { SkeletonDI.appCmp().jsonParser.fromJson<List<BaseHunterInfoEntity>>(it, object : TypeToken<List<BaseHunterInfoEntity>>() {}.type) }
    }

    /**
     * Assigning and resigning an admin both use dealEmptyReturn, so success is reported only as
     * the shared constant.
     */
    override fun voiceRoomAssignAdmin(roomId: String, bid: String): Flowable<String> {
        return respository.assignVoiceRoomAdmin(roomId, bid).map { dealEmptyReturn(it) }
    }

    override fun voiceRoomResignAdmin(roomId: String, bid: String): Flowable<String> {
        return respository.resignVoiceRoomAdmin(roomId, bid).map { dealEmptyReturn(it) }
    }

    /**
     * The presenterOnline body is ignored completely. Any successful emission, even one
     * dealEmptyReturn would reject, becomes the constant. An error from presenterOnline itself
     * still reaches the subscriber, because map never sees error signals.
     */
    override fun voiceRoomPresenterApply(roomId: String, bid: String, type: Int): Flowable<String> {
        return respository.presenterOnline(roomId, bid, type).map { "\u6210\u529f" }
    }

    /**
     * Unlike voiceRoomPresenterApply, this passes the body through dealEmptyReturn, so a body that
     * is not a list fails the stream.
     */
    override fun voiceRoomPresenterRemove(roomId: String, bid: String, type: Int): Flowable<String> {
        return respository.presenterOffline(roomId, bid, type).map { dealEmptyReturn(it) }
    }

    /**
     * Decodes into VoiceRoomisOnScheduleEntity; roomId is the only input.
     */
    override fun voiceRoomIsInSchedule(roomId: String): Flowable<VoiceRoomisOnScheduleEntity> {
        return respository.isCurrentOnSchedule(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomisOnScheduleEntity>(it, object : TypeToken<VoiceRoomisOnScheduleEntity>() {}.type) }
    }

    /**
     * The log entry is written when this method runs, apart from any subscription to the Flowable
     * it returns. The test is only action == 0, so 1, 2 or -1 all pick the second title.
     */
    override fun voiceRoomUpMic(roomId: String, bid: String, seatIndex: Int, action: Int): Flowable<String> {
        // action 0 means leaving the mic, anything else means taking it
        Logger2.log((if (action == 0) "\u4e0b" else "\u4e0a") + "\u9ea6\u4fe1\u606f",
            "\u8d26\u53f7\uff1a" + bid + "\u5ea7\u4f4d\u53f7\uff1a" + seatIndex)
        // action goes to putMicroPhone unchanged, including the 0 value that chose the log title
        // above.
        return respository.putMicroPhone(roomId, bid, seatIndex, action).map { dealEmptyReturn(it) }
    }

    /**
     * Taking and leaving the boss seat both pass type through and report success only through
     * dealEmptyReturn.
     */
    override fun voiceRoomBossUp(roomId: String, bid: String, type: Int): Flowable<String> {
        return respository.bossInSeat(roomId, bid, type).map { dealEmptyReturn(it) }
    }

    override fun voiceRoomBossDown(roomId: String, bid: String, type: Int): Flowable<String> {
        return respository.bossOutOfSeat(roomId, bid, type).map { dealEmptyReturn(it) }
    }

    override fun voiceRoomSetSeat(roomId: String, bid: String, type: Int): Flowable<String> {
        return respository.setUserNoSendMessage(roomId, bid, type).map { dealEmptyReturn(it) }
    }

    /**
     * Access parameters come from getLoginAccessToken and decode into AuthParams; no token is
     * stored in this class.
     */
    override fun getVoiceRoomAuthParams(): Flowable<AuthParams> {
        return respository.getLoginAccessToken().map { SkeletonDI.appCmp().jsonParser.fromJson<AuthParams>(it, object : TypeToken<AuthParams>() {}.type) }
    }

    /**
     * The whole toBid list goes out in one request. The reply decodes into
     * SecheduleResponseEntity, the type the schedule add and delete calls also use.
     */
    override fun sendInformToBids(roomid: String, toBid: List<String>): Flowable<SecheduleResponseEntity> {
        return respository.noticePresenter(roomid, toBid).map { SkeletonDI.appCmp().jsonParser.fromJson<SecheduleResponseEntity>(it, object : TypeToken<SecheduleResponseEntity>() {}.type) }
    }

    /**
     * This is one of the methods that hand back the repository's raw string with no map step, so
     * this layer adds no decode failure and no conversion.
     */
    override fun sendRoomUserAction(roomId: String, type: Int, position: Int, status: Int): Flowable<String> {
        // The account bid is read once, when this method is called, not when the result is
        // subscribed to. If the account changes between the two, the earlier bid is the one
        // reported.
        val bid = SkeletonDI.appCmp().accountManager.bid
        return respository.reportVoiceRoomEnter(bid, roomId, type, position, status)
    }

    /**
     * The user's bid comes first and the room second, matching getUserInfoPopup; swapping two
     * Strings here would not be caught by the compiler.
     */
    override fun getUserInfo(bidID: String, roomId: String): Flowable<UserInfoDialogEntity> {
        return respository.getUserInfoPopup(bidID, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<UserInfoDialogEntity>(it, object : TypeToken<UserInfoDialogEntity>() {}.type) }
    }

    override fun orderEnterVoiceRoom(roomId: String, type: Int): Flowable<String> {
        return respository.putIntoVoiceRoomInfo(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) }
    }

    /**
     * The three Strings are forwarded in the same order to reportPayedOrder, so callers must keep
     * orderId in the middle.
     */
    override fun voiceRoomReplacePresenter(roomId: String, orderId: String, presenterBid: String): Flowable<String> {
        return respository.reportPayedOrder(roomId, orderId, presenterBid).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) }
    }

    /**
     * Backpack gifts for the room decode into a single GiftEntity, not a list.
     */
    override fun getBackPackGift(roomId: String): Flowable<GiftEntity> {
        return respository.getSendRoomBackpackGift(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<GiftEntity>(it, object : TypeToken<GiftEntity>() {}.type) }
    }

    /**
     * Runs inside a map step, so an exception from the decode ends the Flowable with onError and
     * the subscriber never receives the constant. A JSON array of any element type passes, whether
     * "[]" or "[1,2]".
     */
    private fun dealEmptyReturn(result: String): String {
        // The response must parse as a list; only the success text is handed on.
        val list = SkeletonDI.appCmp().jsonParser.fromJson<List<Any>>(result, object : TypeToken<List<Any>>() {}.type)
        // Every caller gets the same constant whatever operation was made, so the value carries no
        // result data beyond success.
        return "\u6210\u529f"
    }

    /**
     * The gift box needs no room or user argument and decodes getRewardList into
     * VoiceRoomGiftBoxEntity.
     */
    override fun getVoiceRoomGiftBox(): Flowable<VoiceRoomGiftBoxEntity> {
        return respository.getRewardList().map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomGiftBoxEntity>(it, object : TypeToken<VoiceRoomGiftBoxEntity>() {}.type) }
    }

    /**
     * The four Ints go to operateReward in the same order. Because they share a type, a reordering
     * in either layer would compile and silently send the wrong values.
     */
    override fun operationVoiceHall(type: Int, position: Int, page: Int, pageSize: Int): Flowable<VoiceHallOperationEntity> {
        return respository.operateReward(type, position, page, pageSize).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceHallOperationEntity>(it, object : TypeToken<VoiceHallOperationEntity>() {}.type) }
    }

    override fun getVoiceRoomReward(type: Int): Flowable<VoiceRoomGetRewardEntity> {
        return respository.getReward(type).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomGetRewardEntity>(it, object : TypeToken<VoiceRoomGetRewardEntity>() {}.type) }
    }

    /**
     * roomId comes last here, after stage, type and status, matching changeFavorRoundStage rather
     * than the roomId-first order of most methods.
     */
    override fun changeMakeFriendsStage(stage: Int, type: Int, status: Int, roomId: String): Flowable<ApiResponse<String>> {
        return respository.changeFavorRoundStage(stage, type, status, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Returns clearFavorScore's raw string without decoding, so callers must interpret the body
     * themselves.
     */
    override fun sendMakeFriendsAction(roomId: String, type: Int): Flowable<String> {
        return respository.clearFavorScore(roomId, type)
    }

    /**
     * type comes before roomId, matching announceFavorSelect.
     */
    override fun publishMakeFriendsResult(type: Int, roomId: String): Flowable<ApiResponse<String>> {
        return respository.announceFavorSelect(type, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Five arguments go to selectFavorUser in the same order. The reply is the ApiResponse
     * wrapper, not a constant.
     */
    override fun chooseUserAsPartner(bid: String, position: Int, roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>> {
        return respository.selectFavorUser(bid, position, roomId, type, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun getMakeFriendsRoomInfo(roomId: String): Flowable<FavorRoomInfoEntity> {
        return respository.getFavorRoomInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<FavorRoomInfoEntity>(it, object : TypeToken<FavorRoomInfoEntity>() {}.type) }
    }

    /**
     * The make-friends and radio mic calls write no log and return ApiResponse<String>.
     * voiceRoomUpMic logs and returns the dealEmptyReturn constant.
     */
    override fun friendsRoomUpMic(roomId: String, bid: String, position: Int, action: Int): Flowable<ApiResponse<String>> {
        return respository.favorRoomPutMicroPhone(roomId, bid, position, action).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun radioRoomUpMic(roomId: String, bid: String, position: Int, action: Int): Flowable<ApiResponse<String>> {
        return respository.radioRoomPutMicroPhone(roomId, bid, position, action).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Returns getAdminCandidate's raw string with no map step.
     */
    override fun applySinger(roomId: String, bid: String): Flowable<String> {
        return respository.getAdminCandidate(roomId, bid)
    }

    /**
     * Taking a singer seat and freeing it (singerDown) both return the full ApiResponse<String>.
     */
    override fun singerUp(roomId: String, bid: String): Flowable<ApiResponse<String>> {
        return respository.takeOutstandingSeat(roomId, bid).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * The reply decodes into a generic JsonObject rather than an entity, so callers read its
     * fields by name. A body that is not a JSON object cannot become a JsonObject.
     */
    override fun putSongs(roomId: String, songList: List<String>): Flowable<JsonObject> {
        return respository.putSongs(roomId, songList).map { SkeletonDI.appCmp().jsonParser.fromJson<JsonObject>(it, object : TypeToken<JsonObject>() {}.type) }
    }

    /**
     * songList goes out whole as the order request; an empty list is not filtered here.
     */
    override fun orderSongs(roomId: String, songList: List<String>): Flowable<ApiResponse<String>> {
        return respository.orderSongs(roomId, songList).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun removeFromOrderedSongs(roomId: String, bid: String): Flowable<ApiResponse<String>> {
        return respository.removeFromOrderSongsQueue(roomId, bid).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Decodes into a list of VoiceRoomOrderedSongDataEntity; an empty queue arrives as whatever
     * the parser makes of the body.
     */
    override fun getOrderedSongs(roomId: String): Flowable<List<VoiceRoomOrderedSongDataEntity>> {
        return respository.getOrderedSongs(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<List<VoiceRoomOrderedSongDataEntity>>(it, object : TypeToken<List<VoiceRoomOrderedSongDataEntity>>() {}.type) }
    }

    /**
     * songName, page and pageSize all go to getSongs, so search and paging happen in one call that
     * decodes into VoiceRoomSongDataEntity.
     */
    override fun getHotsongs(roomId: String, bid: String, songName: String, page: Int, pageSize: Int): Flowable<VoiceRoomSongDataEntity> {
        return respository.getSongs(roomId, bid, songName, page, pageSize).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomSongDataEntity>(it, object : TypeToken<VoiceRoomSongDataEntity>() {}.type) }
    }

    override fun queueForOrderSong(roomId: String): Flowable<ApiResponse<String>> {
        return respository.queueForOrderSongs(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * type is forwarded to getRecentGiftBatterList untouched; the reply decodes into a list of
     * VoiceRoomAllGiftEntity.
     */
    override fun getRecentGifts(roomId: String, type: Int): Flowable<List<VoiceRoomAllGiftEntity>> {
        return respository.getRecentGiftBatterList(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<List<VoiceRoomAllGiftEntity>>(it, object : TypeToken<List<VoiceRoomAllGiftEntity>>() {}.type) }
    }

    /**
     * The elvis turns a null decode into an empty string. Without it a null would reach RxJava 2's
     * map, which rejects null values and fails the stream.
     */
    override fun reportChatLog(roomId: String): Flowable<String> {
        return respository.getReportedChatLog(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) ?: "" }
    }

    /**
     * Same null guard as reportChatLog: a null decode of the uploadVoiceLog reply is emitted as an
     * empty string.
     */
    override fun reportVoiceLog(result: String): Flowable<String> {
        return respository.uploadVoiceLog(result).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) ?: "" }
    }

    /**
     * Background choices for the room decode into VoiceHallBackgroundList; saveBackground then
     * sends one chosen id.
     */
    override fun getVoiceHallBackgrounds(roomId: String): Flowable<VoiceHallBackgroundList> {
        return respository.getVoiceRoomBackgroundImgList(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceHallBackgroundList>(it, object : TypeToken<VoiceHallBackgroundList>() {}.type) }
    }

    override fun saveBackground(roomId: String, backgroundImgId: String): Flowable<ApiResponse<String>> {
        return respository.modifyVoiceRoomBackgroundImg(roomId, backgroundImgId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * duration is an Int forwarded as given. Its unit and any limits are not set in this layer.
     */
    override fun banTalking(roomId: String, bid: String, duration: Int): Flowable<String> {
        return respository.banTalking(roomId, bid, duration).map { dealEmptyReturn(it) }
    }

    override fun unBanTalking(roomId: String, bid: String): Flowable<String> {
        return respository.unbanTalking(roomId, bid).map { dealEmptyReturn(it) }
    }

    /**
     * Locking and unlocking take a seat Int, use dealEmptyReturn and do no range check on the seat
     * number.
     */
    override fun lockSeat(roomId: String, seat: Int): Flowable<String> {
        return respository.lockSeat(roomId, seat).map { dealEmptyReturn(it) }
    }

    override fun unLockSeat(roomId: String, seat: Int): Flowable<String> {
        return respository.unlockSeat(roomId, seat).map { dealEmptyReturn(it) }
    }

    /**
     * type is forwarded to getFavorSelectAndMatchingList; the reply decodes into a list of
     * FavorRoomMatchEntity.
     */
    override fun getFavorRoomMatchList(roomId: String, type: Int): Flowable<List<FavorRoomMatchEntity>> {
        return respository.getFavorSelectAndMatchingList(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<List<FavorRoomMatchEntity>>(it, object : TypeToken<List<FavorRoomMatchEntity>>() {}.type) }
    }

    override fun singerDown(roomId: String, bid: String): Flowable<ApiResponse<String>> {
        return respository.freeOutstandingSeat(roomId, bid).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Reading and editing the intro use getRoomPlayIntro and editRoomPlayIntro. Only the read
     * decodes into VoiceRoomSongRoomDataEntity.
     */
    override fun getSingerRoomData(roomId: String): Flowable<VoiceRoomSongRoomDataEntity> {
        return respository.getRoomPlayIntro(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomSongRoomDataEntity>(it, object : TypeToken<VoiceRoomSongRoomDataEntity>() {}.type) }
    }

    override fun editSingerRoomIntro(roomId: String, playIntro: String): Flowable<ApiResponse<String>> {
        return respository.editRoomPlayIntro(roomId, playIntro).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Seat occupants decode into a list of VoiceRoomMicUserEntity.
     */
    override fun getRoomSeatInfo(roomId: String): Flowable<List<VoiceRoomMicUserEntity>> {
        return respository.getRoomSeatInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<List<VoiceRoomMicUserEntity>>(it, object : TypeToken<List<VoiceRoomMicUserEntity>>() {}.type) }
    }

    /**
     * Returns an ArrayList, not a read-only List. Each emission is a newly decoded object, so a
     * caller that changes it affects no other caller.
     */
    override fun getRoomBGMDirs(): Flowable<ArrayList<String>> {
        return respository.getConfigScanPath().map { SkeletonDI.appCmp().jsonParser.fromJson<ArrayList<String>>(it, object : TypeToken<ArrayList<String>>() {}.type) }
    }

    /**
     * Tab names come from getGiftCategoryTags and decode into a list of VoiceRoomTagEntity.
     */
    override fun getVoiceTabNames(type: Int): Flowable<List<VoiceRoomTagEntity>> {
        return respository.getGiftCategoryTags(type).map { SkeletonDI.appCmp().jsonParser.fromJson<List<VoiceRoomTagEntity>>(it, object : TypeToken<List<VoiceRoomTagEntity>>() {}.type) }
    }

    /**
     * Both bids are forwarded in order to getIntimateRelation, with no check that they differ.
     */
    override fun getIntimateRelation(bid: String, toBid: String): Flowable<IntimateEntity> {
        return respository.getIntimateRelation(bid, toBid).map { SkeletonDI.appCmp().jsonParser.fromJson<IntimateEntity>(it, object : TypeToken<IntimateEntity>() {}.type) }
    }

    /**
     * Member card data for a bid in a room decodes into VoiceRoomMemberEntity, a different type
     * from the UserInfoDialogEntity that getUserInfo returns.
     */
    override fun getUserInfoByRoom(bid: String, roomId: String): Flowable<VoiceRoomMemberEntity> {
        return respository.getCardInfo(bid, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomMemberEntity>(it, object : TypeToken<VoiceRoomMemberEntity>() {}.type) }
    }

    /**
     * Unlocking needs only the expressionId. Sending also needs the room, guardLevel and
     * presenterBid, and decodes into VoiceRoomExpressEntity.
     */
    override fun unlockFace(expressionId: Int): Flowable<ApiResponse<String>> {
        return respository.unlockExpress(expressionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun sendFace(expressionId: Int, roomId: String, guardLevel: String, presenterBid: String): Flowable<VoiceRoomExpressEntity> {
        return respository.sendExpress(expressionId, roomId, guardLevel, presenterBid).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomExpressEntity>(it, object : TypeToken<VoiceRoomExpressEntity>() {}.type) }
    }

    /**
     * The expression list takes no arguments and decodes into VoiceRoomExpressListEntity.
     */
    override fun getFaceList(): Flowable<VoiceRoomExpressListEntity> {
        return respository.getExpressList().map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomExpressListEntity>(it, object : TypeToken<VoiceRoomExpressListEntity>() {}.type) }
    }

    /**
     * Bulletins are listed here. Creating, updating, selecting and deleting one all report success
     * only through dealEmptyReturn.
     */
    override fun getAvailableBulletins(roomId: String): Flowable<VoiceRoomBulletinListEntity> {
        return respository.getAvailableBulletins(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBulletinListEntity>(it, object : TypeToken<VoiceRoomBulletinListEntity>() {}.type) }
    }

    override fun updateBulletin(roomId: String, bulletinId: Int, title: String, content: String): Flowable<String> {
        return respository.updateBulletin(roomId, bulletinId, title, content).map { dealEmptyReturn(it) }
    }

    /**
     * Closing cut-in takes a status argument and opening does not; both return
     * ApiResponse<String>.
     */
    override fun closeCutInLine(roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>> {
        return respository.closeCutInLine(roomId, type, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Takes no roomId, so which room's on-mic members come back is decided beyond this layer.
     */
    override fun getMemberOnMic(): Flowable<ApiResponse<String>> {
        return respository.getVoiceMemberListOnMicroPhone().map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun openCutInLine(roomId: String, type: Int): Flowable<ApiResponse<String>> {
        return respository.openCutInLine(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Seven arguments go to cutInVoiceRoomLineUp in the same order. The reply decodes into
     * ApiResponse<CutLineErrorEntity>, so callers get typed error details instead of a plain
     * string.
     */
    override fun cutInSomeOne(roomId: String, type: Int, toBid: String, giftId: String, giftCount: Int, targetBid: String, position: Int): Flowable<ApiResponse<CutLineErrorEntity>> {
        return respository.cutInVoiceRoomLineUp(roomId, type, toBid, giftId, giftCount, targetBid, position).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<CutLineErrorEntity>>(it, object : TypeToken<ApiResponse<CutLineErrorEntity>>() {}.type) }
    }

    /**
     * Line-up settings decode into QueueGiftListEntity; saveVoiceRoomSetting writes one type and
     * status pair through saveLineUpSetting.
     */
    override fun getVoiceRoomQueueGifts(roomId: String): Flowable<QueueGiftListEntity> {
        return respository.getLineUpSetting(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<QueueGiftListEntity>(it, object : TypeToken<QueueGiftListEntity>() {}.type) }
    }

    override fun saveVoiceRoomSetting(roomId: String, type: Int, status: Int): Flowable<ApiResponse<String>> {
        return respository.saveLineUpSetting(roomId, type, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Pages through members via getVoiceRoomMemberList; this takes no roomId.
     */
    override fun getVoiceRoomHunters(page: Int, pageSize: Int): Flowable<List<BaseHunterInfoEntity>> {
        return respository.getVoiceRoomMemberList(page, pageSize).map { SkeletonDI.appCmp().jsonParser.fromJson<List<BaseHunterInfoEntity>>(it, object : TypeToken<List<BaseHunterInfoEntity>>() {}.type) }
    }

    /**
     * type is forwarded with roomId to getOrderDemandsConfig; the reply decodes into
     * HunterServiceOption.
     */
    override fun getHunterServiceOption(roomId: String, type: Int): Flowable<HunterServiceOption> {
        return respository.getOrderDemandsConfig(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<HunterServiceOption>(it, object : TypeToken<HunterServiceOption>() {}.type) }
    }

    /**
     * Returns getOrderDemandsDetail's raw string without decoding.
     */
    override fun getOrderDemandsDetail(roomId: String, demandsLogId: String): Flowable<String> {
        return respository.getOrderDemandsDetail(roomId, demandsLogId)
    }

    override fun getWaitPaymentOrder(roomId: String): Flowable<DispatchWaitPayOrderRemoteBean> {
        return respository.getWaitPaymentOrders(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<DispatchWaitPayOrderRemoteBean>(it, object : TypeToken<DispatchWaitPayOrderRemoteBean>() {}.type) }
    }

    /**
     * All ten arguments go to sendOrderDemandsMessage in order. Eight of them are Ints, so a swap
     * in either layer would compile and silently send the wrong fields.
     */
    override fun sendOrderDemands(roomId: String, gameId: Int, serviceId: Int, sex: Int, level: Int, price: Int, count: Int, duration: Int, type: Int, remark: String): Flowable<DispatchOrderDemandsEntity> {
        return respository.sendOrderDemandsMessage(roomId, gameId, serviceId, sex, level, price, count, duration, type, remark).map { SkeletonDI.appCmp().jsonParser.fromJson<DispatchOrderDemandsEntity>(it, object : TypeToken<DispatchOrderDemandsEntity>() {}.type) }
    }

    override fun addNewBulletin(roomId: String, title: String, content: String): Flowable<String> {
        return respository.createBulletin(roomId, title, content).map { dealEmptyReturn(it) }
    }

    /**
     * Entrance status for the room decodes into DispatchEntranceStatusEntity.
     */
    override fun getRoomEntranceStatus(roomId: String): Flowable<DispatchEntranceStatusEntity> {
        return respository.getRoomEntranceStatus(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<DispatchEntranceStatusEntity>(it, object : TypeToken<DispatchEntranceStatusEntity>() {}.type) }
    }

    override fun selectUsingBulletin(roomId: String, bulletinId: Int): Flowable<String> {
        return respository.selectUsingBulletin(roomId, bulletinId).map { dealEmptyReturn(it) }
    }

    /**
     * The room's current order demand decodes into CurrentDispatchOrderRemoteBean.
     */
    override fun getCurrentOrder(roomId: String): Flowable<CurrentDispatchOrderRemoteBean> {
        return respository.getCurrentOrderDemands(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<CurrentDispatchOrderRemoteBean>(it, object : TypeToken<CurrentDispatchOrderRemoteBean>() {}.type) }
    }

    /**
     * Takes no room or user id; only type and status are sent.
     */
    override fun reportOrderDemands(type: Int, status: Int): Flowable<ApiResponse<String>> {
        return respository.reportOrderDemandsReact(type, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * bid and hunterBid go in order to requestHunterService; the options decode into
     * CreateOrderOptionNew.
     */
    override fun getHunterServiceOrderOption(bid: String, hunterBid: String): Flowable<CreateOrderOptionNew> {
        return respository.requestHunterService(bid, hunterBid).map { SkeletonDI.appCmp().jsonParser.fromJson<CreateOrderOptionNew>(it, object : TypeToken<CreateOrderOptionNew>() {}.type) }
    }

    /**
     * price and count are Ints forwarded without checks. The created order decodes into
     * OrderEntity.
     */
    override fun createOrder(roomId: String, gameId: Int, serviceId: Int, price: Int, count: Int, bossBid: String): Flowable<OrderEntity> {
        return respository.createThirdPartyOrder(roomId, gameId, serviceId, price, count, bossBid).map { SkeletonDI.appCmp().jsonParser.fromJson<OrderEntity>(it, object : TypeToken<OrderEntity>() {}.type) }
    }

    /**
     * type goes to orderDemandsLineupTakeSeat. checkAllowDemand sends only a type to
     * checkAllowDemandTakeSeat.
     */
    override fun dispatchLineUp(roomId: String, type: Int): Flowable<ApiResponse<String>> {
        return respository.orderDemandsLineupTakeSeat(roomId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun checkAllowDemand(type: Int): Flowable<ApiResponse<String>> {
        return respository.checkAllowDemandTakeSeat(type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * The bulletin in use is decoded as a plain String, not a bulletin entity.
     */
    override fun getBulletins(roomId: String): Flowable<String> {
        return respository.getBulletinInUse(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<String>(it, object : TypeToken<String>() {}.type) }
    }

    override fun delBulletins(roomId: String, bulletinId: Int): Flowable<String> {
        return respository.deleteBulletin(roomId, bulletinId).map { dealEmptyReturn(it) }
    }

    /**
     * Guard level and price config both come back wrapped in ApiResponse with typed payloads,
     * GuardList and GuardPriceConfig.
     */
    override fun getGuardList(bid: String): Flowable<ApiResponse<GuardList>> {
        return respository.getRadioRoomGuardLevel(bid).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<GuardList>>(it, object : TypeToken<ApiResponse<GuardList>>() {}.type) }
    }

    override fun getGuardPriceConfig(roomId: String, bid: String): Flowable<ApiResponse<GuardPriceConfig>> {
        return respository.getRadioGuardPriceConfig(roomId, bid).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<GuardPriceConfig>>(it, object : TypeToken<ApiResponse<GuardPriceConfig>>() {}.type) }
    }

    /**
     * Pages through the host's guard list by page number; the reply decodes into a list of
     * WatchListEntity.
     */
    override fun getWatchList(hostBid: String, page: Int): Flowable<List<WatchListEntity>> {
        return respository.getRadioGuard(hostBid, page).map { SkeletonDI.appCmp().jsonParser.fromJson<List<WatchListEntity>>(it, object : TypeToken<List<WatchListEntity>>() {}.type) }
    }

    /**
     * One host's guard levels decode into RadioGuardListEntity.
     */
    override fun getRadioGuardList(hostBid: String): Flowable<RadioGuardListEntity> {
        return respository.getHostGuardLevel(hostBid).map { SkeletonDI.appCmp().jsonParser.fromJson<RadioGuardListEntity>(it, object : TypeToken<RadioGuardListEntity>() {}.type) }
    }

    /**
     * months is an Int while price stays a String, so this layer does no arithmetic on the price.
     * All six arguments go through in order.
     */
    override fun buyGuardLevel(hostBid: String, level: String, months: Int, price: String, payType: Int, roomId: String): Flowable<ApiResponse<String>> {
        return respository.buyRadioGuardLevel(hostBid, level, months, price, payType, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Sets the radio topic through setRadioTopic and returns the ApiResponse wrapper.
     */
    override fun modifyTopic(roomId: String, topic: String): Flowable<ApiResponse<String>> {
        return respository.setRadioTopic(roomId, topic).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Checking and changing the entry password both forward enterPassword exactly as the caller
     * passes it.
     */
    override fun verifyEnterPassword(roomId: String, enterPassword: String): Flowable<ApiResponse<String>> {
        return respository.verifyEnterPassword(roomId, enterPassword).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun updateEnterPassword(roomId: String, enterPassword: String): Flowable<ApiResponse<String>> {
        return respository.modifyEnterPassword(roomId, enterPassword).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * The json argument is sent through checkBadWord as it is; this layer does not build or check
     * that JSON.
     */
    override fun getBlackChars(json: String): Flowable<ApiResponse<String>> {
        return respository.checkBadWord(json).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * A refresh decodes into VoiceRoomBean, a different type from the entities that the base,
     * brief and info calls return.
     */
    override fun refreshRoomInfo(roomId: String): Flowable<VoiceRoomBean> {
        return respository.refreshRoomInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<VoiceRoomBean>(it, object : TypeToken<VoiceRoomBean>() {}.type) }
    }

    /**
     * barrageContent is sent as given through sendBarrage.
     */
    override fun sendNobilityBarrage(roomId: String, barrageContent: String): Flowable<ApiResponse<String>> {
        return respository.sendBarrage(roomId, barrageContent).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * The rocket number comes back wrapped in ApiResponse<RocketNumnerEntity>.
     */
    override fun getRocketNumber(roomId: String): Flowable<ApiResponse<RocketNumnerEntity>> {
        return respository.getRocketNumber(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<RocketNumnerEntity>>(it, object : TypeToken<ApiResponse<RocketNumnerEntity>>() {}.type) }
    }

    /**
     * Opening the rocket activity reports success only through dealEmptyReturn.
     */
    override fun startRocketAnimation(roomId: String, type: Int): Flowable<String> {
        return respository.openRocketActivity(roomId, type).map { dealEmptyReturn(it) }
    }

    /**
     * Rocket state for the room decodes into RocketInfoListEntity.
     */
    override fun getRocketInfo(roomId: String): Flowable<RocketInfoListEntity> {
        return respository.getVoiceRoomRocketInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<RocketInfoListEntity>(it, object : TypeToken<RocketInfoListEntity>() {}.type) }
    }

    /**
     * Claiming a prize takes the room and rocket ids; the reply decodes into
     * ApiResponse<RocketRewardEntity>.
     */
    override fun getRocketReward(roomId: String, rocketId: String): Flowable<ApiResponse<RocketRewardEntity>> {
        return respository.receiveRocketPrize(roomId, rocketId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<RocketRewardEntity>>(it, object : TypeToken<ApiResponse<RocketRewardEntity>>() {}.type) }
    }

    /**
     * Takes only a rocketId and decodes rocketShootSuccess into RocketShootEntity.
     */
    override fun getShootRocket(rocketId: String): Flowable<RocketShootEntity> {
        return respository.rocketShootSuccess(rocketId).map { SkeletonDI.appCmp().jsonParser.fromJson<RocketShootEntity>(it, object : TypeToken<RocketShootEntity>() {}.type) }
    }

    /**
     * Decodes getRocketBaseInfo into RocketRulePicUrlEntity. getRocketAnimation decodes the same
     * endpoint into another type.
     */
    override fun getRocketRulePic(): Flowable<RocketRulePicUrlEntity> {
        return respository.getRocketBaseInfo().map { SkeletonDI.appCmp().jsonParser.fromJson<RocketRulePicUrlEntity>(it, object : TypeToken<RocketRulePicUrlEntity>() {}.type) }
    }

    /** The rocket animation urls of the same rocket base info (VoiceRoomRouter.resetRoomState). */
    fun getRocketAnimation(): Flowable<RocketAnimEntity> {
        // Nothing is shared with getRocketRulePic, so calling both makes two getRocketBaseInfo
        // requests.
        return respository.getRocketBaseInfo().map { SkeletonDI.appCmp().jsonParser.fromJson<RocketAnimEntity>(it, object : TypeToken<RocketAnimEntity>() {}.type) }
    }

    /**
     * giftCount and duration are Ints forwarded without checks, together with the title, details
     * and giftId strings.
     */
    override fun applyAuction(roomId: String, title: String, details: String, giftId: String, giftCount: Int, duration: Int): Flowable<ApiResponse<String>> {
        return respository.applyAuction(roomId, title, details, giftId, giftCount, duration).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Cancelling calls removeAuction with the caller's type, passed through untouched.
     */
    override fun cancelAuction(auctionId: String, type: Int): Flowable<ApiResponse<String>> {
        return respository.removeAuction(auctionId, type).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Apply list and auction list both decode into ApiResponse with typed payloads,
     * AuctionApplyResponse and AuctionResponse.
     */
    override fun getAuctionApplyList(roomId: String): Flowable<ApiResponse<AuctionApplyResponse>> {
        return respository.getAuctionApplyList(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<AuctionApplyResponse>>(it, object : TypeToken<ApiResponse<AuctionApplyResponse>>() {}.type) }
    }

    override fun getAuctionList(roomId: String): Flowable<ApiResponse<AuctionResponse>> {
        return respository.getAuctionList(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<AuctionResponse>>(it, object : TypeToken<ApiResponse<AuctionResponse>>() {}.type) }
    }

    override fun getAuctionNotice(auctionId: String): Flowable<ApiResponse<String>> {
        return respository.getAuctionNotice(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Both audit methods call the same auditAuction endpoint. This one sends an empty reason and
     * 1; auditAuction2 sends the caller's refuseReason and -1.
     */
    override fun auditAuction(id: String): Flowable<ApiResponse<String>> {
        return respository.auditAuction(id, "", 1).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun auditAuction2(id: String, refuseReason: String): Flowable<ApiResponse<String>> {
        return respository.auditAuction(id, refuseReason, -1).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * auctionListSort is a single String forwarded before roomId, so any list-to-text encoding
     * happens in the caller.
     */
    override fun setAuctionListSort(auctionListSort: String, roomId: String): Flowable<ApiResponse<String>> {
        return respository.setAuctionListSort(auctionListSort, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * status is forwarded to toggleAuction as an Int with no meaning given here.
     */
    override fun toggleAuction(roomId: String, status: Int): Flowable<ApiResponse<String>> {
        return respository.toggleAuction(roomId, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * settingMinOffer calls setAuction with type and value. settingOffer calls
     * setAuctionOfferPrice and also sends status.
     */
    override fun settingMinOffer(roomId: String, type: Int, value: Int): Flowable<ApiResponse<String>> {
        return respository.setAuction(roomId, type, value).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    override fun settingOffer(roomId: String, type: Int, value: Int, status: Int): Flowable<ApiResponse<String>> {
        return respository.setAuctionOfferPrice(roomId, type, value, status).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * type is the only nullable parameter in this class. A null is forwarded to offerAuctionPrice
     * as it is. price is a String while giftCount and position are Ints.
     */
    override fun offerAuctionPrice(type: Int?, roomId: String, auctionId: String, giftId: String, giftCount: Int, position: Int, status: Int, price: String): Flowable<ApiResponse<String>> {
        return respository.offerAuctionPrice(type, roomId, auctionId, giftId, giftCount, position, status, price).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Decodes as ApiResponse<String>, so any room details come back as unparsed text inside the
     * wrapper.
     */
    override fun getAuctionRoomInfo(roomId: String): Flowable<ApiResponse<String>> {
        return respository.getAuctionRoomInfo(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * This and getAuctionOffers call the same joinAuctionList request. This one decodes into
     * JoinAuctionListEntity, the other into ApiResponse<AuctionOffersResponse>.
     */
    override fun getJoinAuctionList(auctionId: String, roomId: String): Flowable<JoinAuctionListEntity> {
        return respository.joinAuctionList(auctionId, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<JoinAuctionListEntity>(it, object : TypeToken<JoinAuctionListEntity>() {}.type) }
    }

    /**
     * Ending, publishing results and finishing all decode into AuctionResponseEntity. Each calls
     * its own repository method.
     */
    override fun abortAuction(auctionId: String): Flowable<AuctionResponseEntity> {
        return respository.endAuction(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<AuctionResponseEntity>(it, object : TypeToken<AuctionResponseEntity>() {}.type) }
    }

    override fun publishAuction(auctionId: String): Flowable<AuctionResponseEntity> {
        return respository.publishAuctionResults(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<AuctionResponseEntity>(it, object : TypeToken<AuctionResponseEntity>() {}.type) }
    }

    override fun finishAuction(auctionId: String): Flowable<AuctionResponseEntity> {
        return respository.finishAuction(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<AuctionResponseEntity>(it, object : TypeToken<AuctionResponseEntity>() {}.type) }
    }

    /**
     * Starting returns only ApiResponse<String>, unlike the ending calls that return
     * AuctionResponseEntity.
     */
    override fun startAuction(auctionId: String): Flowable<ApiResponse<String>> {
        return respository.startAuction(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Detail by id decodes into ApiResponse<AuctionGoodDetail>.
     */
    override fun getAuctionDetail(id: String): Flowable<ApiResponse<AuctionGoodDetail>> {
        return respository.getAuctionDetail(id).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<AuctionGoodDetail>>(it, object : TypeToken<ApiResponse<AuctionGoodDetail>>() {}.type) }
    }

    override fun getAuctionOffers(auctionId: String, roomId: String): Flowable<ApiResponse<AuctionOffersResponse>> {
        return respository.joinAuctionList(auctionId, roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<AuctionOffersResponse>>(it, object : TypeToken<ApiResponse<AuctionOffersResponse>>() {}.type) }
    }

    /**
     * Refusal reasons and auction gifts take no arguments. They decode into RefuseReasonResponse
     * and AuctionGiftsResponse.
     */
    override fun getRefuseReasonList(): Flowable<RefuseReasonResponse> {
        return respository.getRefuseReasonList().map { SkeletonDI.appCmp().jsonParser.fromJson<RefuseReasonResponse>(it, object : TypeToken<RefuseReasonResponse>() {}.type) }
    }

    override fun getAuctionGifts(): Flowable<AuctionGiftsResponse> {
        return respository.getAuctionGift().map { SkeletonDI.appCmp().jsonParser.fromJson<AuctionGiftsResponse>(it, object : TypeToken<AuctionGiftsResponse>() {}.type) }
    }

    /**
     * Checks the room's auction application; the reply is wrapped as
     * ApiResponse<CheckAuctionResponse>.
     */
    override fun checkAuctionApply(roomId: String): Flowable<ApiResponse<CheckAuctionResponse>> {
        return respository.checkAuctionApply(roomId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<CheckAuctionResponse>>(it, object : TypeToken<ApiResponse<CheckAuctionResponse>>() {}.type) }
    }

    override fun putSomeoneToMic(auctionId: String): Flowable<ApiResponse<String>> {
        return respository.getAuctionCountdown(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Reselling takes only the auctionId and returns the ApiResponse wrapper.
     */
    override fun resellAuction(auctionId: String): Flowable<ApiResponse<String>> {
        return respository.resellAuction(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Status and boss-seat info both decode into HunterVoiceRoomAuctionEntity, from
     * getAuctionStatus and getAuctionBossSeat.
     */
    override fun getAuctionStatus(auctionId: String): Flowable<HunterVoiceRoomAuctionEntity> {
        return respository.getAuctionStatus(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<HunterVoiceRoomAuctionEntity>(it, object : TypeToken<HunterVoiceRoomAuctionEntity>() {}.type) }
    }

    override fun getAuctionBossMicInfo(auctionId: String): Flowable<HunterVoiceRoomAuctionEntity> {
        return respository.getAuctionBossSeat(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<HunterVoiceRoomAuctionEntity>(it, object : TypeToken<HunterVoiceRoomAuctionEntity>() {}.type) }
    }

    /**
     * The boss leaves the auction seat through bossOutOfAuctionSeat, keyed only by auctionId.
     */
    override fun auctionBossMicLeave(auctionId: String): Flowable<ApiResponse<String>> {
        return respository.bossOutOfAuctionSeat(auctionId).map { SkeletonDI.appCmp().jsonParser.fromJson<ApiResponse<String>>(it, object : TypeToken<ApiResponse<String>>() {}.type) }
    }

    /**
     * Holds the single shared service. It is created in the init block the first time the
     * companion object is initialised, which happens on first use of instance or getInstance.
     */
    companion object {

        /**
         * Without the JvmName, the getter of instance would compile to getInstance() and clash
         * with the function below on the JVM. Java callers therefore reach the property as
         * sharedInstance().
         */
        @get:JvmName("sharedInstance")
        val instance: VoiceRoomService

        /**
         * Returns the same object as instance, for callers that use a method call.
         */
        fun getInstance(): VoiceRoomService = instance

        /**
         * JVM class initialisation runs this block once even when several threads reach it
         * together. If it throws, the companion cannot be initialised, and later accesses fail too
         * instead of retrying.
         */
        init {
            // SkeletonDI.appCmp() must already hold the application context and HTTP client at
            // this point, since both are read here.
            val context: Context = SkeletonDI.appCmp().applicationContext()
            val httpClient = SkeletonDI.appCmp().httpClient()
            // The repository is built once with the context and client, and the one service
            // instance keeps it for the life of the process.
            instance = VoiceRoomService(VoiceRoomApi2(context, httpClient))
        }
    }
}
