package com.privetix.hunter.voicerecptionhall.model

import com.hh.core.entity.AuthParams
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import com.privetix.hunter.voicerecptionhall.model.entity.CurrentDispatchOrderRemoteBean
import com.privetix.hunter.voicerecptionhall.model.entity.CutLineResultEntity
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderRemoteBean
import com.privetix.hunter.voicerecptionhall.model.entity.HunterServiceOption
import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallOperationEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomShareEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ApiResponse
import unnamed.ResponseParser
import unnamed.SkeletonDI
import unnamed.VoiceRoomApi2
import unnamed.VoiceRoomService

/**
 * The voice hall's requests to the server, on VoiceRoomApi2: room information, the room owner's
 * edits (name, notice, welcome text, each after a blocked-word check) and the evaluation of the
 * room's presenter. Edits answer with the server's code and message.
 */
class VoiceHallBusiness private constructor(private val api: VoiceRoomApi2) {

    // ---- room information

    /** The room's base information (the short form used when entering). */
    fun getVoiceRoomBrief(roomId: String): Flowable<VoiceRoomBaseInfoEntity> =
            api.getVoiceRoomBriefInfo(roomId).map { ResponseParser.parseOrThrow(it, VoiceRoomBaseInfoEntity::class.java) }

    /**
     * One page of the hall's rooms of a category (tab), on the main thread (the list presenter
     * fills its view with it); tag tabs pass the tag id as keyword.
     */
    fun getVoiceHallList(page: Int, category: Int, keyword: String): Flowable<VoiceHallEntityList> =
            VoiceRoomService.getInstance().getVoiceHallList(page, category, keyword).observeOn(AndroidSchedulers.mainThread())

    /** Reports that the user followed a room notice (FragmentDialogHelper) into the room. */
    fun reportNotice(roomId: String, sendNoticeId: Int): Observable<ApiResponse<String>> =
            api.reportNotice(roomId, sendNoticeId).map { toResponse(it) }.toObservable()

    /**
     * The room's full information (the room service's base info, as the room's reconnect reads it),
     * on the main thread (the room presenter binds it to its view).
     */
    fun getVoiceRoomInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity> =
            VoiceRoomService.getInstance().getVoiceRoomBaseInfo(roomId).observeOn(AndroidSchedulers.mainThread())

    /** The rocket activity of the room, on the main thread (its presenters refresh their views). */
    fun getRocketInfoList(roomId: String): Flowable<RocketInfoListEntity> =
            api.getVoiceRoomRocketInfo(roomId).map { ResponseParser.parseOrThrow(it, RocketInfoListEntity::class.java) }
                    .observeOn(AndroidSchedulers.mainThread())

    /** The state of a make-friends room (its rounds and matches). */
    fun getMakeFriendRoomInfo(roomId: String): Flowable<FavorRoomInfoEntity> =
            api.getFavorRoomInfo(roomId).map { ResponseParser.parseOrThrow(it, FavorRoomInfoEntity::class.java) }

    /**
     * Reports an operation on the room's gift box (action 1: entering the room) and answers the
     * box's state: the log id to report next, how many rewards wait, whether the countdown is over.
     */
    fun getOperationEntity(action: Int, roomId: Int, logId: Int, rewardId: Int): Flowable<VoiceHallOperationEntity> =
            api.operateReward(action, roomId, logId, rewardId).map { ResponseParser.parseOrThrow(it, VoiceHallOperationEntity::class.java) }

    /** The voice-room SDK's login parameters with a fresh access token. */
    fun getVoiceAccessToken(): Flowable<AuthParams> =
            api.getLoginAccessToken().map { ResponseParser.parseOrThrow(it, AuthParams::class.java) }

    /** The current state of an auction (AuctionManager polls it while one runs). */
    fun getAuctionStatus(auctionId: String): Flowable<HunterVoiceRoomAuctionEntity> =
            api.getAuctionStatus(auctionId).map { ResponseParser.parseOrThrow(it, HunterVoiceRoomAuctionEntity::class.java) }

    /** What sharing the room sends. */
    fun getRoomShareInfo(roomId: String): Flowable<RoomShareEntity> =
            api.getVoiceRoomShareInfo(roomId).map { ResponseParser.parseOrThrow(it, RoomShareEntity::class.java) }

    // ---- the owner's edits

    /** Whether content holds a blocked word: code 0 means it is clean. */
    fun checkBlackWords(content: String): Observable<ApiResponse<String>> =
            api.checkVoiceRoomBadWord(content).map(::toResponse).toObservable()

    /** The blocked-word check for a new room name. */
    fun checkRoomName(name: String): Observable<ApiResponse<String>> =
            api.checkBadWord(name).map(::toResponse).toObservable()

    fun updateRoomName(roomId: String, name: String): Observable<ApiResponse<String>> =
            api.modifyVoiceRoomName(roomId, name).map(::toResponse).toObservable()

    fun updateRoomNotice(roomId: String, notice: String): Observable<ApiResponse<String>> =
            api.modifyVoiceRoomNotice(roomId, notice).map(::toResponse).toObservable()

    fun editRoomWelcome(roomId: String, welcome: String): Observable<ApiResponse<String>> =
            api.modifyVoiceRoomWelcomeMessage(roomId, welcome).map(::toResponse).toObservable()

    /** Rates the room's presenter (mcBid) with star stars and a comment. */
    fun submitEvaluation(roomId: String, mcBid: String, star: Int, content: String): Observable<ApiResponse<String>> =
            api.evaluateVoiceRoom(roomId, mcBid, star, content).map(::toResponse).toObservable()

    /** The room's members that match content (a bid or nickname) and may be made admins; the whole answer. */
    fun getAdminCandidate(roomId: String, content: String): Flowable<String> = api.getAdminCandidate(roomId, content)

    // ---- line-up lists

    /** The room's line-up of the given type (1 mic line-up, 2 order list). */
    fun getVoiceRoomList(roomId: String, lineUpType: Int): Flowable<List<BaseHunterInfoEntity>> =
            VoiceRoomService.getInstance().getVoiceRoomOnlineList(roomId, lineUpType).observeOn(AndroidSchedulers.mainThread())

    /** Takes bid out of the line-up lineUpType; userType 1 when bid is the own account, else 2. */
    fun operateGuard(roomId: String, bid: String, lineUpType: Int, userType: Int): Observable<ApiResponse<String>> =
            api.cancelVoiceRoomLineUp(roomId, bid, lineUpType, userType).map(::toResponse).toObservable()

    // ---- cutting in line (lineType 1 mic line-up, 2 order list)

    /** Opens cutting in line for the line type. */
    fun getCutLineState(roomId: String, lineType: Int): Observable<ApiResponse<String>> =
            api.openCutInLine(roomId, lineType).map(::toResponse).toObservable()

    /** Pauses cutting in line for the line type after seconds (0: now). */
    fun startCutLine(roomId: String, lineType: Int, seconds: Int): Observable<ApiResponse<String>> =
            api.closeCutInLine(roomId, lineType, seconds).map(::toResponse).toObservable()

    /** Sends giftNum gifts giftId to toBid to pass targetBid in the line targetType. */
    fun cutLine(roomId: String, roomType: Int, toBid: String, giftId: String, giftNum: Int, targetBid: String, targetType: Int): Observable<ApiResponse<CutLineResultEntity>> =
            api.cutInVoiceRoomLineUp(roomId, roomType, toBid, giftId, giftNum, targetBid, targetType)
                    .map { ResponseParser.parseBodyAllowEmpty(it, CutLineResultEntity::class.java) }.toObservable()

    // ---- dispatch-order rooms (on VoiceRoomService)

    /** The games and service types a dispatch order of the given category type can ask for. */
    fun getOrderDemands(roomId: String, categoryType: Int): Flowable<HunterServiceOption> =
            VoiceRoomService.getInstance().getHunterServiceOption(roomId, categoryType)

    /** Sends a dispatch order (the demand) to the room; the arguments in the endpoint's order. */
    fun sendOrderDemand(roomId: String, categoryType: Int, categoryId: Int, serviceTypeId: Int, unitPrice: Int,
                        serviceMode: Int, purchaseNum: Int, gender: Int, forGroupMember: Int, remark: String): Flowable<DispatchOrderDemandsEntity> =
            VoiceRoomService.getInstance().sendOrderDemands(roomId, categoryType, categoryId, serviceTypeId, unitPrice,
                    serviceMode, purchaseNum, gender, forGroupMember, remark)

    /** The order being dispatched in the room now. */
    fun getCurrentOrder(roomId: String): Flowable<CurrentDispatchOrderRemoteBean> =
            VoiceRoomService.getInstance().getCurrentOrder(roomId)

    /** Takes the seat for the dispatched order demandsLogId; the answer's code tells whether it went. */
    fun queryOrderStatus(roomId: String, demandsLogId: Int): Flowable<ApiResponse<String>> =
            VoiceRoomService.getInstance().dispatchLineUp(roomId, demandsLogId)

    /** The room's orders that wait for the user's payment. */
    fun getWaitPayOrder(roomId: String): Flowable<DispatchWaitPayOrderRemoteBean> =
            VoiceRoomService.getInstance().getWaitPaymentOrder(roomId)

    /** The games and services the boss can order from the hunter. */
    fun getHunterService(bossBid: String, hunterBid: String): Flowable<CreateOrderOptionNew> =
            VoiceRoomService.getInstance().getHunterServiceOrderOption(bossBid, hunterBid)

    /** A user's card in the room (the room's user info dialog). */
    fun getUserInfo(bid: String, roomId: String): Flowable<UserInfoDialogEntity> =
            VoiceRoomService.getInstance().getUserInfo(bid, roomId)

    /** Places the order with the hunter for the boss in the room. */
    fun createOrder(roomId: String, serviceId: Int, unitPrice: Int, purchaseNum: Int, serviceMode: Int, bossBid: String): Flowable<OrderEntity> =
            VoiceRoomService.getInstance().createOrder(roomId, serviceId, unitPrice, purchaseNum, serviceMode, bossBid)

    /** The games a boss can order in the room, hot ones first (the room's one-step order). */
    val homeCategories: Flowable<HomePageCategoryListBean>
        get() = VoiceRoomService.getInstance().getHomePageCategoryList()

    /** The room's one-step order: the boss asks any hunter of the given games (a JSON array of ids) with the gender and guild limit. */
    fun createOrder(roomId: String, bossBid: String, categoryIds: String, gender: Int, groupLimit: Int, remark: String): Flowable<ApiResponse<String>> =
            VoiceRoomService.getInstance().createOneStepOrder(roomId, bossBid, categoryIds, gender, groupLimit, remark)

    // ---- the room's faces (on VoiceRoomService)

    /** Unlocks the paid face expressId for the user; code 0 means it is unlocked. */
    fun unlockFace(expressId: Int): Flowable<ApiResponse<String>> =
            VoiceRoomService.getInstance().unlockFace(expressId)

    /** Sends the face to the room; a radio room names its presenter. Answers the face to show. */
    fun sendFace(expressId: Int, roomId: String, guardLevel: String, presenterBid: String): Flowable<VoiceRoomExpressEntity> =
            VoiceRoomService.getInstance().sendFace(expressId, roomId, guardLevel, presenterBid)

    private fun toResponse(body: String): ApiResponse<String> = ResponseParser.parseBodyAllowEmpty(body, String::class.java)

    companion object {
        private val INSTANCE: VoiceHallBusiness by lazy {
            VoiceHallBusiness(VoiceRoomApi2(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient))
        }

        @JvmStatic
        fun getInstance(): VoiceHallBusiness = INSTANCE

        /** The same instance, read as a property. */
        val instance: VoiceHallBusiness
            @JvmName("instanceValue") get() = INSTANCE
    }
}
