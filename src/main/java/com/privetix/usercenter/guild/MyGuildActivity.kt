/*
 * Shows the user's guild membership details and runs the quit-guild flow: MyGuildPresenter holds
 * the loaded data and does the requests, while this activity only renders fields and routes
 * clicks. onCreate attaches the activity as the presenter's view, wires the click handlers and
 * then starts loading. Results come back through the MyGuildView overrides (refreshGuildInfo,
 * onReasonListLoaded, showThirtyDayMaxProfit, onApplySuccess, onQuitSuccess). Page loading and
 * errors use the AllStatusLayout with a retry, while operation results use a lazily built
 * LoadingDialog2.
 */
package com.privetix.usercenter.guild

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R

import java.text.SimpleDateFormat

import unnamed.ConfirmCallback
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.LoadingDialog2
import unnamed.MyGuildPresenter
import unnamed.MyGuildView
import unnamed.QuitGuildAtEndTimeDialog
import unnamed.QuitGuildReasonDialog
import unnamed.SkeletonDI
import unnamed.WebUrls

/**
 * 我的公会页
 * 只负责显示数据+简单逻辑
 */
class MyGuildActivity : BaseActivity(), MyGuildView {
    /**
     * Created on first access in onCreate, so a single presenter instance serves the activity's
     * whole lifetime.
     */
    private val presenter by lazy(MyGuildPresenterFactory)
    /**
     * Built only when setLoadingState first needs it; the inner factory lets the dialog take this
     * activity as its context.
     */
    private val loadingDialog by lazy(LoadingDialogFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_guild)
        // The view must be attached before loadData, so the presenter has somewhere to deliver its
        // results.
        presenter.attachView(presenterManager, this)
        initClickListeners()
        loadData()
    }

    override fun getActionBarTitle(): String {
        return "我的公会"
    }
// 初始化点击事件
    private fun initClickListeners() {
        actionBarView.setRightText("退出公会")
        // Picks one of three quit paths from the presenter's current data, so it depends on the
        // guild info having loaded first.
        actionBarView.setRightClickListener(View.OnClickListener {
            //判断如果在磨合期 则特殊处理 并且不用跳转签约页
            if (null != presenter.hunterGroupMember && presenter.hunterGroupMember!!.probationStatus  == 1){
                //弹出确认退出公会弹窗
                SkeletonDI.appCmp().dialog.showConfirmDialog(this@MyGuildActivity, "退出公会后，将无法再享受公会培训、活动、推荐等资源，是否继续？（当前你处于公会磨合期，可以无条件退出公会。）", "取消", "确认退出", object : ConfirmCallback {
                    override fun onConfirm() {
                        //直接退公会
                        presenter.quitGuild()
                    }

                    override fun onCancel() {}
                })
                // Returns early so a member in this state never reaches the contract branches
                // below.
                return@OnClickListener
            }

            // 只有与公会签约通过后才弹出退出公会相关弹窗并跳转页面
            if (presenter.myGuildBean?.hunterGroupMemberRenewalTime?.contractLimit == true) {
                if (presenter.myGuildBean?.hunterGroupMemberRenewalTime?.dataStatus == 3) {
                    // When dataStatus is 3, no new request is made; the user only sees the same
                    // notice as after a successful quit application.
                    this@MyGuildActivity.onApplySuccess()
                } else {
                    // The first listener starts the penalty path and the second starts the
                    // quit-reason path.
                    QuitGuildAtEndTimeDialog(this, View.OnClickListener {
                        presenter.loadPenalty()
                    }, View.OnClickListener {
                        presenter.loadQuitReasons()
                    }).show()
                }
            } else {
                presenter.loadPenalty()
            }

        })
        findViewById<TextView>(R.id.tv_guild_hunter_protocol).setOnClickListener {
            SkeletonDI.appCmp().router().openWebPage(this, WebUrls.UNION_ENTER_AGREE_URL)

        }
        findViewById<RelativeLayout>(R.id.rl_guild_qr_code).setOnClickListener {
            SkeletonDI.appCmp().webRouter().openGuildQRPage(this)
        }
    }

    /**
     * 加载页面数据
     */
    private fun loadData() {
        setLoading(true)
        presenter.loadMyGuildInfo()
    }

    /**
     * Fills the page from myGuildBean. A null hunterGroupMember counts as a failed load and shows
     * the error view with its retry.
     */
    override fun refreshGuildInfo() {
        if (null != presenter.hunterGroupMember) {
            findViewById<TextView>(R.id.tv_guild_name_content).text = presenter.myGuildBean?.hunterGroup?.nameFormat
            findViewById<TextView>(R.id.tv_guild_owner_id_content).text = presenter.myGuildBean?.hunterGroup?.leaderFormat
            findViewById<TextView>(R.id.tv_guild_owner_name_content).text = presenter.myGuildBean?.leaderUser?.nickname

            //设置比列文案
            if (presenter.myGuildBean?.hunterGroupMemberRate != null) {
                val rate = presenter.myGuildBean?.hunterGroupMemberRate
                if (rate != null) {
                    findViewById<TextView>(R.id.tv_order_proportion_content).text = "${rate.orderRateFormat}%"
                    findViewById<TextView>(R.id.tv_gift_proportion_content).text = "${rate.giftRateFormat}%"
                    findViewById<TextView>(R.id.tv_order_proportion_introduction).text = rate.orderRateText
                    findViewById<TextView>(R.id.tv_gift_proportion_introduction).text = rate.giftRateText
                    // On API 24 and above, the flags overload with 0 (legacy mode) is used; older
                    // devices only have the one-argument form.
                    val summaryText = if (Build.VERSION.SDK_INT >= 24) {
                        Html.fromHtml(rate.remarkText, 0)
                    }else {
                        Html.fromHtml(rate.remarkText)
                    }

                    findViewById<TextView>(R.id.tv_gift_proportion_remark).text =summaryText
                    //文案为空时，隐藏这块tv的显示
                    if (TextUtils.isEmpty(rate.orderRateText)) {
                        findViewById<TextView>(R.id.tv_order_proportion_introduction).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_order_proportion_introduction).visibility = View.VISIBLE
                    }
                    if (TextUtils.isEmpty(rate.giftRateText)) {
                        findViewById<TextView>(R.id.tv_gift_proportion_introduction).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_gift_proportion_introduction).visibility = View.VISIBLE
                    }

                    if (TextUtils.isEmpty(rate.remarkText)) {
                        findViewById<LinearLayout>(R.id.ll_gift_remark).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_gift_remark).visibility = View.VISIBLE
                    }
                }
            }

            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Timestamps are in seconds and are scaled to milliseconds, e.g. 1000 becomes 1000000
            // ms; a null value formats as the epoch.
            findViewById<TextView>(R.id.tv_join_time_content).text = dateFormat.format((presenter.hunterGroupMember?.joinGroupTime ?: 0) * 1000.toLong())


            if (null != presenter.myGuildBean?.hunterGroupMemberRenewalTime) {
                findViewById<RelativeLayout>(R.id.rl_end_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_end_time_content).text = dateFormat.format((presenter.myGuildBean?.hunterGroupMemberRenewalTime?.contractTime ?: 0) * 1000.toLong())
            } else {
                //隐藏合同解约时间
                findViewById<RelativeLayout>(R.id.rl_end_time).visibility = View.GONE
            }

            // A renewalTime of 0 counts as "no renewal", so the row is hidden rather than showing
            // the epoch date.
            if (null == presenter.myGuildBean?.hunterGroupMemberRenewalTime || (presenter.myGuildBean?.hunterGroupMemberRenewalTime?.renewalTime == 0L)) {
                findViewById<RelativeLayout>(R.id.rl_renew_time).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rl_renew_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_renew_time_content).text = dateFormat.format((presenter.myGuildBean?.hunterGroupMemberRenewalTime?.renewalTime ?: 0) * 1000.toLong())
            }

            if (presenter.hunterGroupMember?.probationStatus == 1 && null != presenter.myGuildBean?.hunterGroupMemberProbation){
                findViewById<RelativeLayout>(R.id.rl_buffer_time).visibility = View.VISIBLE
                // profit is divided by 100f for display, e.g. 12345 shows as 123.45 and 5000 shows
                // as 50.0.
                findViewById<TextView>(R.id.tv_buffer_content).text = "当前处于公会磨合期。磨合期剩余${presenter.myGuildBean?.hunterGroupMemberProbation?.probationRemainderDay}天，新增可提现收益是${(presenter.myGuildBean?.hunterGroupMemberProbation?.profit ?: 0)/100f}元。"

            }else {
                findViewById<RelativeLayout>(R.id.rl_buffer_time).visibility = View.GONE

            }

            // This runs after the row logic above, so for a leader it overrides it: the quit
            // button and both contract rows are hidden.
            if (presenter.hunterGroupMember?.isLeader == 1) {
                actionBarView.setRightVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rl_renew_time).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_end_time).visibility = View.GONE
            }
            // An empty or null list splits into one empty item, which never matches, so the QR row
            // is never shown for it.
            val addMemberTypeList = presenter.myGuildBean?.hunterGroup?.addMemberTypeList ?: ""
            val splitList = addMemberTypeList.split(",")
            for (item in splitList) {
                // The QR code row is made visible only when the list contains the item "3" and the
                // member is a leader; this code never hides it.
                if (item == "3") {
                    if (null != presenter.hunterGroupMember && presenter.hunterGroupMember!!.isLeader == 1) {
                        findViewById<RelativeLayout>(R.id.rl_guild_qr_code).visibility = View.VISIBLE
                    }
                }

            }
        } else {
            showErrorMessage(-102)
        }
    }

    /**
     * Shows presenter.quitReasons in a dialog, and the chosen reason is passed to applyQuitGuild.
     */
    override fun onReasonListLoaded() {
        QuitGuildReasonDialog(this, presenter.quitReasons, object : ReasonListener {
            override fun onReasonSelected(reason: String) {
                presenter.applyQuitGuild(reason)
            }
        }).show()

    }

    override fun onApplySuccess() {
        SkeletonDI.appCmp().dialog.showDialog(this@MyGuildActivity,
                ConfirmDialogBuilder()
                        .setContent("你已申请退出公会，并将于合约期满后正式解除合约、退出公会。")
                        .setSingleButtonText("知道了"))
    }

    /**
     * mostPenalty is in hundredths, e.g. 5000 shows as 50.0. Confirming passes the raw amount, the
     * leader and the group id to the penalty payment page.
     */
    override fun showThirtyDayMaxProfit(mostPenalty:Int) {
        SkeletonDI.appCmp().dialog.showDialog(this@MyGuildActivity,
                ConfirmDialogBuilder().setContent("你尚在合约有效期内，需支付违约金（金额：${mostPenalty/100f}元）方可提前结束合约并退出公会。").setCancelText("取消").setConfirmText("缴纳违约金"))
                .setOnConfirmClickListener(View.OnClickListener {
                    SkeletonDI.appCmp().orderMod().openPayGuildPenalty(this@MyGuildActivity,mostPenalty,presenter.myGuildBean?.hunterGroup?.leader,presenter.myGuildBean?.hunterGroup?.id)
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10011 is handled. RESULT_OK shows state 161 and finishes the quit; any
        // other result shows state 162.
        if (requestCode == 10011) {
            if (resultCode == Activity.RESULT_OK) {
                setLoadingState(true,161,"退出成功")
                onQuitSuccess()
            } else {
                setLoadingState(true,162,"操作取消")
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
        } else {
            findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        }
    }

    /**
     * Any dialog that is already showing is cancelled first, so a new state replaces it; calling
     * with loading false only dismisses it.
     */
    override fun setLoadingState(loading: Boolean,type:Int,strHint: String) {
        try {
            // Skips the dialog while the activity is finishing, since showing a window for a
            // closing activity can throw.
            if (!isFinishing) {
                if (loadingDialog.isShowing) {
                    loadingDialog.cancel()
                }
                if (loading) {
                    loadingDialog.showState(type, strHint)
                    loadingDialog.show()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun showErrorMessage(code: Int) {
        // Each retry calls loadData again, which puts the layout back into its loading state
        // before requesting.
        findViewById<AllStatusLayout>(R.id.asl_view).showError(code,
                View.OnClickListener {
                    loadData()
                })
    }

    override fun onQuitSuccess() {
        // Stores a cached refresh flag before finishing, so that other code can read it.
        SkeletonDI.appCmp().cache.put("zone_mine_page_refresh_key", true)
        // Finishing is delayed by 1000 ms so the result state shown just before stays visible
        // briefly.
        findViewById<AllStatusLayout>(R.id.asl_view).postDelayed({ finish() }, 1000)
    }


    private inner class LoadingDialogFactory : () -> LoadingDialog2 {
        override fun invoke(): LoadingDialog2 {
            return LoadingDialog2(this@MyGuildActivity)
        }

    }

    /**
     * Callback used by QuitGuildReasonDialog to hand back the reason the user picked.
     */
    interface ReasonListener {
        fun onReasonSelected(reason: String)
    }
}
