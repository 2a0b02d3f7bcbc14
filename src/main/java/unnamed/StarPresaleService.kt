/*
 * Declares the presale remote calls: activity lists, detail and lookup by event; server time;
 * checks for following, liking, joining and reserving; comments and replies; lotteries and their
 * winners; configuration with a cached variant; ordering and payment; creating, sharing and
 * uploading. Ids are typed as Int in some calls and as String in others, so callers must convert
 * to match each signature.
 */
package unnamed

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

/**
 * Presale data calls. Every method returns a Flowable around its result type, and implementations
 * decide how each call is carried out.
 */
interface StarPresaleService {
    /**
     * Results are paged by pageNo within one activity.
     */
    fun getUserJoinList(activityId: Int, pageNo: Int): Flowable<List<UserJoinEntity>>
    fun getServerTime(): Flowable<Long>
    fun getActivityListByType(type: Int): Flowable<List<ActivityListBean>>
    fun getActivityDetail (activityId: String):Flowable<StarPresaleActivityDetailEntity>
    fun getActivityByEvent(eventId: String): Flowable<StarPresaleActivityEntity>
    fun getLuckyDogs(activityId: Int): Flowable<List<LuckyDogResponse>>
    fun getLottery (lotteryId : Int) : Flowable<LotteryResponse>
    fun getApplyInfo(): Flowable<ApplyActivityInfoEntity>
    /**
     * Returns the same response type as getLottery, so callers can handle a draw and a lookup with
     * the same code.
     */
    fun drawLottery(lotteryId: Int, key: String, status: Int, method: Int):Flowable<LotteryResponse>
    /**
     * isOpen is an Int flag, not a Boolean.
     */
    fun getActivityList(page: Int, isOpen: Int): Flowable<List<StarPresaleActivityEntity>>
    fun createOrder (activityId: String, promo: Int, quantity: Int, payType: String): Flowable<StarActivityOrder>
    fun getActivityConfig(appVersion: Int): Flowable<PresaleActivityConfigEntity>
    /**
     * Takes the order id from createOrder, with the total and custom prices as separate Ints.
     */
    fun payOrder(orderId: String, bambooNumber: String, totalPrice: Int, customPrice: Int): Flowable<PayStarPresaleResponse>
    /**
     * Each check below returns a single Boolean; isLiked takes an event id, while the others take
     * an activity id.
     */
    fun isReserved(activityId: Int): Flowable<Boolean>
    fun isFollowed (activityId: Int): Flowable<Boolean>
    fun createPresaleActivity(presaleActivityCreateEntity: PresaleActivityCreateEntity): Flowable<PresaleActivityCreateEntity>
    fun isLiked(eventId: Int): Flowable<Boolean>
    fun isJoined(activityId: Int): Flowable<Boolean>
    fun getCommentList(eventId: String, page: Int): Flowable<EventCommentListBean>
    /**
     * page is a nullable String, unlike the Int page of getCommentList.
     */
    fun getCommentReplies(eventId: String, commentId: String, page: String?): Flowable<EventCommentReplysEntity>
    fun getReplyDetail(replyId:String): Flowable<EventCommentReplysEntity>
    /**
     * Has the same result as getActivityConfig, with a force flag added.
     */
    fun getActivityConfigCached(appVersion: Int, force: Boolean): Flowable<PresaleActivityConfigEntity>
    /**
     * Unlike the other calls, this result is an ApiResponse<String> nested inside the Flowable.
     */
    fun shareActivity(activityId: String, title: String, describe: String, icon: String, way: Int, webUrl: String, completion: String): Flowable<ApiResponse<String>>
    fun uploadFile(filePath: String, fileName: String, type: String, compress: Int): Flowable<String>
    /**
     * Returns a concrete ArrayList of strings for the given object list.
     */
    fun getSelectedItems(activityId: String, obj_list: List<String>): Flowable<ArrayList<String>>
}
