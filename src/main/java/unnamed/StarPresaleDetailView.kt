/*
 * Callbacks that presenters use to draw one presale activity: the activity and its lottery,
 * counters, countdowns, follow and login state, switching between loading, empty and content, the
 * comment list, and the enrolment and payment actions.
 */
package unnamed

import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

/**
 * Built on BaseView directly, not on PresaleEventView like the other presale screens.
 */
interface StarPresaleDetailView :BaseView{

    fun showActivity(activity: StarPresaleActivityEntity)

    fun showActivityLottery(activity: LotteryEntity?)

    fun showActivityError()
    /**
     * Takes the same counters as showActivityStats except sign_total; the flags are passed as Int,
     * not Boolean.
     */
    fun showActivityCounts(comment_count: Int, praises: Int, is_followed: Int, pay_success_num: Int, is_apply_success: Int)
    fun updateLoginState(isLogin: Boolean, canDelete: Boolean)
    fun showActivityStats(comment_count: Int, praises: Int, is_followed: Int, pay_success_num: Int, sign_total: Int, is_apply_success: Int)
    /**
     * The countdown arrives already split into day, hour, minute, second and two sub-second parts.
     */
    fun showActivityCountdown(day: Int, hour: Int, minute: Int, sec: Int, msec: Int, smsec: Int)
    fun updateFollowState(status: Boolean)
    fun showActivityType(type: Int)
    fun updateActivityState(status: Boolean)

    fun showRemainingHours(hour: Long)

    fun refreshComments()
    fun hideDetailLoading()

    fun showActivityBackground(path: String)
    fun showActivityCover(path: String)
    fun onOperationResult(succ: Boolean)
    fun showDetailLoading()
    fun initDetailViews()
    /**
     * Returns the screen's EventCommentKeyboard so callers can bind sending and replying to it.
     */
    fun getCommentKeyboard(): EventCommentKeyboard

    fun finishDetail()

    fun showDetailEmpty()
    fun showDetailContent()
    fun refreshDetail()

    // what StarEventDetailPresenter calls: the detail, its enrolment actions, the comment list and
    // the lottery of its host
    fun showLoading(show: Boolean)
    fun hideLoading()
    fun showMessage(message: String)
    fun showToast(message: String)
    fun setButtonEnabled(enabled: Boolean)
    fun showEvent(entity: StarPresaleActivityEntity)
    fun showLottery(lottery: LotteryEntity?)
    fun updateCountDown(position: Int)
    fun refreshPage()
    fun setCommentListVisible(visible: Boolean)
    fun showEmptyComments()
    fun showCommentItems()
    fun clearComments()
    fun showEnrollCountDown(createTime: Long)
    fun showEnrollDone()
    fun showLuckyDog()
    fun showEnrollClosed()
    fun setEnrollAction(isFree: Boolean, isEnded: Boolean)
    /**
     * The price arrives preformatted as text, while showPayDialog receives it as an Int together
     * with the activity id.
     */
    fun showPaymentAction(remainNum: Int, priceFormat: String, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int)
    /**
     * Takes the same arguments as showPaymentAction except the price, for free enrolment.
     */
    fun showFreeAction(remainNum: Int, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int)
    fun showPayDialog(price: Int, starActivityId: Int, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int)
}
