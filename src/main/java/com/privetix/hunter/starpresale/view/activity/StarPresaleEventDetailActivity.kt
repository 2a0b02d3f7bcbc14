package com.privetix.hunter.starpresale.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.CommentCallback
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.ui.statusview.AllStatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.EventCommentKeyboard
import unnamed.StarPresaleBusiness

/**
 * One presale activity (the detail StarEventDetailPresenter loads): its title, host, time, price
 * and introductions, with buttons to sign up, see who signed up and see the lottery winners, and
 * its comments: the comment button opens EventCommentKeyboard, whose send posts one.
 */
class StarPresaleEventDetailActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val activityId: String by lazy { intent.getStringExtra(ACTIVITY_ID_KEY) ?: "" }
    private var event: StarPresaleActivityEntity? = null
    private val commentKeyboard by lazy { EventCommentKeyboard(this, findViewById<ViewGroup>(R.id.presale_detail_comment_input)) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_event_detail)
        findViewById<View>(R.id.presale_detail_join).setOnClickListener {
            event?.starActivity?.let {
                startActivity(StarPresalePayActivity.createIntent(this, it.title, activityId, it.price, System.currentTimeMillis() / 1000, it.coverUrl))
            }
        }
        findViewById<View>(R.id.presale_detail_users).setOnClickListener {
            event?.let { startActivity(StarPresaleUserJoinActivity.createIntent(this, it.starActivity.starActivityId)) }
        }
        findViewById<View>(R.id.presale_detail_lottery).setOnClickListener {
            event?.let { StarPresaleLotterListActivity.open(this, it.starActivity.starActivityId) }
        }
        findViewById<View>(R.id.presale_detail_comment).setOnClickListener { openCommentInput() }
        loadDetail()
    }

    override fun getActionBarTitle(): String {
        return "活动详情"
    }

    private fun loadDetail() {
        val status = findViewById<AllStatusLayout>(R.id.presale_detail_all_status)
        status.showLoading()
        disposables.add(StarPresaleBusiness.instance.getActivityDetail(activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    status.setNetworkErrorEmptyStatus(View.OnClickListener { loadDetail() })
                }, onNext = {
                    val entity = it.starActivity
                    if (entity == null) {
                        status.showEmptyStatus(R.drawable.icon_status_normal_empty, "活动不存在")
                    } else {
                        status.hideStatus()
                        showEvent(entity)
                        loadComments()
                    }
                }))
    }

    private fun showEvent(entity: StarPresaleActivityEntity) {
        event = entity
        val info = entity.starActivity
        findViewById<TextView>(R.id.presale_detail_title).text = info.title
        findViewById<TextView>(R.id.presale_detail_host).text = entity.user.nickname
        findViewById<TextView>(R.id.presale_detail_time).text = DateFormat.format("yyyy-MM-dd HH:mm", info.startTime * 1000).toString() + " - " + DateFormat.format("yyyy-MM-dd HH:mm", info.endTime * 1000)
        findViewById<TextView>(R.id.presale_detail_price).text = info.priceFormat
        findViewById<TextView>(R.id.presale_detail_enroll).text = "已报名 ${info.enrollNum} 人，剩余 ${info.remainParticipantNum} 个名额"
        findViewById<TextView>(R.id.presale_detail_intro).text = info.activityIntroduce
        findViewById<TextView>(R.id.presale_detail_host_intro).text = info.hunterIntroduce
        // a caller that passed a "callback" (the H5 pages) gets it back with the category id
        intent.getStringExtra("callback")?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra("categoryId", info.categoryId).putExtra("callback", it))
        }
    }

    /** The input of a new comment: once sent, the comments are read again. */
    private fun openCommentInput() {
        commentKeyboard.setHint("说点什么呢...")
        commentKeyboard.show()
        commentKeyboard.sendComment(activityId, object : CommentCallback {
            override fun onSuccess(comments: EventCommentReplysEntity?) {
                loadComments()
            }

            override fun onFailure(code: Int, message: String?) {
            }
        })
    }

    private fun loadComments() {
        disposables.add(StarPresaleBusiness.instance.getCommentList(activityId, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { showComments(emptyList()) }, onNext = { showComments(it.list ?: emptyList<EventCommentReplysEntity>()) }))
    }

    private fun showComments(comments: List<EventCommentReplysEntity>) {
        findViewById<TextView>(R.id.presale_detail_comments).text = if (comments.isEmpty()) "还没有评论" else
            comments.joinToString("\n") { "${it.comment?.user?.nickname}：${it.comment?.starActivityComment?.content}" }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** The extra holding the activity id (a String), written by StarPresaleNavigator. */
        private const val ACTIVITY_ID_KEY = "starActivityId"

        @JvmStatic
        fun getActivityIdKey(): String = ACTIVITY_ID_KEY
    }
}
