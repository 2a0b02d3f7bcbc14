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
 * Presale data calls. Every method returns a klr around its result type, and implementations
 * decide how each call is carried out.
 */
interface StarPresaleService {
    fun getUserJoinList(activityId: Int, pageNo: Int): klr<List<UserJoinEntity>>
    fun getServerTime(): klr<Long>
    fun getActivityListByType(type: Int): klr<List<ActivityListBean>>
    fun getActivityDetail (activityId: String):klr<StarPresaleActivityDetailEntity>
    fun getActivityByEvent(eventId: String): klr<StarPresaleActivityEntity>
    fun getLuckyDogs(activityId: Int): klr<List<LuckyDogResponse>>
    fun getLottery (lotteryId : Int) : klr<LotteryResponse>
    fun getApplyInfo(): klr<ApplyActivityInfoEntity>
    fun drawLottery(lotteryId: Int, key: String, status: Int, method: Int):klr<LotteryResponse>
    fun getActivityList(page: Int, isOpen: Int): klr<List<StarPresaleActivityEntity>>
    fun createOrder (activityId: String, promo: Int, quantity: Int, payType: String): klr<StarActivityOrder>
    fun getActivityConfig(appVersion: Int): klr<PresaleActivityConfigEntity>
    fun payOrder(orderId: String, bambooNumber: String, totalPrice: Int, customPrice: Int): klr<PayStarPresaleResponse>
    fun isReserved(activityId: Int): klr<Boolean>
    fun isFollowed (activityId: Int): klr<Boolean>
    fun createPresaleActivity(presaleActivityCreateEntity: PresaleActivityCreateEntity): klr<PresaleActivityCreateEntity>
    fun isLiked(eventId: Int): klr<Boolean>
    fun isJoined(activityId: Int): klr<Boolean>
    fun getCommentList(eventId: String, page: Int): klr<EventCommentListBean>
    /**
     * The page is a nullable String here, while getCommentList takes an Int page.
     */
    fun getCommentReplies(eventId: String, commentId: String, page: String?): klr<EventCommentReplysEntity>
    fun getReplyDetail(replyId:String): klr<EventCommentReplysEntity>
    /**
     * Returns the same config type as getActivityConfig; force is the only extra input.
     */
    fun getActivityConfigCached(appVersion: Int, force: Boolean): klr<PresaleActivityConfigEntity>
    /**
     * Unlike the other calls, this result is an ApiResponse<String> nested inside the klr.
     */
    fun shareActivity(activityId: String, title: String, describe: String, icon: String, way: Int, webUrl: String, completion: String): klr<ApiResponse<String>>
    fun uploadFile(filePath: String, fileName: String, type: String, compress: Int): klr<String>
    /**
     * Yields a mutable ArrayList of strings rather than a read-only List.
     */
    fun getSelectedItems(activityId: String, obj_list: List<String>): klr<ArrayList<String>>
}
