package unnamed

import com.privetix.hunter.starpresale.model.entity.ActivityListBean
import com.privetix.hunter.starpresale.model.entity.ApplyActivityInfoEntity
import com.privetix.hunter.starpresale.model.entity.EventCommentListBean
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity
import com.privetix.hunter.starpresale.model.entity.LuckyDogResponse
import com.privetix.hunter.starpresale.model.entity.PayStarPresaleResponse
import com.privetix.hunter.starpresale.model.entity.StarActivityOrder
import com.privetix.skeleton.modules.starpresale.entity.LotteryResponse
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityConfigEntity
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityDetailEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

/**
 * Service facade: each call passes its arguments unchanged to the API and turns the response text
 * into the declared result with a dedicated mapper.
 */
class StarPresaleBusiness(private val respository: StarPresaleApi) : StarPresaleService {
    companion object {
        /**
         * Built when the companion is first touched, so the app component must already be
         * available by then.
         */
        val instance =
            StarPresaleBusiness(StarPresaleApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient()))
    }

    /**
     * Resolved on the first upload only, so calls that never upload never touch the media module.
     */
    val iQnUpload by lazy { SkeletonDI.appCmp().mediaLibraryModule().qnUpload()}

    override fun getActivityList(page: Int, pageSize: Int): klr<List<StarPresaleActivityEntity>> =
        respository.getActivityList(page, pageSize).u(ActivityListMapper)

    override fun getUserJoinList(activityId: Int, pageSize: Int): klr<List<UserJoinEntity>> =
        respository.getActivityEnrollList(activityId, pageSize).u(UserJoinListMapper)

    override fun payOrder(activityId: String, couponId: String, tradeType: Int, activityType: Int): klr<PayStarPresaleResponse> {
        return respository.chargeActivity(activityId, couponId, tradeType, activityType).u(PayResultMapper)
    }

    override fun getActivityDetail(starActivityId: String): klr<StarPresaleActivityDetailEntity> {
        return respository.getActivityBaseDetail(starActivityId).u(PresaleDetailMapper)
    }

    override fun getActivityByEvent(activityId: String): klr<StarPresaleActivityEntity> {
        return respository.getActivityDetail(activityId).u(ActivityEntityMapper)
    }

    override fun getCommentList(activityId: String, page: Int): klr<EventCommentListBean> {
        return respository.getCommentList(activityId, page).u(CommentListMapper)
    }

    override fun getCommentReplies(starActivityId: String, content: String, objectId: String?): klr<EventCommentReplysEntity> {
        return respository.postComment(starActivityId, content, objectId).u(ReplyCommentMapper)
    }

    /**
     * Sends a comment like request and returns the body parsed as a plain String.
     */
    override fun uploadFile(starActivityId: String, commentId: String, toBid: String, type: Int): klr<String> {
        return respository.likeComment(starActivityId, commentId, toBid, type).u(StringMapper)
    }

    override fun getReplyDetail(commentId: String): klr<EventCommentReplysEntity> {
        return respository.getCommentDetail(commentId).u(CommentDetailMapper)
    }

    override fun createPresaleActivity(entity: PresaleActivityCreateEntity): klr<PresaleActivityCreateEntity> {
        return respository.createActivity(entity).u(PresaleCreateMapper)
    }

    override fun getActivityConfig(page: Int): klr<PresaleActivityConfigEntity> {
        return respository.getStarActivityConfig(page).u(PresaleConfigMapper)
    }

    /**
     * Same config request as getActivityConfig but with the size flag passed through; both mappers
     * parse into the same entity type.
     */
    override fun getActivityConfigCached(page: Int, size: Boolean): klr<PresaleActivityConfigEntity> {
        return respository.getStarActivityConfig(page, size).u(PresaleConfigFlagMapper)
    }

    override fun createOrder(levelUrl: String, realId: Int, tradeType: Int, starActivityId: String): klr<StarActivityOrder> {
        return respository.enrollActivity(levelUrl, realId, tradeType, starActivityId).u(StarActivityOrderMapper)
    }

    /**
     * Reads the balance field of the wallet balance response; a missing balance yields 0.
     */
    override fun getServerTime(): klr<Long> {
        return respository.getWalletBalance().u(BalanceMapper)
    }

    override fun getLottery(type: Int): klr<LotteryResponse> {
        return respository.searchLottery(type).u(LotteryInfoMapper)
    }

    /**
     * True on success only; a nonzero code arrives as a thrown exception, never as false. The same
     * holds for isReserved, isLiked, checkLotteryResult and isJoined.
     */
    override fun isFollowed(type: Int): klr<Boolean> {
        return respository.drawQuickLottery(type).u(QuickLotteryCheck)
    }

    override fun isReserved(type: Int): klr<Boolean> {
        return respository.timeLottery(type).u(TimeLotteryCheck)
    }

    /**
     * pathList needs one entry per returned task list, or pathList[index] throws; each task list
     * must also be non-empty.
     */
    override fun getSelectedItems(url: String, pathList: List<String>): klr<ArrayList<String>> {
        // each task list that comes back takes the next local path, in order
        var index = 0
        return respository.getResourceByPaths(url, pathList).u(UploadTaskListMapper).o {
            // Only the first task of each list gets a path: lists [[a,b],[c]] with paths [p1,p2]
            // set a to p1 and c to p2, leaving b unchanged.
            it[0].filePath = pathList[index]
            index++
            iQnUpload.upload(it)
        }.u(UploadUrlsMapper)
    }

    override fun drawLottery(starActivityId: Int, lotteryMode: String, lotteryType: Int, amount: Int): klr<LotteryResponse> {
        return respository.addLottery(starActivityId, lotteryMode, lotteryType, amount).u(LotteryResponseMapper)
    }

    override fun getLuckyDogs(activityId: Int): klr<List<LuckyDogResponse>> {
        return respository.getLuckyDogList(activityId).u(LuckyDogListMapper)
    }

    override fun isLiked(type: Int): klr<Boolean> {
        return respository.overLottery(type).u(OverLotteryCheck)
    }

    fun checkLotteryResult(type: Int): klr<Boolean> {
        return respository.checkLotteryResult(type).u(LotteryResultCheck)
    }

    override fun isJoined(type: Int): klr<Boolean> {
        return respository.participateActivity(type).u(ParticipationCheck)
    }

    override fun getActivityListByType(type: Int): klr<List<ActivityListBean>> {
        return respository.getNewEvent(type).u(NewEventListMapper)
    }

    override fun shareActivity(title: String, bid: String, startTime: String, endTime: String, endTimeStamp: Int, activityDesc: String, activityOtherDesc: String): klr<ApiResponse<String>> {
        return respository.submitActivityApplication(title, bid, startTime, endTime, endTimeStamp, activityDesc, activityOtherDesc).u(ApplyResultMapper)
    }

    override fun getApplyInfo(): klr<ApplyActivityInfoEntity> {
        return respository.getApplyActivityInfo().u(ApplyInfoMapper)
    }
}
