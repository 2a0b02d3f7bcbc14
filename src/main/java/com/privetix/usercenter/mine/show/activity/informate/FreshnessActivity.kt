/*
 * Shows how fresh the user's profile is: a ring with the average rate and six rows, each with a
 * rate and the days since that part was last updated. The presenter is created on first use,
 * attached to presenterManager with this activity as its view, and asked to load on every onResume
 * and on pull-to-refresh. It reports back through setLoading, showInfo and showEmpty.
 * freshnessInfo keeps the last successful result, so the full-screen loading and empty states
 * appear only before data first arrives; after that a failed load shows a toast and the old
 * content stays.
 */
package com.privetix.usercenter.mine.show.activity.informate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.privetix.skeleton.modules.usercenter.mine.entity.FressNessInfoEntity
import com.privetix.ui.pulltorefresh.PullToRefreshBase
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.widget.InformateFreshView
import com.privetix.usercenter.widget.InformateProgressBar
import unnamed.FressNessPresenter
import unnamed.FressNessView
import unnamed.SkeletonDI

class FreshnessActivity : BaseInfomateActivity(), FressNessView {

    override fun onOtherActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Null until showInfo first runs; setLoading and showEmpty check it to choose between the
     * full-screen status layout and leaving the current content in place.
     */
    private var freshnessInfo: FressNessInfoEntity? = null
    /**
     * Built on the first getPresenter call, which comes from invalidateCache in onResume, so
     * onCreate has already inflated the views the callbacks touch.
     */
    private val presenterLazy: Lazy<FressNessPresenter> = lazy {
        val presenter = FressNessPresenter()
        presenter.attachView(presenterManager, this)
        presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_informate_freshness)
        // Starts the ring at 0 until showInfo sets it to the loaded average.
        var informateProgressBar: InformateProgressBar? = findViewById<View>(R.id.progress_circular) as InformateProgressBar?
        informateProgressBar?.setProgress(0f)
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Loads on every return to the foreground, so changes made in screens opened from the rows
        // show up when the user comes back.
        invalidateCache()
    }

    override fun getActionBarTitle(): String {
        return "我的资料新鲜度"
    }

    /**
     * 设置点击事件
     */
    fun setupClickListeners() {
        // The safe call skips the listener if the layout lacks this id; each row opens a different
        // screen through a base-class method.
        findViewById<View>(R.id.info_dynamic)?.setOnClickListener {
            showDownloadAppTip()
        }
        findViewById<View>(R.id.info_picture)?.setOnClickListener {
            openShowPicEditor()
        }
        findViewById<View>(R.id.info_video)?.setOnClickListener {
            openVideoEditor()
        }
        findViewById<View>(R.id.info_voice)?.setOnClickListener {
            openVoicePlayer()
        }
        findViewById<View>(R.id.info_brief)?.setOnClickListener {
            openIntroEditor()
        }
        findViewById<View>(R.id.info_servie)?.setOnClickListener {
            openHunterService()
        }
        findViewById<View>(R.id.tv_inofmate_full)?.setOnClickListener { InformateActivity.start(this) }
        // A pull runs the same load as onResume; showInfo or showEmpty must call
        // onRefreshComplete, otherwise the refresh spinner keeps running.
        findViewById<View>(R.id.pull_refresh_scrollview)?.run {
            (this as PullToRefreshScrollView).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
                override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                    invalidateCache()
                }
            })
        }
    }

    /**
     * Stops the pull spinner, passes the audit data to the base class's cachePresenter, then fills
     * the ring and each row with its rate and last-update days.
     */
    override fun showInfo(info: FressNessInfoEntity) {
        // 处理刷新视图
        findViewById<View>(R.id.pull_refresh_scrollview)?.run {
            (this as PullToRefreshScrollView).onRefreshComplete()
        }

        // 基本信息的数据填充到缓存数据里
        cachePresenter.auditData = info.auditData

        // Stored before the views are filled, so a later setLoading(true) or showEmpty treats the
        // screen as already having data.
        freshnessInfo = info
        // 实际内容
        findViewById<View>(R.id.progress_circular)?.run {
            (this as InformateProgressBar).setProgress(info.freshRate.avg.toFloat())
        }

        (findViewById<View>(R.id.info_dynamic) as InformateFreshView)
                .updateStats(info.freshRate.blog, info.lastUpdateDays.blog)

        (findViewById<View>(R.id.info_picture) as InformateFreshView)
                .updateStats(info.freshRate.pic, info.lastUpdateDays.pic)
        (findViewById<View>(R.id.info_video) as InformateFreshView)
                .updateStats(info.freshRate.video, info.lastUpdateDays.video)

        (findViewById<View>(R.id.info_voice) as InformateFreshView)
                .updateStats(info.freshRate.voice, info.lastUpdateDays.voice)
        (findViewById<View>(R.id.info_brief) as InformateFreshView)
                .updateStats(info.freshRate.intro, info.lastUpdateDays.intro)
        (findViewById<View>(R.id.info_servie) as InformateFreshView)
                .updateStats(info.freshRate.service, info.lastUpdateDays.service)
    }

    override fun invalidateCache() {
        getPresenter().loadFressNess()
    }

    /**
     * A reload after data has arrived does not cover the content with the loading overlay;
     * complete() runs on every false, whether or not the overlay was shown.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (freshnessInfo == null) {
                findViewById<View>(R.id.asl_view)?.run {
                    (this as AllStatusLayout).showLoading()
                }
            }
        } else {
            findViewById<View>(R.id.asl_view)?.run {
                (this as AllStatusLayout).complete()
            }
        }
    }

    override fun showEmpty() {
        // 处理刷新视图
        findViewById<View>(R.id.pull_refresh_scrollview)?.run {
            (this as PullToRefreshScrollView).onRefreshComplete()
        }
        // With no data yet the empty state is shown, and tapping it retries the load; with data
        // already shown the old content stays and a network-failure toast appears.
        if (freshnessInfo == null) {
            findViewById<View>(R.id.asl_view)?.run {
                (this as AllStatusLayout).showEmpty(View.OnClickListener {
                    invalidateCache()
                })
            }
        } else {
            SkeletonDI.appCmp().toastManager().toast(R.string.activity_supply_personality_network_fail)
        }
    }

    /*
     * ********************************************
     * Private Methods
     * ********************************************
     */
    private fun getPresenter(): FressNessPresenter {
        return presenterLazy.value
    }

    /*
     * ********************************************
     * Object
     * ********************************************
     */
    companion object Launcher {
        /**
         * The only entry point shown; it needs no extras, because the screen loads everything
         * itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, FreshnessActivity::class.java)
            context.startActivity(intent)
        }
    }

}
