/*
 * Declares one stateless contract of remote-call methods, whose arguments are only String, Int
 * (one of them nullable) or List<String>. Each method returns an RxJava Flowable whose items are
 * entities, bare Strings, lists, or ApiResponse wrappers. No code runs here, so all behaviour and
 * any ordering between calls come from whatever implements the interface, and a caller receives
 * items only by subscribing to the returned Flowable. Parameters are named p1 onward and many
 * neighbouring ones share a type, so a call that swaps two of them still compiles. ApiResponse and
 * AppendPayload carry no import and so resolve from this package.
 */
package unnamed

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
 * Every method returns a Flowable value. Results come in two shapes: some wrap the payload in
 * ApiResponse, others return the entity or String bare. A caller must unwrap each method its own
 * way, so moving a method between the two shapes touches every caller. Default argument values
 * declared here apply to all implementations, because Kotlin forbids an override from restating
 * them.
 */
interface VoiceRoomApi {
    /**
     * getRoomInfoToken and the other Flowable<String> methods yield the String directly, while
     * submitRoomAction and similar methods yield ApiResponse<String>. Methods with the same
     * parameter list can therefore need different handling of a text result.
     */
    fun getRoomInfoToken(
        p1: String
    ): Flowable<String>

    /**
     * Both parameters are String, so the compiler cannot catch them being passed in the wrong
     * order.
     */
    fun submitRoomAction(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    /**
     * GuardList arrives inside ApiResponse, whereas getRadioGuardList below delivers its entity
     * bare, so code handling both must unwrap them differently.
     */
    fun getGuardList(
        p1: String
    ): Flowable<ApiResponse<GuardList>>

    /**
     * Has the same signature as submitRoomAction, setRoomName and other (String, String) calls
     * that return ApiResponse<String>, so a test double has to stub each one by name.
     */
    fun submitGuardAction(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getRadioGuardList(
        p1: String
    ): Flowable<RadioGuardListEntity>

    /**
     * A result type whose name ends in Response still arrives wrapped here; the suffix does not
     * tell whether ApiResponse surrounds it.
     */
    fun getAuctionOffers(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<AuctionOffersResponse>>

    /**
     * deleteRoomItem, cancelRoomItem, closeRoom, reportVoiceRoom, kickVoiceRoomUser and the lock,
     * unlock and mute calls, among others, share this one-String, wrapped-String signature, so
     * only the method name selects the operation.
     */
    fun deleteRoomItem(
        p1: String
    ): Flowable<ApiResponse<String>>

    /**
     * Two String arguments yield a bare JoinAuctionListEntity, while getAuctionOffers takes the
     * same parameter types and wraps its result.
     */
    fun getJoinAuctionList(
        p1: String,
        p2: String
    ): Flowable<JoinAuctionListEntity>

    fun getRoomBean(
        p1: String
    ): Flowable<VoiceRoomBean>

    /**
     * Among the rocket calls, this one and getRocketReward wrap their entity in ApiResponse, while
     * getRocketInfoList, getRocketShoot and getRocketRuleUrl return theirs bare.
     */
    fun getRocketNumber(
        p1: String
    ): Flowable<ApiResponse<RocketNumnerEntity>>

    fun getRocketInfoList(
        p1: String
    ): Flowable<RocketInfoListEntity>

    fun getRocketShoot(
        p1: String
    ): Flowable<RocketShootEntity>

    /**
     * getAuction wraps AuctionResponse, but getAuctionResponse below returns a different type,
     * AuctionResponseEntity, and returns it bare.
     */
    fun getAuction(
        p1: String
    ): Flowable<ApiResponse<AuctionResponse>>

    fun applyForAuction(
        p1: String
    ): Flowable<ApiResponse<AuctionApplyResponse>>

    fun cancelRoomItem(
        p1: String
    ): Flowable<ApiResponse<String>>

    fun closeRoom(
        p1: String
    ): Flowable<ApiResponse<String>>

    fun getAuctionGoodDetail(
        p1: String
    ): Flowable<ApiResponse<AuctionGoodDetail>>

    fun checkAuction(
        p1: String
    ): Flowable<ApiResponse<CheckAuctionResponse>>

    fun reportVoiceRoom(
        p1: String
    ): Flowable<ApiResponse<String>>

    /**
     * getAuctionResponse, getAuctionResponseBySession and getAuctionResponseByToken have identical
     * signatures, so the type checker cannot flag a call to the wrong one, and a test double must
     * stub all three separately.
     */
    fun getAuctionResponse(
        p1: String
    ): Flowable<AuctionResponseEntity>

    fun getAuctionResponseBySession(
        p1: String
    ): Flowable<AuctionResponseEntity>

    fun getAuctionResponseByToken(
        p1: String
    ): Flowable<AuctionResponseEntity>

    fun unlockVoiceRoom(
        p1: String
    ): Flowable<ApiResponse<String>>

    fun lockVoiceRoom(
        p1: String
    ): Flowable<ApiResponse<String>>

    fun muteVoiceRoom(
        p1: String
    ): Flowable<ApiResponse<String>>

    /**
     * getHunterAuction and getHunterAuctionDetail also share one signature and one result type, so
     * only the name tells them apart.
     */
    fun getHunterAuction(
        p1: String
    ): Flowable<HunterVoiceRoomAuctionEntity>

    fun getHunterAuctionDetail(
        p1: String
    ): Flowable<HunterVoiceRoomAuctionEntity>

    fun kickVoiceRoomUser(
        p1: String
    ): Flowable<ApiResponse<String>>

    /**
     * Takes no arguments, so any input the request needs must come from the implementation itself.
     */
    fun getBannerList(): Flowable<VoiceRoomBannerList>

    /**
     * p1 is the only nullable parameter in the interface, so null is a legal first argument here
     * and the implementation decides how to treat it. p5 through p7 are three adjacent Ints, and
     * swapping any two of them still compiles.
     */
    fun submitAuctionApplication(
        p1: Int?,
        p2: String,
        p3: String,
        p4: String,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: String
    ): Flowable<ApiResponse<String>>

    /**
     * Has the same signature and result type as getFavorRoomInfoById further down.
     */
    fun getFavorRoomInfo(
        p1: String
    ): Flowable<FavorRoomInfoEntity>

    /**
     * getScheduleByIds and getScheduleByUsers take the same (String, List<String>) arguments, and
     * getScheduleResponse takes four Strings. All three return SecheduleResponseEntity, so one
     * subscriber path can serve all of them.
     */
    fun getScheduleByIds(
        p1: String,
        p2: List<String>
    ): Flowable<SecheduleResponseEntity>

    /**
     * Returns a bare Flowable<String>. getSessionToken, getRoomAvatar, getGiftToken,
     * getServiceToken and others share this exact (String, String) signature.
     */
    fun getRoomSign(
        p1: String,
        p2: String
    ): Flowable<String>

    /**
     * Has the same parameter list and result type as getSessionSign.
     */
    fun getRoomCode(
        p1: String,
        p2: String,
        p3: String
    ): Flowable<String>

    fun getScheduleResponse(
        p1: String,
        p2: String,
        p3: String,
        p4: String
    ): Flowable<SecheduleResponseEntity>

    /**
     * Because p6 has a default, applyAuction(a, b, c, d, 5) sends 0 as p6, and an implementation
     * cannot tell that from an explicit 0.
     */
    fun applyAuction(
        p1: String,
        p2: String,
        p3: String,
        p4: String,
        p5: Int,
        p6: Int = 0
    ): Flowable<ApiResponse<String>>

    /**
     * p4 and p5 are adjacent Ints, so passing them in reverse order compiles.
     */
    fun getSongData(
        p1: String,
        p2: String,
        p3: String,
        p4: Int,
        p5: Int
    ): Flowable<VoiceRoomSongDataEntity>

    /**
     * Takes the same first five parameter types as getSongData plus a trailing String, but returns
     * a wrapped String instead of a bare entity.
     */
    fun submitSongRequest(
        p1: String,
        p2: String,
        p3: String,
        p4: Int,
        p5: Int,
        p6: String
    ): Flowable<ApiResponse<String>>

    /**
     * Returns a bare String from two Strings and an Int, the same shape as getSessionKey,
     * getRoomRank, getRoomSeatInfo, getRoomOwnerToken and getRoomAdminToken.
     */
    fun getRoomTicket(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    /**
     * getHostScheduleDetail and submitHostSchedule begin with the same four parameter types. The
     * submit call adds an Int and a String and returns a wrapped String.
     */
    fun getHostScheduleDetail(
        p1: String,
        p2: String,
        p3: Int,
        p4: String
    ): Flowable<HostSechedulListEntity>

    fun submitHostSchedule(
        p1: String,
        p2: String,
        p3: Int,
        p4: String,
        p5: Int,
        p6: String
    ): Flowable<ApiResponse<String>>

    /**
     * Each item the Flowable emits is a whole List<String>, so a subscriber receives the strings
     * together in one item rather than one at a time.
     */
    fun getRoomPlayerList(
        p1: String,
        p2: String,
        p3: Int,
        p4: Int
    ): Flowable<List<String>>

    fun getRoomBlackList(
        p1: String,
        p2: Int
    ): Flowable<VoiceRoomBlackListBean>

    fun getRoomMemberIds(
        p1: String,
        p2: Int,
        p3: String
    ): Flowable<List<String>>

    fun createRoomToken(
        p1: String,
        p2: Int,
        p3: String,
        p4: String
    ): Flowable<String>

    /**
     * The arguments mix Strings and Ints, so putting a String into an Int slot fails to compile.
     * Exchanging two of the Ints p2, p5 and p7, or two of the Strings, still compiles.
     */
    fun reportCutLineError(
        p1: String,
        p2: Int,
        p3: String,
        p4: String,
        p5: Int,
        p6: String,
        p7: Int
    ): Flowable<ApiResponse<CutLineErrorEntity>>

    fun updateRoomSetting(
        p1: String,
        p2: Int,
        p3: String,
        p4: Int,
        p5: Int
    ): Flowable<ApiResponse<String>>

    fun addRoomAdmin(
        p1: String,
        p2: Int,
        p3: Int
    ): Flowable<ApiResponse<String>>

    fun getRoomKey(
        p1: String,
        p2: Int,
        p3: Int,
        p4: Int
    ): Flowable<String>

    /**
     * Returns OrderEntity bare, so a caller gets no ApiResponse wrapper to inspect.
     */
    fun createOrder(
        p1: String,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: String
    ): Flowable<OrderEntity>

    /**
     * p2 through p9 are eight consecutive Ints, so any reordering among them compiles. Naming the
     * arguments p2 to p9 at the call site is the only compile-time guard.
     */
    fun createDispatchOrder(
        p1: String,
        p2: Int,
        p3: Int,
        p4: Int,
        p5: Int,
        p6: Int,
        p7: Int,
        p8: Int,
        p9: Int,
        p10: String
    ): Flowable<DispatchOrderDemandsEntity>

    /**
     * Takes a single Int, whereas most calls here take a String first.
     */
    fun getRewardByType(p1: Int): Flowable<VoiceRoomGetRewardEntity>

    /**
     * Unlike getVoiceHallList, this returns a non-null Flowable, so the two list calls need different
     * null handling at the call site.
     */
    fun getVoiceHallListByTag(p1: Int, p2: String): Flowable<VoiceHallEntityList>

    /**
     * With the defaults, sendFace(1, "x") passes the String "0" as p3 and the declared default as
     * p4. Note that p3's default is text, not the number 0.
     */
    fun sendFace(
        p1: Int,
        p2: String,
        p3: String = "0",
        p4: String = ""
    ): Flowable<VoiceRoomExpressEntity>

    /**
     * Both arguments are Int, so the compiler does not check their order.
     */
    fun sendVoiceRoomPrize(
        p1: Int,
        p2: Int
    ): Flowable<ApiResponse<String>>

    /**
     * This is the only method whose return type is nullable. An implementation may return null
     * instead of a Flowable, so callers must check before using the result.
     */
    fun getVoiceHallList(
        p1: Int,
        p2: Int,
        p3: String
    ): Flowable<VoiceHallEntityList>?

    fun sendRoomMessage(
        p1: Int,
        p2: Int,
        p3: Int,
        p4: String
    ): Flowable<ApiResponse<String>>

    /**
     * Takes four Int arguments in a row, so their meaning rests on position alone.
     */
    fun getOperationEntity(
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int
    ): Flowable<VoiceHallOperationEntity>

    fun getTextTagList(): Flowable<VoiceRoomTextTagList>

    /**
     * getWeeklyRanking and getDailyRanking take the same single String but return different entity
     * types, VoiceRoomWeeklyListData and VoiceRoomDailyListData.
     */
    fun getWeeklyRanking(
        p1: String
    ): Flowable<VoiceRoomWeeklyListData>

    fun getScheduleByUsers(
        p1: String,
        p2: List<String>
    ): Flowable<SecheduleResponseEntity>

    /**
     * getSessionToken, getSessionSign, getSessionKey and getSessionCode each take one more
     * argument than the previous one. All four return a bare String, so none of them carries an
     * ApiResponse wrapper.
     */
    fun getSessionToken(
        p1: String,
        p2: String
    ): Flowable<String>

    fun getSessionSign(
        p1: String,
        p2: String,
        p3: String
    ): Flowable<String>

    fun getSessionKey(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    fun getSessionCode(
        p1: String,
        p2: String,
        p3: Int,
        p4: Int
    ): Flowable<String>

    /**
     * Shares its (String, Int) to bare String signature with getRoomLevel, getExpressStatus,
     * getDiceResult, getGiftCode and other calls.
     */
    fun getRoomStatus(
        p1: String,
        p2: Int
    ): Flowable<String>

    /**
     * updateRoomState and updateRoomSeat differ only by one extra Int. Leaving out an argument
     * fails to compile, but mixing up the Ints does not.
     */
    fun updateRoomState(
        p1: String,
        p2: Int,
        p3: Int
    ): Flowable<ApiResponse<String>>

    fun updateRoomSeat(
        p1: String,
        p2: Int,
        p3: Int,
        p4: Int
    ): Flowable<ApiResponse<String>>

    /**
     * Takes an Int and returns tag entities, whereas getRoomTagList takes two Strings and wraps a
     * List<String>.
     */
    fun getRoomTags(
        p1: Int
    ): Flowable<List<VoiceRoomTagEntity>>

    fun updateRoomNotice(
        p1: Int,
        p2: String
    ): Flowable<ApiResponse<String>>

    /**
     * getHunterInfoList and getRoomMembers both emit List<BaseHunterInfoEntity>; the first takes
     * two Ints, the second a String and an Int.
     */
    fun getHunterInfoList(
        p1: Int,
        p2: Int
    ): Flowable<List<BaseHunterInfoEntity>>

    fun getUploadTokens(): Flowable<List<ImageUploadToken>>

    fun getDailyRanking(
        p1: String
    ): Flowable<VoiceRoomDailyListData>

    /**
     * Takes the same arguments as getScheduleByIds and batchUpdateRoom, but the result is an
     * AppendPayload.
     */
    fun getRoomMembersResult(
        p1: String,
        p2: List<String>
    ): Flowable<AppendPayload>

    fun setRoomName(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    /**
     * getRoomRank returns a bare String from (String, String, Int), and setRoomRank adds one Int
     * and wraps its result. getRoomLevel and setRoomLevel follow the same pattern with one String
     * fewer.
     */
    fun getRoomRank(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    fun setRoomRank(
        p1: String,
        p2: String,
        p3: Int,
        p4: Int
    ): Flowable<ApiResponse<String>>

    fun getRoomLevel(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun setRoomLevel(
        p1: String,
        p2: Int,
        p3: Int
    ): Flowable<ApiResponse<String>>

    /**
     * deleteRoomCategory and removeHomeCategory have the same Int-to-wrapped-String signature.
     */
    fun deleteRoomCategory(
        p1: Int
    ): Flowable<ApiResponse<String>>

    fun getHomeCategories(): Flowable<HomePageCategoryListBean>

    /**
     * getRoomInfo returns VoiceRoomInfoEntity, while getRoomBaseInfo and getRoomBaseInfoById take
     * the same single String argument and return VoiceRoomBaseInfoEntity.
     */
    fun getRoomInfo(
        p1: String
    ): Flowable<VoiceRoomInfoEntity>

    fun batchUpdateRoom(
        p1: String,
        p2: List<String>
    ): Flowable<ApiResponse<String>>

    /**
     * leaveRoom takes two Strings while joinRoom takes a String and an Int, so the two cannot
     * share an argument list.
     */
    fun leaveRoom(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    /**
     * Follows the same pairing as getRoomRank and setRoomRank, with a bare get and a wrapped set,
     * and has identical parameter types.
     */
    fun getRoomSeatInfo(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    fun updateRoomSeatInfo(
        p1: String,
        p2: String,
        p3: Int,
        p4: Int
    ): Flowable<ApiResponse<String>>

    fun joinRoom(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    fun removeHomeCategory(p1: Int): Flowable<ApiResponse<String>>

    /**
     * AuthParams is imported from a separate core package, apart from the packages every other
     * result type here comes from.
     */
    fun getAuthParams(): Flowable<AuthParams>

    fun getRoomBaseInfo(
        p1: String
    ): Flowable<VoiceRoomBaseInfoEntity>

    fun setRoomOwner(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getRoomOwnerToken(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    fun setRoomAdmin(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    fun getGiftBox(): Flowable<VoiceRoomGiftBoxEntity>

    fun getRoomBaseInfoById(
        p1: String
    ): Flowable<VoiceRoomBaseInfoEntity>

    /**
     * The payload is a List<String> inside ApiResponse. VoiceHallView.showRoomTags takes an
     * ArrayList<String>, so this result needs converting before it can be passed there.
     */
    fun getRoomTagList(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<List<String>>>

    /**
     * getRoomAdminToken has the same signature as getRoomOwnerToken and getRoomSeatInfo.
     */
    fun getRoomAdminToken(
        p1: String,
        p2: String,
        p3: Int
    ): Flowable<String>

    fun getRoomAdminIds(
        p1: String,
        p2: Int
    ): Flowable<List<String>>

    /**
     * Returns ArrayList rather than List. This matches the ArrayList parameters of
     * VoiceHallView.showFavorList and showRoomTags, so a result can be passed there without
     * conversion. Narrowing this to List would force a copy at any such hand-off.
     */
    fun getRoomIdList(): Flowable<ArrayList<String>>

    fun getRoomIcon(
        p1: String
    ): Flowable<RoomIconPortraitEntity>

    fun getRoomAvatar(
        p1: String,
        p2: String
    ): Flowable<String>

    fun getRoomMembers(
        p1: String,
        p2: Int
    ): Flowable<List<BaseHunterInfoEntity>>

    /**
     * getExpressList takes nothing, while deleteExpress, getExpressToken and getExpressStatus each
     * need a String first.
     */
    fun getExpressList(): Flowable<VoiceRoomExpressListEntity>

    fun deleteExpress(
        p1: String
    ): Flowable<ApiResponse<String>>

    fun getExpressToken(
        p1: String,
        p2: String
    ): Flowable<String>

    fun getExpressStatus(
        p1: String,
        p2: Int
    ): Flowable<String>

    /**
     * The only method that takes no arguments yet returns an ApiResponse wrapper; every other
     * argument-free call here returns its result bare.
     */
    fun clearRoomData(): Flowable<ApiResponse<String>>

    /**
     * getDiceInfo returns a VoiceRoomDiceEntity, whereas getDiceResult returns a bare String and
     * needs an extra Int.
     */
    fun getDiceInfo(
        p1: String
    ): Flowable<VoiceRoomDiceEntity>

    fun getUserInfoDialog(
        p1: String,
        p2: String
    ): Flowable<UserInfoDialogEntity>

    fun getDiceResult(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun getRocketRuleUrl(): Flowable<RocketRulePicUrlEntity>

    fun getRoomShareInfo(
        p1: String
    ): Flowable<RoomShareEntity>

    fun getGiftToken(
        p1: String,
        p2: String
    ): Flowable<String>

    /**
     * A whole list of gift entities arrives as a single emitted item.
     */
    fun getAllGiftList(
        p1: String,
        p2: Int
    ): Flowable<List<VoiceRoomAllGiftEntity>>

    fun getRefuseReasons(): Flowable<RefuseReasonResponse>

    /**
     * Returns the same HostSechedulListEntity as getHostScheduleDetail, but from one String
     * instead of four arguments.
     */
    fun getHostScheduleList(
        p1: String
    ): Flowable<HostSechedulListEntity>

    fun updateFavorRoom(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getFavorRoomMatches(
        p1: String,
        p2: Int
    ): Flowable<List<FavorRoomMatchEntity>>

    fun getAuctionGifts(): Flowable<AuctionGiftsResponse>

    /**
     * getOnScheduleStatus yields a bare entity, cancelSchedule a wrapped String and
     * getOnScheduleToken a bare String, so the three need three different result paths.
     */
    fun getOnScheduleStatus(
        p1: String
    ): Flowable<VoiceRoomisOnScheduleEntity>

    fun cancelSchedule(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getOnScheduleToken(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun getFavorRoomInfoById(
        p1: String
    ): Flowable<FavorRoomInfoEntity>

    fun removeFavorRoom(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getFavorRoomToken(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun getOrderedSongs(
        p1: String
    ): Flowable<List<VoiceRoomOrderedSongDataEntity>>

    fun getServiceToken(
        p1: String,
        p2: String
    ): Flowable<String>

    /**
     * HunterServiceOption is delivered bare, while getServiceToken just above takes the same first
     * String but returns text.
     */
    fun getHunterServiceOption(
        p1: String,
        p2: Int
    ): Flowable<HunterServiceOption>

    fun ignoreRoomEvent(p1: String): Flowable<ApiResponse<String>>

    /**
     * setRoomTag and setRoomBlock take (String, String), while setRoomFlag and setRoomMute take
     * (String, Int); all four wrap a String.
     */
    fun setRoomTag(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun setRoomFlag(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    /**
     * getRoomHash and getRoomSecret share the single-String, bare-String signature with
     * getRoomInfoToken.
     */
    fun getRoomHash(
        p1: String
    ): Flowable<String>

    fun setRoomBlock(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun setRoomMute(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    fun getRoomSecret(
        p1: String
    ): Flowable<String>

    fun getIntimateInfo(
        p1: String,
        p2: String
    ): Flowable<IntimateEntity>

    fun getRoomSecretKey(
        p1: String,
        p2: Int
    ): Flowable<String>

    /**
     * getHallBackgrounds returns an entity list. getBackgroundUrl and getBackgroundToken return
     * bare Strings from a String plus either a String or an Int.
     */
    fun getHallBackgrounds(
        p1: String
    ): Flowable<VoiceHallBackgroundList>

    fun getBackgroundUrl(
        p1: String,
        p2: String
    ): Flowable<String>

    fun getBackgroundToken(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun getSongRoomData(
        p1: String
    ): Flowable<VoiceRoomSongRoomDataEntity>

    /**
     * CreateOrderOptionNew comes from a different package than OrderEntity, which createOrder
     * returns.
     */
    fun getCreateOrderOptions(
        p1: String,
        p2: String
    ): Flowable<CreateOrderOptionNew>

    fun getWatchList(
        p1: String,
        p2: Int
    ): Flowable<List<WatchListEntity>>

    fun getGiftInfo(
        p1: String
    ): Flowable<GiftEntity>

    fun getRoomMemberInfo(
        p1: String,
        p2: String
    ): Flowable<VoiceRoomMemberEntity>

    fun getGiftCode(
        p1: String,
        p2: Int
    ): Flowable<String>

    fun getMicUsers(
        p1: String
    ): Flowable<List<VoiceRoomMicUserEntity>>

    /**
     * GuardPriceConfig, like GuardList, is wrapped in ApiResponse, and both come from the response
     * subpackage.
     */
    fun getGuardPriceConfig(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<GuardPriceConfig>>

    fun setMicStatus(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    /**
     * getWaitPayOrder, getDispatchEntranceStatus and getCurrentDispatchOrder each return their
     * entity bare, while the matching cancel and update calls return a wrapped String.
     */
    fun getWaitPayOrder(
        p1: String
    ): Flowable<DispatchWaitPayOrderRemoteBean>

    fun cancelWaitPayOrder(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun setWaitPayStatus(
        p1: String,
        p2: Int
    ): Flowable<ApiResponse<String>>

    fun getDispatchEntranceStatus(
        p1: String
    ): Flowable<DispatchEntranceStatusEntity>

    fun updateDispatchEntrance(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getCurrentDispatchOrder(
        p1: String
    ): Flowable<CurrentDispatchOrderRemoteBean>

    fun cancelDispatchOrder(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    /**
     * getQueueGiftList returns its entity bare, while submitQueueGift takes a second String and
     * wraps its result.
     */
    fun getQueueGiftList(
        p1: String
    ): Flowable<QueueGiftListEntity>

    fun submitQueueGift(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<String>>

    fun getBulletinList(
        p1: String
    ): Flowable<VoiceRoomBulletinListEntity>

    /**
     * Takes two Strings and returns a RocketRewardEntity that is unwrapped through ApiResponse,
     * the same way as for getRocketNumber.
     */
    fun getRocketReward(
        p1: String,
        p2: String
    ): Flowable<ApiResponse<RocketRewardEntity>>
}
