/*
 * Builds request parameters for the star activity, comment, lottery, wallet and activity
 * application endpoints and hands them to the inherited commonGet or commonPost. Each method
 * starts from its own createParams() object, adds its fields, and turns the returned Observable
 * into a Flowable with BUFFER, so items the subscriber has not yet taken are queued, not dropped.
 * Only createActivity posts; every other method uses GET. getResourceByPaths is the one call with
 * state across requests: it shares an index and a params object with PathTypeAdvancer to run one
 * request per path.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref

/**
 * Declares no fields of its own; context and httpClient go straight to BaseApi, and each method's
 * params are local to that call.
 */
class StarPresaleApi(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient) {

    /**
     * 获取活动列表
     *
     * @param status 传-1时获取与我相关的活动列表，否则按 status 筛选
     */
    fun getActivityList(page: Int, status: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        // In the -1 branch status is never put into params, only page; any other value, zero and
        // negatives included, is sent as the status filter.
        if (status == -1) {
            return commonGet("https://api.app.example/star_activity/api/activity_list_relate_me", params).toFlowable(BackpressureStrategy.BUFFER)
        } else {
            params.put("status", status)
            return commonGet("https://api.app.example/star_activity/api/activity_list", params).toFlowable(BackpressureStrategy.BUFFER)
        }
    }

    /**
     * 分页获取活动报名列表
     */
    fun getActivityEnrollList(page: Int, starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/star_activity/api/get_activity_enroll_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Both amounts are sent as given, with no arithmetic here; note the /api/star_activity prefix,
     * unlike the /star_activity/api prefix of the list and detail calls.
     */
    fun chargeActivity(activityId: String, couponId: String, payMoney: Int, walletPayMoney: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", activityId)
        params.put("couponId", couponId)
        params.put("payMoney", payMoney)
        params.put("walletPayMoney", walletPayMoney)
        return commonGet("https://api.app.example/api/star_activity/charge", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Same single parameter as getActivityDetail below; only the endpoint differs.
     */
    fun getActivityBaseDetail(starActivityId: String): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/star_activity/api/get_activity_base_detail", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getActivityDetail(starActivityId: String): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/star_activity/api/activity_detail", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getCommentList(starActivityId: String, page: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        params.put("page", page)
        return commonGet("https://api.app.example/star_activity/api/activity_comment_list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * bid is not a parameter: it is the current account's user id, read when the method runs;
     * replyIds may be null and is put as it is.
     */
    fun postComment(starActivityId: String, content: String, replyIds: String?): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        params.put("content", content)
        params.put("bid", SkeletonDI.appCmp().accountManager.getUserId())
        params.put("replyIds", replyIds)
        return commonGet("https://api.app.example/star_activity/api/activity_comment", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * bid comes from the account manager while toBid is given by the caller; isLike is an Int flag
     * sent unchanged.
     */
    fun likeComment(starActivityId: String, commentId: String, toBid: String, isLike: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        params.put("commentId", commentId)
        params.put("bid", SkeletonDI.appCmp().accountManager.getUserId())
        params.put("toBid", toBid)
        params.put("isLike", isLike)
        return commonGet("https://api.app.example/star_activity/api/activity_comment_like", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getCommentDetail(commentId: String): Flowable<String> {
        val params = createParams()
        params.put("id", commentId)
        return commonGet("https://api.app.example/star_activity/api/activity_comment_detail", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The only method that uses commonPost; each of the fifteen entity getters maps to a param of
     * the same name, starActivityId and step included.
     */
    fun createActivity(entity: PresaleActivityCreateEntity): Flowable<String> {
        val params = createParams()
        params.put("coverUrl", entity.getCoverUrl())
        params.put("title", entity.getTitle())
        params.put("hunterIntroduce", entity.getHunterIntroduce())
        params.put("levelConfigId", entity.getLevelConfigId())
        params.put("gameAreaConfigId", entity.getGameAreaConfigId())
        params.put("categoryId", entity.getCategoryId())
        params.put("needTechPhotoProve", entity.getNeedTechPhotoProve())
        params.put("payMode", entity.getPayMode())
        params.put("price", entity.getPrice())
        params.put("limitParticipantNum", entity.getLimitParticipantNum())
        params.put("activityIntroduce", entity.getActivityIntroduce())
        params.put("startTime", entity.getStartTime())
        params.put("endTime", entity.getEndTime())
        params.put("starActivityId", entity.getStarActivityId())
        params.put("step", entity.getStep())
        return commonPost("https://api.app.example/star_activity/api/create_star_activity", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Shorthand for the two-argument form with isConfig false, so isConfig=0 is sent.
     */
    fun getStarActivityConfig(categoryId: Int): Flowable<String> {
        return getStarActivityConfig(categoryId, false)
    }

    fun getStarActivityConfig(categoryId: Int, isConfig: Boolean): Flowable<String> {
        val params = createParams()
        params.put("categoryId", categoryId)
        // The flag goes over as 1 or 0, not as true or false.
        params.put("isConfig", if (isConfig) 1 else 0)
        return commonGet("https://api.app.example/star_activity/api/get_star_activity_config", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Shares the /api/star_activity prefix with chargeActivity; starActivityId is a String here,
     * while the lottery calls below take an Int.
     */
    fun enrollActivity(levelUrl: String, levelConfigId: Int, gameAreaConfigId: Int, starActivityId: String): Flowable<String> {
        val params = createParams()
        params.put("levelUrl", levelUrl)
        params.put("levelConfigId", levelConfigId)
        params.put("gameAreaConfigId", gameAreaConfigId)
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/star_activity/enroll", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getWalletBalance(): Flowable<String> {
        // Unlike the other methods it builds no params and uses the single-argument commonGet.
        return commonGet("https://api.app.example/api/wallet/get_balance").toFlowable(BackpressureStrategy.BUFFER)
    }

    // 依次以每个路径的扩展名作为 type 重复请求，直到遍历完 pathList
    fun getResourceByPaths(url: String, pathList: List<String>): Flowable<String> {
        // Starts at 0 and is shared with PathTypeAdvancer, which moves it forward after each
        // completed request.
        val index = Ref.IntRef()
        val params = createParams()
        params.put("num", 1)
        // Reads pathList[0] before any request, so pathList needs at least one entry. The type is
        // the text after the first dot: "img/a.png" gives "png", "b.tar.gz" gives "tar.gz", and a
        // path with no dot gives the whole path, since indexOf returns -1 and -1+1 is 0.
        params.put("type", pathList[index.element].substring(pathList[index.element].indexOf(".")+1))
        // repeatUntil asks the advancer each time the request completes and resubscribes while it
        // returns false; the advancer rewrites type in this same params object first. With three
        // paths, index goes to 1 and 2 (continue), then to 3, which equals the size, so the stream
        // completes after three requests.
        return commonGet(url, params).toFlowable(BackpressureStrategy.BUFFER).repeatUntil(PathTypeAdvancer(index, pathList, params))
    }

    /**
     * This and the lottery calls below send only starActivityId as an Int, except addLottery.
     */
    fun searchLottery(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/search_lottery", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun drawQuickLottery(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/quickly_lottery", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun drawTimeLottery(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/time_lottery", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * lotteryMode is a String, luckydogNum and lotteryDuration Ints, all sent unchanged with no
     * unit or range set here.
     */
    fun addLottery(starActivityId: Int, lotteryMode: String, luckydogNum: Int, lotteryDuration: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        params.put("lotteryMode", lotteryMode)
        params.put("luckydogNum", luckydogNum)
        params.put("lotteryDuration", lotteryDuration)
        return commonGet("https://api.app.example/api/lottery/add_lottery", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getLuckyDogList(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/lotteryLuckyDogList", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun endLottery(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/end_lottery", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun checkLotteryResult(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/lottery/lottery_result_check", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Needs only the activity id, unlike enrollActivity, which also sends level and game area
     * fields.
     */
    fun participateActivity(starActivityId: Int): Flowable<String> {
        val params = createParams()
        params.put("starActivityId", starActivityId)
        return commonGet("https://api.app.example/api/star_activity/participate", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * A different list from getActivityList: /api/activity/list, with only page and no status
     * choice.
     */
    fun getPagedActivityList(page: Int): Flowable<String> {
        val params = createParams()
        params.put("page", page)
        return commonGet("https://api.app.example/api/activity/list", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Unlike postComment, bid comes from the caller, not the account manager; start and end times
     * are Strings passed through without parsing.
     */
    fun submitActivityApplication(title: String, bid: String, startTime: String, endTime: String, joinType: Int,
                                  activityDesc: String, activityOtherDesc: String): Flowable<String> {
        val params = createParams()
        params.put("title", title)
        params.put("bid", bid)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        params.put("joinType", joinType)
        params.put("activityDesc", activityDesc)
        params.put("activityOtherDesc", activityOtherDesc)
        return commonGet("https://api.app.example/api/activity/apply_activity", params).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getApplyActivityInfo(): Flowable<String> {
        // An empty createParams() is still built and passed, unlike getWalletBalance.
        val params = createParams()
        return commonGet("https://api.app.example/api/activity/apply_activity_info", params).toFlowable(BackpressureStrategy.BUFFER)
    }
}
