package com.privetix.hunter.starpresale.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.ui.statusview.AllStatusLayout
import unnamed.EventCommentKeyboard
import unnamed.EventDetailCommentTopDelegate
import unnamed.EventDetailCountDownDelegate
import unnamed.EventDetailEmptyCommentDelegate
import unnamed.EventDetailTopDelegate
import unnamed.EventIntroItemDelegate
import unnamed.HandSpeedLotteryDialog
import unnamed.HunterIntroDelegate
import unnamed.LotteryEventListener
import unnamed.LotteryModeDialog
import unnamed.LotteryPresenter
import unnamed.MultiItemTypeAdapter
import unnamed.QuicklyLotteryDialog
import unnamed.SkeletonDI
import unnamed.StarCommentDelegate
import unnamed.StarEventDetailPresenter
import unnamed.StarPresaleDetailView
import unnamed.StarPresaleSignUpDialog
import unnamed.TimeLimitLotteryDialog
import unnamed.TimeLotteryDialog
import unnamed.ToastUtils3

/**
 * One presale activity, as StarEventDetailPresenter loads it: the list of its rows (the top with
 * the cover and enrolled users, the countdown, the host, the introduction, the comments; the
 * comment row's input opens EventCommentKeyboard through the presenter), its time and price, the
 * enrolment action the presenter gives the signed-in user and buttons to see who signed up and
 * the lottery winners. The host of a free activity whose enrolment has
 * ended starts its lottery here (LotteryModeDialog, then the mode's dialog, then
 * StarPresaleAwardActivity); an enrolled user waits here for it (LotteryPresenter) and draws in
 * the mode's dialog.
 */
class StarPresaleEventDetailActivity : BaseActivity(), StarPresaleDetailView, LotteryEventListener {

    private val activityId: String by lazy { intent.getStringExtra(ACTIVITY_ID_KEY) ?: "" }
    private var event: StarPresaleActivityEntity? = null
    private val keyboard by lazy { EventCommentKeyboard(this, findViewById<ViewGroup>(R.id.presale_detail_comment_input)) }
    private val presenter by lazy { StarEventDetailPresenter() }
    private val lotteryPresenter by lazy { LotteryPresenter() }
    private val status by lazy { findViewById<AllStatusLayout>(R.id.presale_detail_all_status) }
    private val join by lazy { findViewById<TextView>(R.id.presale_detail_join) }
    private val adapter by lazy {
        MultiItemTypeAdapter<StarPresaleEventDetailShowBean>(this, presenter.showItems).apply {
            val callback = presenter.viewCallback
            addItemViewDelegate(EventDetailTopDelegate(callback))
            addItemViewDelegate(EventDetailCountDownDelegate(callback))
            addItemViewDelegate(HunterIntroDelegate(callback))
            addItemViewDelegate(EventIntroItemDelegate(callback))
            addItemViewDelegate(EventDetailCommentTopDelegate(callback))
            addItemViewDelegate(EventDetailEmptyCommentDelegate(callback))
            addItemViewDelegate(StarCommentDelegate(callback))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_event_detail)
        join.setOnClickListener { presenter.checkBalance() }
        findViewById<View>(R.id.presale_detail_users).setOnClickListener {
            event?.let { startActivity(StarPresaleUserJoinActivity.createIntent(this, it.starActivity.starActivityId)) }
        }
        findViewById<View>(R.id.presale_detail_lottery).setOnClickListener {
            event?.let { StarPresaleLotterListActivity.open(this, it.starActivity.starActivityId) }
        }
        findViewById<View>(R.id.presale_detail_edit).setOnClickListener {
            event?.let { SkeletonDI.getInstance().starPresaleModule.openCreateWithActivity(this, activityId, it.starActivity.categoryId, it.hunterSystemCategory.categoryName ?: "") }
        }
        findViewById<RecyclerView>(R.id.presale_detail_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // the comments' next page is read once the list is scrolled to its end
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(list: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1)) presenter.nextCommentPage()
                }
            })
        }
        presenter.attachView(presenterManager, this)
        presenter.activityId = activityId
        lotteryPresenter.attachView(presenterManager, this)
        lotteryPresenter.setActivityId(activityId.toIntOrNull() ?: -1)
        presenter.loadEventDetail()
    }

    override fun onDestroy() {
        // A comment send still in flight is cancelled with the screen.
        keyboard.notifyCallbacks()
        super.onDestroy()
    }

    override fun getActionBarTitle(): String {
        return "活动详情"
    }

    override fun showLoading(show: Boolean) {
        if (show) status.showLoading() else status.hideStatus()
    }

    override fun hideLoading() {
        status.hideStatus()
    }

    override fun showMessage(message: String) {
        status.setNetworkErrorEmptyStatus(View.OnClickListener { presenter.loadEventDetail() })
        showToast(message)
    }

    override fun showToast(message: String) {
        ToastUtils3.show(this, message)
    }

    /** The host may change the activity while it is unpublished or deleted ("0", "-1"). */
    override fun setButtonEnabled(enabled: Boolean) {
        findViewById<View>(R.id.presale_detail_edit).isEnabled = enabled
    }

    override fun showEvent(entity: StarPresaleActivityEntity) {
        event = entity
        val info = entity.starActivity
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.presale_detail_time).text = DateFormat.format("yyyy-MM-dd HH:mm", info.startTime * 1000).toString() + " - " + DateFormat.format("yyyy-MM-dd HH:mm", info.endTime * 1000)
        findViewById<TextView>(R.id.presale_detail_price).text = info.priceFormat
        // a caller that passed a "callback" (the H5 pages) gets it back with the category id
        intent.getStringExtra("callback")?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra("categoryId", info.categoryId).putExtra("callback", it))
        }
    }

    /** A row changed in place: the countdown's time, or a comment's replies or the host's follow. */
    override fun updateCountDown(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun refreshPage() {
        presenter.loadEventDetail()
    }

    override fun refreshComments() {
        adapter.notifyDataSetChanged()
    }

    override fun setCommentListVisible(visible: Boolean) {
        refreshComments()
    }

    override fun showEmptyComments() {
        refreshComments()
    }

    override fun showCommentItems() {
        refreshComments()
    }

    /** The comment count was tapped: the comments are read again from their first page. */
    override fun clearComments() {
        presenter.commentPage = 1
        presenter.loadComments()
    }

    override fun getCommentKeyboard(): EventCommentKeyboard = keyboard

    private fun showJoin(text: String, enabled: Boolean) {
        join.visibility = View.VISIBLE
        join.text = text
        join.isEnabled = enabled
    }

    /** An enrolment waiting for its payment since createTime (seconds): the payment goes on. */
    override fun showEnrollCountDown(createTime: Long) {
        showJoin("待支付，继续报名", true)
    }

    override fun showEnrollDone() {
        showJoin("已报名", false)
    }

    override fun showLuckyDog() {
        showJoin("已被抽中", false)
    }

    override fun showEnrollClosed() {
        showJoin("报名已结束", false)
    }

    /** An enrolled user: once the enrolment of a free activity ended, the user waits for its lottery. */
    override fun setEnrollAction(isFree: Boolean, isEnded: Boolean) {
        showJoin(if (isFree && isEnded) "已报名，等待抽选" else "已报名", false)
        if (isFree && isEnded) {
            lotteryPresenter.startTimer()
        }
    }

    override fun showPaymentAction(remainNum: Int, priceFormat: String, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int) {
        showJoin("报名（$priceFormat）", remainNum > 0)
    }

    override fun showFreeAction(remainNum: Int, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int) {
        showJoin("免费报名", remainNum > 0)
    }

    /**
     * There is a place left: the user gives a technical level and game area (and a screenshot where
     * the activity asks for one) in StarPresaleSignUpDialog, and the sign-up made there is paid on
     * StarPresalePayActivity (price in fen; the dialog shows yuan).
     */
    override fun showPayDialog(price: Int, starActivityId: Int, categoryId: Int, needTechPhotoProve: Int, levelConfigId: Int, gameAreaConfigId: Int) {
        val info = event?.starActivity ?: return
        StarPresaleSignUpDialog.newInstance(starActivityId, price / 100, categoryId, needTechPhotoProve == 1, levelConfigId, gameAreaConfigId, arrayListOf()) { submitTime ->
            startActivityForResult(StarPresalePayActivity.createIntent(this, info.title, starActivityId.toString(), price, submitTime, info.coverUrl), REQUEST_CODE_SIGN_UP)
        }.show(supportFragmentManager, StarPresaleSignUpDialog.TAG)
    }

    /**
     * The lottery of this activity: to its host (StarEventDetailPresenter) the draw button, which
     * starts one or shows the one under way; to an enrolled user (LotteryPresenter, when the host
     * has started one) the dialog of its mode.
     */
    override fun showLottery(lottery: LotteryEntity?) {
        if (event?.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
            findViewById<View>(R.id.presale_detail_draw).apply {
                visibility = View.VISIBLE
                setOnClickListener { if (lottery == null) chooseLottery() else onLotteryResult(lottery) }
            }
        } else if (lottery?.lotteryMode == "quicklyMode") {
            QuicklyLotteryDialog.newInstance(lottery.starActivityId) { onEventMainThread(it) }.show(supportFragmentManager, QuicklyLotteryDialog.TAG)
        } else if (lottery?.lotteryMode == "timeLimit") {
            TimeLotteryDialog.newInstance(lottery.starActivityId, lottery.createTime, lottery.lotteryDuration, false) { onEventMainThread(it) }
                    .show(supportFragmentManager, TimeLotteryDialog.TAG)
        }
    }

    /** The host chooses the lottery's mode, then its places (and time): LotteryPresenter adds it. */
    private fun chooseLottery() {
        LotteryModeDialog.newInstance({ mode ->
            if (mode == "quicklyMode") {
                HandSpeedLotteryDialog.newInstance { count ->
                    if (count > 0) lotteryPresenter.submitLottery(mode, count, 0)
                }.show(supportFragmentManager, HandSpeedLotteryDialog.TAG)
            } else {
                TimeLimitLotteryDialog.newInstance { time, count ->
                    if (count > 0) lotteryPresenter.submitLottery(mode, count, time)
                }.show(supportFragmentManager, TimeLimitLotteryDialog.TAG)
            }
        }, {
            startActivity(StarPresaleUserJoinActivity.createIntent(this, activityId.toIntOrNull()))
        }).show(supportFragmentManager, LotteryModeDialog.TAG)
    }

    /** The lottery the host started: its winners are drawn on StarPresaleAwardActivity. */
    override fun onLotteryResult(lottery: LotteryEntity?) {
        lottery?.let { startActivityForResult(StarPresaleAwardActivity.createIntent(this, it), REQUEST_CODE_LOTTERY) }
    }

    override fun showLotteryInfo(info: String) {
        showToast(info)
    }

    /** What the lottery dialogs tell: once the user's draw is decided, the activity is read again. */
    override fun onEventMainThread(info: String) {
        if (info == "on_lucky" || info == "on_unlucky") {
            presenter.loadEventDetail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SIGN_UP || requestCode == REQUEST_CODE_LOTTERY) {
            presenter.loadEventDetail()
        }
    }

    // the members below belong to the views' other callers, which this page has not
    override fun showActivity(activity: StarPresaleActivityEntity) = showEvent(activity)
    override fun showActivityLottery(activity: LotteryEntity?) = showLottery(activity)
    override fun showActivityError() = showMessage("加载失败，请稍后重试")
    override fun showActivityCounts(comment_count: Int, praises: Int, is_followed: Int, pay_success_num: Int, is_apply_success: Int) {}
    override fun updateLoginState(isLogin: Boolean, canDelete: Boolean) {}
    override fun showActivityStats(comment_count: Int, praises: Int, is_followed: Int, pay_success_num: Int, sign_total: Int, is_apply_success: Int) {}
    override fun showActivityCountdown(day: Int, hour: Int, minute: Int, sec: Int, msec: Int, smsec: Int) {}
    override fun updateFollowState(status: Boolean) {}
    override fun showActivityType(type: Int) {}
    override fun updateActivityState(status: Boolean) {}
    override fun showRemainingHours(hour: Long) {}
    override fun hideDetailLoading() = hideLoading()
    override fun showActivityBackground(path: String) {}
    override fun showActivityCover(path: String) {}
    override fun onOperationResult(succ: Boolean) {}
    override fun showDetailLoading() = showLoading(true)
    override fun initDetailViews() {}
    override fun finishDetail() = finish()
    override fun showDetailEmpty() = status.showEmpty("活动不存在")
    override fun showDetailContent() = hideLoading()
    override fun refreshDetail() = presenter.loadEventDetail()
    override fun showLotteryTime(time: Long) {}
    override fun showLotteryCountdown(day: Int, hour: Int, minute: Int, sec: Int, msec: Int, smsec: Int) {}
    override fun showLotteryImage(path: String) {}

    companion object {
        /** The extra holding the activity id (a String), written by StarPresaleNavigator. */
        private const val ACTIVITY_ID_KEY = "starActivityId"
        private const val REQUEST_CODE_SIGN_UP = 1601
        private const val REQUEST_CODE_LOTTERY = 1602

        @JvmStatic
        fun getActivityIdKey(): String = ACTIVITY_ID_KEY
    }
}
