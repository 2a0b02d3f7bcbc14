package com.privetix.hunter.voicerecptionhall.model

import com.hh.core.entity.AuthParams
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallOperationEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomShareEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import io.reactivex.Flowable
import io.reactivex.Observable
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

    /** One page of the hall's rooms of a category (tab); tag tabs pass the tag id as keyword. */
    fun getVoiceHallList(page: Int, category: Int, keyword: String): Flowable<VoiceHallEntityList> =
            VoiceRoomService.getInstance().getVoiceHallList(page, category, keyword)

    /** Reports that the user followed a room notice (FragmentDialogHelper) into the room. */
    fun reportNotice(roomId: String, sendNoticeId: Int): Observable<ApiResponse<String>> =
            api.reportNotice(roomId, sendNoticeId).map { toResponse(it) }.toObservable()

    /** The room's full information. */
    fun getVoiceRoomInfo(roomId: String): Flowable<VoiceRoomBaseInfoEntity> =
            api.getVoiceRoomInfo(roomId).map { ResponseParser.parseOrThrow(it, VoiceRoomBaseInfoEntity::class.java) }

    /** The rocket activity of the room. */
    fun getRocketInfoList(roomId: String): Flowable<RocketInfoListEntity> =
            api.getVoiceRoomRocketInfo(roomId).map { ResponseParser.parseOrThrow(it, RocketInfoListEntity::class.java) }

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
