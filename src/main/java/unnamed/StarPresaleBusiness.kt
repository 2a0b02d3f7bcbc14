/*
 * Implements StarPresaleService by calling one StarPresaleApi method per operation and passing its
 * String Flowable through a matching mapper or check object. Each mapper runs inside Flowable.map,
 * so an exception it throws reaches subscribers as onError, not as a value. The Boolean methods
 * either emit true or fail, because every check they use only ever returns true. Uploads have a
 * second stage: task lists from the API get local paths, go to the media service, and
 * UploadUrlsMapper turns the results into URLs.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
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

class StarPresaleBusiness(private val respository: StarPresaleApi) : StarPresaleService {
    companion object {
        /**
         * Built when the companion is first touched, so SkeletonDI must already supply a context
         * and an HTTP client at that point.
         */
        val instance =
            StarPresaleBusiness(StarPresaleApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient()))
    }

    /**
     * Resolved from SkeletonDI on first access and then reused; getSelectedItems calls it for
     * every upload batch.
     */
    val iQnUpload by lazy { SkeletonDI.appCmp().mediaLibraryModule().getMediaService() }

    override fun getActivityList(page: Int, pageSize: Int): Flowable<List<StarPresaleActivityEntity>> =
        respository.getActivityList(page, pageSize).map(ActivityListMapper)

    /**
     * getActivityEnrollList takes the page number first and the activity id second, the reverse of
     * this method's parameter order.
     */
    override fun getUserJoinList(activityId: Int, pageNo: Int): Flowable<List<UserJoinEntity>> =
        respository.getActivityEnrollList(pageNo, activityId).map(UserJoinListMapper)

    override fun payOrder(activityId: String, couponId: String, tradeType: Int, activityType: Int): Flowable<PayStarPresaleResponse> {
        return respository.chargeActivity(activityId, couponId, tradeType, activityType).map(PayResultMapper)
    }

    override fun getActivityDetail(starActivityId: String): Flowable<StarPresaleActivityDetailEntity> {
        return respository.getActivityBaseDetail(starActivityId).map(PresaleDetailMapper)
    }

    override fun getActivityByEvent(activityId: String): Flowable<StarPresaleActivityEntity> {
        return respository.getActivityDetail(activityId).map(ActivityEntityMapper)
    }

    override fun getCommentList(activityId: String, page: Int): Flowable<EventCommentListBean> {
        return respository.getCommentList(activityId, page).map(CommentListMapper)
    }

    override fun getCommentReplies(starActivityId: String, content: String, objectId: String?): Flowable<EventCommentReplysEntity> {
        return respository.postComment(starActivityId, content, objectId).map(ReplyCommentMapper)
    }

    /**
     * Emits the String payload of the likeComment response, parsed by StringMapper.
     */
    override fun uploadFile(starActivityId: String, commentId: String, toBid: String, type: Int): Flowable<String> {
        return respository.likeComment(starActivityId, commentId, toBid, type).map(StringMapper)
    }

    override fun getReplyDetail(commentId: String): Flowable<EventCommentReplysEntity> {
        return respository.getCommentDetail(commentId).map(CommentDetailMapper)
    }

    override fun createPresaleActivity(entity: PresaleActivityCreateEntity): Flowable<PresaleActivityCreateEntity> {
        return respository.createActivity(entity).map(PresaleCreateMapper)
    }

    override fun getActivityConfig(page: Int): Flowable<PresaleActivityConfigEntity> {
        return respository.getStarActivityConfig(page).map(PresaleConfigMapper)
    }

    /**
     * Same endpoint as getActivityConfig with the Boolean passed through; PresaleConfigFlagMapper
     * parses the result in the same way.
     */
    override fun getActivityConfigCached(page: Int, size: Boolean): Flowable<PresaleActivityConfigEntity> {
        return respository.getStarActivityConfig(page, size).map(PresaleConfigFlagMapper)
    }

    override fun createOrder(levelUrl: String, realId: Int, tradeType: Int, starActivityId: String): Flowable<StarActivityOrder> {
        return respository.enrollActivity(levelUrl, realId, tradeType, starActivityId).map(StarActivityOrderMapper)
    }

    /**
     * Emits the wallet balance from getWalletBalance as a Long, or 0 when the field is missing.
     */
    override fun getServerTime(): Flowable<Long> {
        return respository.getWalletBalance().map(BalanceMapper)
    }

    override fun getLottery(type: Int): Flowable<LotteryResponse> {
        return respository.searchLottery(type).map(LotteryInfoMapper)
    }

    /**
     * Emits true after drawQuickLottery answers with code 0; any other code ends the Flowable with
     * DataRuntimeException.
     */
    override fun isFollowed(type: Int): Flowable<Boolean> {
        return respository.drawQuickLottery(type).map(QuickLotteryCheck)
    }

    /**
     * Same pattern as isFollowed, with drawTimeLottery checked by TimeLotteryCheck.
     */
    override fun isReserved(type: Int): Flowable<Boolean> {
        return respository.drawTimeLottery(type).map(TimeLotteryCheck)
    }

    /**
     * index belongs to this call, so each call starts at pathList[0]. Only the first task of each
     * emitted list gets a path. An empty list fails at it[0], and more lists than paths overflow
     * pathList. Example: paths [a, b] with two emitted lists give a, then b.
     */
    override fun getSelectedItems(url: String, pathList: List<String>): Flowable<ArrayList<String>> {
        // each task list that comes back takes the next local path, in order
        var index = 0
        // Each upload result is converted with the BUFFER strategy, which holds the results the
        // downstream has not yet requested.
        return respository.getResourceByPaths(url, pathList).map(UploadTaskListMapper).flatMap {
            it[0].filePath = pathList[index]
            index++
            iQnUpload.uploadBatch(it).toFlowable(BackpressureStrategy.BUFFER)
        }.map(UploadUrlsMapper)
    }

    override fun drawLottery(starActivityId: Int, lotteryMode: String, lotteryType: Int, amount: Int): Flowable<LotteryResponse> {
        return respository.addLottery(starActivityId, lotteryMode, lotteryType, amount).map(LotteryResponseMapper)
    }

    override fun getLuckyDogs(activityId: Int): Flowable<List<LuckyDogResponse>> {
        return respository.getLuckyDogList(activityId).map(LuckyDogListMapper)
    }

    override fun isLiked(type: Int): Flowable<Boolean> {
        // Emits true only when endLottery's response has code 0, failing with DataRuntimeException
        // otherwise.
        return respository.endLottery(type).map(OverLotteryCheck)
    }

    /**
     * Has no override, so it is not part of StarPresaleService and callers need a
     * StarPresaleBusiness reference to reach it.
     */
    fun checkLotteryResult(type: Int): Flowable<Boolean> {
        return respository.checkLotteryResult(type).map(LotteryResultCheck)
    }

    /**
     * Emits true once participateActivity returns code 0; otherwise the error carries the server's
     * msg and code.
     */
    override fun isJoined(type: Int): Flowable<Boolean> {
        return respository.participateActivity(type).map(ParticipationCheck)
    }

    override fun getActivityListByType(type: Int): Flowable<List<ActivityListBean>> {
        return respository.getPagedActivityList(type).map(NewEventListMapper)
    }

    /**
     * Unlike the other methods, this emits the whole ApiResponse rather than just its payload.
     */
    override fun shareActivity(title: String, bid: String, startTime: String, endTime: String, endTimeStamp: Int, activityDesc: String, activityOtherDesc: String): Flowable<ApiResponse<String>> {
        return respository.submitActivityApplication(title, bid, startTime, endTime, endTimeStamp, activityDesc, activityOtherDesc).map(ApplyResultMapper)
    }

    override fun getApplyInfo(): Flowable<ApplyActivityInfoEntity> {
        return respository.getApplyActivityInfo().map(ApplyInfoMapper)
    }
}
