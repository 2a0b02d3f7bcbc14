/*
 * Shows a pull-to-refresh, paged list of newly joined users, each with a greeting button and a
 * chat button, and lets the user edit a saved greeting text. The presenter loads pages and holds
 * the shared state (users, welcomeText, pendingBid), which the adapter, the greeting listener and
 * the view callbacks all read or write. onCreate attaches the presenter before the first refresh,
 * so its callbacks reach this view. The view callbacks do not do what their names suggest:
 * showLoading binds the loaded users, and hideLoading opens the greeting dialog.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import unnamed.DisplayOptions2
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordItemEntity
import com.valnetec.base.event.EventManager
import kotlinx.android.synthetic.main.activity_push_new_user_interact.*
import unnamed.BaseRecyclerAdapter
import unnamed.IMClient
import unnamed.PromotionStatusView
import unnamed.PushNewUserPresenter
import unnamed.WelcomeDialog
import unnamed.SkeletonDI
import unnamed.ViewHolder
import unnamed.ViewUtils
import java.text.SimpleDateFormat

/**
 * 推送新用户互动页面
 */
class PushNewUserInteractActivity : BaseActivity(), PromotionStatusView {
    override fun getActionBarTitle(): String = "推送新用户通知"
    /**
     * Created lazily on first use; onCreate, the row click handlers and welcomeListener all use
     * this one instance.
     */
    private val mPresenter by lazy { PushNewUserPresenter() }
    private val mAdapter by lazy {
        object : BaseRecyclerAdapter<PushNewUserRecordItemEntity>(
                this@PushNewUserInteractActivity,
                R.layout.item_push_new_user_interact,
                arrayListOf()) {
            override fun convert(holder: ViewHolder, t: PushNewUserRecordItemEntity, position: Int) {
                // The three dates are compared as yyyy-MM-dd strings; createTime is taken as
                // seconds, hence the factor of 1000, and "yesterday" is exactly 24 hours before
                // now.
                val today = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
                val yesterday = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86400000)
                val msgDay = SimpleDateFormat("yyyy-MM-dd").format(t.createTime * 1000L)
                // For example, if today is 2023-05-10, a message from 2023-03-01 gets "MM-dd
                // HH:mm" because the years match, and one from 2022-12-31 gets "yy-MM-dd HH:mm".
                val timeRule = when (msgDay) {
                    today -> "HH:mm"
                    yesterday -> "昨天 HH:mm"
                    else -> if (today.split("-")[0] == msgDay.split("-")[0]) {
                        "MM-dd HH:mm"
                    } else {
                        "yy-MM-dd HH:mm"
                    }
                }
                val time = SimpleDateFormat(timeRule).format(t.createTime * 1000L)
                holder.getView<TextView>(R.id.im_tv_msg_time).text = time
                SkeletonDI.appCmp().imageManager().load(t.user.getPortraitUrl(4), holder.getView(R.id.iv_user_icon), DisplayOptions2.whiteBorderDefaultOptions())
                val content = "${t.user.nickname} 刚刚加入猎游"
                holder.getView<TextView>(R.id.tv_user_title).text = content

                var like_content = "TA喜欢玩"
                t.likeList.forEach {
                    like_content += "$it,"
                }
                // Drops the final character, which is the comma after the last item, so ["a","b"]
                // becomes "TA喜欢玩a,b".
                holder.getView<TextView>(R.id.tv_user_like_content).text = like_content.substring(0, like_content.length - 1)
                val leftBtn = holder.getView<TextView>(R.id.tv_btn_left)
                // Only the label and colour depend on isWelcome; the click handler below is
                // attached in both cases.
                if (t.isWelcome == 1) {
                    leftBtn.text = "已打招呼"
                    ViewUtils.setTextColor(leftBtn, Color.parseColor("#999999"))
                } else {
                    leftBtn.text = "一键打招呼"
                    ViewUtils.setTextColor(leftBtn, Color.parseColor("#4a90e2"))
                }
                holder.getView<TextView>(R.id.tv_btn_right).setOnClickListener {
                    SkeletonDI.appCmp().orderMod().openImPage(this@PushNewUserInteractActivity, t.user.bid, t.user.nickname, t.user.getPortraitUrl(4))
                }
                leftBtn.setOnClickListener {
                    val bid = t.user.bid
                    // The presenter decides what happens next; welcomeListener may later call this
                    // again with pendingBid.
                    mPresenter.checkFirstWelcome(bid)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_new_user_interact)
        mPresenter.attachView(presenterManager, this)
        initViews()
        mPresenter.refresh()
        // Clears the unread count for this fixed conversation id, sends the update event with the
        // same id, then asks the IM manager to recount unread messages.
        IMClient.getLogicHandler().clearUnread("10000000021")
        EventManager.defaultAgent().distribute("im_unread_update", "10000000021")
        SkeletonDI.appCmp().getImManager().refreshUnread()
    }

    private val welcomeListener = object : WelcomeDialog.OnWelcomeSavedListener {
        override fun onWelcomeSaved(welcome: String) {
            mPresenter.welcomeText = welcome
            // Repeats the greeting check only when a bid is pending and the newly saved text is
            // not empty.
            if (mPresenter.pendingBid.isNotEmpty() && mPresenter.welcomeText.isNotEmpty()) {
                mPresenter.checkFirstWelcome(mPresenter.pendingBid)
            }
        }
    }

    private fun initViews() {
        // The action bar icon opens the greeting dialog by way of hideLoading.
        actionBarView.setIcon(R.drawable.icon_push_new_user_set_welcome_content).setIconClickListener {
            hideLoading()
        }
        rcy_new_user_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcy_new_user_list.adapter = mAdapter
        srl_refresh.setOnRefreshListener {
            mPresenter.refresh()
        }
        srl_refresh.setOnLoadMoreListener {
            mPresenter.loadNextPage()
        }
    }

    /**
     * Opens the dialog pre-filled with the presenter's current text; saving it goes through
     * welcomeListener.
     */
    override fun hideLoading() {
        WelcomeDialog.newInstance(this, mPresenter.welcomeText, welcomeListener)
                .show(supportFragmentManager, "SetPushNewUserWelcomeDialog")
    }

    /**
     * Stops both the refresh and load-more indicators, then rebinds the presenter's whole user
     * list and redraws it.
     */
    override fun showLoading() {
        asl_view.showContent()
        srl_refresh.finishRefresh()
        srl_refresh.finishLoadMore()
        mAdapter.setData(mPresenter.users)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only redraws the rows; the adapter data is not replaced here.
     */
    override fun showEmpty() {
        mAdapter.notifyDataSetChanged()
    }

    override fun setLoadingVisible(visible: Boolean) {

    }

    override fun showMessageRes(res: Int) {
        // The error view's click starts a full refresh from the first page.
        asl_view.showError(res, View.OnClickListener { mPresenter.refresh() })
    }

    override fun showRetry() {
        asl_view.showEmpty("暂无数据")
    }

    override fun clearContent() {
        // Stops the load-more indicator and turns load-more back on for the next swipe.
        srl_refresh.finishLoadMore()
        srl_refresh.setEnableLoadMore(true)
    }
}
