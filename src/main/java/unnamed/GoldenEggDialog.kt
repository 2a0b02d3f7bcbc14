/*
 * Shows a bottom-anchored golden-egg lottery dialog where the user picks 1, 10 or 100 draws,
 * watches an egg-smashing animation and then sees the results in an auto-sliding pager.
 * GoldenEggPresenter loads the page content and point balance on each resume and answers through
 * the view callbacks here. A draw runs click, then a balance or phone check, then
 * resetLotteryViews, playEggAnimation, presenter.drawLottery and finally showLotteryList; the
 * pager callbacks and onStop put the idle egg back. The fields count, availablePoint and
 * freeAvailable are shared by the click handlers, the presenter callbacks and the EventBus network
 * listener, which disables the draw buttons while offline.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.rastermill.FrameSequenceDrawable
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointEntity
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import com.privetix.dialog.entity.UserAvailablePointEntity
import com.privetix.dialog.widget.BaseAutoSlideViewPager
import com.privetix.dialog.widget.VerticalSpreadPagerView
import com.privetix.skeleton.modules.tools.jumpmethods.entity.ZoneMineInfo

import java.io.IOException
import java.io.InputStream

import kotlinx.android.synthetic.main.dialog_golden_egg.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Several GoldenEggRecordView callbacks (record, point list, refresh) have empty bodies here
 * because this dialog shows none of those lists.
 */
class GoldenEggDialog : DialogFragment(), GoldenEggRecordView, BaseAutoSlideViewPager.ActionCallback {
    private var pagerView: VerticalSpreadPagerView? = null//上下排列的记录轮播View
    /**
     * Number of draws picked by the last count button (1, 10 or 100); used both for the points
     * check and as the count passed to drawLottery.
     */
    private var count = 0
    private var loadingDialog: LoadingDialog2? = null//开奖等待对话框
    private var scene = 0//场景
    /**
     * Written only by showAvailablePoint, so it stays 0 until the first balance response arrives,
     * and every paid draw fails the check until then.
     */
    private var availablePoint = 0//可用的积分
    /**
     * Null until the first network failure; later events either cancel it or replace it, and
     * onDestroy clears it.
     */
    private var networkDialog: DialogWrapper? = null
    /**
     * Decides whether a single draw skips the points check; cleared when the server reports free
     * == 0 and on any network failure.
     */
    private var freeAvailable = true//是否每天的免费机会
    /**
     * rule, prizePicture and titlePicture are cached from showPage and passed to the introduction,
     * record and point dialogs; they stay empty if those are opened before the page loads.
     */
    private var rule = ""//规则
    private var prizePicture = ""//奖品图片
    private var titlePicture = ""//金蛋大图url

    /**
     * Assigned in onViewCreated, which runs before onResume, the EventBus handler's reload and
     * onDestroy's releaseView all use it.
     */
    lateinit var mPresenter: GoldenEggPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.info("egg_debug", "GoldenEGggDialog.onCreate()")
        // The style must be set here, before the framework builds the dialog, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.dialog_golden_egg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Logger2.info("egg_debug", "GoldenEGggDialog.onCreateView()")
        // Pads and landscape phones hide the system bars; onActivityCreated gives the same two
        // cases a full-screen window.
        if (DeviceUtils.isPad(context)) {
            hideSystemUi()
        } else if (DeviceUtils.isLandscape(context)) {
            // 横屏
            hideSystemUi()
        }

        // Comes from the Bundle filled by newInstance; falls back to 0 when there are no
        // arguments.
        scene = arguments?.getInt(KEY_SCENE, 0) ?: 0

        return inflater.inflate(R.layout.dialog_golden_egg, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger2.info("egg_debug", "GoldenEGggDialog.onActivityCreated()")
        // 设置Dialog的显示位置
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // 全屏
        if (DeviceUtils.isPad(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else if (DeviceUtils.isLandscape(context)) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // On a portrait phone the window is full width, wraps its content and sits at the
            // bottom; the status bar tint set below is reset to 0 in onDestroyView.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置状态栏
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#B3000000"))
        }
        // Reapplies the hidden bars each time the system UI visibility changes; this listener is
        // installed in every orientation, including portrait phones.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener { hideSystemUi() }
    }

    /**
     * API 12 to 18 get hide-navigation plus fullscreen; 19 and up also add IMMERSIVE_STICKY; API
     * 11 and below are left unchanged.
     */
    protected fun hideSystemUi() {
        var decorView: View? = null
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            decorView = dialog?.window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= 19) {
            decorView = dialog?.window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.info("egg_debug", "GoldenEGggDialog.onViewCreated()")
        // Neither an outside touch nor back closes the dialog, so it only closes through iv_close
        // or one of the navigation buttons.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        //注册EventBus
        EventBusHelper.register(this)

        mPresenter = GoldenEggPresenter(this)
        loadingDialog = LoadingDialog2(context)
        // Only prepares the waiting text; the dialog is shown and hidden by setLoadingStatus.
        loadingDialog?.showState(163, "开奖中...")
        pagerView = VerticalSpreadPagerView(activity)
        fl_news_container.addView(pagerView)

        iv_close.setOnClickListener { dismiss() }
        // Each navigation button dismisses this dialog first and then opens the next one through
        // the dialog manager, passing the cached values and scene.
        iv_introduction.setOnClickListener {
            dismiss()
            activity?.supportFragmentManager?.let {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showGoldenEggIntroductionDialog(context,
                        it,
                        rule,
                        prizePicture,
                        titlePicture,
                        scene)
            }
        }
        tv_record.setOnClickListener {
            dismiss()
            activity?.supportFragmentManager?.let {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showGoldenEggRecordDialog(context, it, titlePicture, scene)
            }
        }
        tv_point.setOnClickListener {
            dismiss()
            activity?.supportFragmentManager?.let {
                SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showGoldenEggPointDialog(context, it, titlePicture, scene)
            }
        }
        iv_count_10.setOnClickListener {
            // A second click on the same button within 1000 ms is dropped, so one tap cannot start
            // two draws.
            if (ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                return@setOnClickListener
            }
            count = 10
            checkPointsBalance()
        }
        iv_count_1.setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                return@setOnClickListener
            }
            count = 1
            // A free single draw goes through the phone check only, so it needs no points; without
            // a free chance it costs points like the others.
            if (freeAvailable) {
                checkPhoneBound()
            } else {
                checkPointsBalance()
            }
        }
        iv_count_100.setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                return@setOnClickListener
            }
            count = 100
            checkPointsBalance()
        }
        ll_get_point.setOnClickListener {
            SkeletonDI.appCmp().webRouter().openUrl(activity, "https://m.wallet.example/view/wallet/charge_page#/inpour")
        }

    }

    /**
     * Views are touched directly, and POSTING delivers on whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(state: SwitchState) {
        if (state.enabled) {
            iv_count_1.isEnabled = true
            iv_count_10.isEnabled = true
            iv_count_100.isEnabled = true
            mPresenter.loadGoldenEggPages()
            mPresenter.loadAvailablePoints()
            // The open network dialog is cancelled only when its isChecked reports true.
            if (networkDialog != null && networkDialog!!.isChecked) {
                networkDialog?.cancel()
            }
        } else {
            showToast("网络不可用~~")
            iv_count_1.isEnabled = false
            iv_count_10.isEnabled = false
            iv_count_100.isEnabled = false
            freeAvailable = false
            // With no dialog yet, one is created; an existing one is replaced only when isChecked
            // is false, otherwise it is left as it is.
            if (networkDialog == null) {
                showNetworkErrorDialog()
            } else {
                networkDialog?.run {
                    if (!isChecked) {
                        cancel()
                        showNetworkErrorDialog()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.info("egg_debug", "GoldenEGggDialog.onResume()")
        // Reattached on each resume because onStop detaches it.
        slide_view_pager.setActionCallBack(this)
        mPresenter.loadGoldenEggPages()
        mPresenter.loadAvailablePoints()
    }

    /**
     * Stops the news scroll and returns the draw area to the idle egg and hammer, then releases
     * the slide pager.
     */
    override fun onStop() {
        super.onStop()
        if (pagerView != null) {
            pagerView?.stopAutoScroll()
        }
        if (slide_view_pager != null) {
            iv_egg.visibility = View.VISIBLE
            iv_hammer.visibility = View.VISIBLE
            animated_iv.visibility = View.GONE
            slide_view_pager.visibility = View.GONE
            slide_view_pager.viewPager?.currentItem = 0
            slide_view_pager.dataList = null
            slide_view_pager.viewPager?.adapter?.notifyDataSetChanged()
            slide_view_pager?.release()
            slide_view_pager.setActionCallBack(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StatusBarUtils.setStatusBarColor(activity, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.releaseView()
        if (networkDialog != null && networkDialog!!.isChecked) {
            networkDialog?.cancel()
        }
        networkDialog = null
        //取消注册EventBus
        EventBusHelper.unregister(this)
    }

    override fun showRecordData(dataList: List<GoldenEggPrizeEntity>) {

    }

    /**
     * The title image and titlePicture change only when the new URL is non-empty, while rule and
     * prizePicture are always overwritten.
     */
    override fun showPage(data: GoldenEggPageEntity) {
        Logger2.info("egg_debug", "GoldenEggDialog.setInitData")
        //设置上下轮播
        pagerView?.setData(data.lotteryAnnouncementLogList)
        if (data.titlePicture.length > 0) {
            SkeletonDI.appCmp().imageLoader().loadImage(data.titlePicture, iv_title)
            titlePicture = data.titlePicture
        }
        rule = data.rule
        prizePicture = data.prizePicture
    }

    /**
     * Ends a draw by re-enabling the buttons and clearing the animation drawable; because it is
     * cleared, the next playEggAnimation loads the asset again instead of restarting.
     */
    override fun showLotteryList(data: GoldenEggLotteryListEntity) {
        iv_count_1.isEnabled = true
        iv_count_10.isEnabled = true
        iv_count_100.isEnabled = true
        animated_iv.setImageDrawable(null)
        animated_iv.visibility = View.GONE
        if (slide_view_pager != null) {
            slide_view_pager.visibility = View.VISIBLE
        }
        if (slide_view_pager != null) {
            slide_view_pager.dataList = data.lotteryList
        }
    }

    override fun showAvailablePoint(data: UserAvailablePointEntity) {
        tv_available_point.text = "可用积分" + data.available
        availablePoint = data.available
        // Only a value of exactly 0 means no free chance; any other value turns on the free icon
        // and the free path.
        if (data.free == 0) {
            freeAvailable = false
            iv_count_1.setImageResource(R.drawable.golden_egg_count_1)
        } else {
            freeAvailable = true
            iv_count_1.setImageResource(R.drawable.golden_egg_free)
        }
    }

    override fun showEmptyState() {

    }

    /**
     * The error flag is ignored; this behaves the same as going offline in onMessageEvent, except
     * that no toast is shown.
     */
    override fun showNetworkError(error: Boolean) {
        iv_count_1.isEnabled = false
        iv_count_10.isEnabled = false
        iv_count_100.isEnabled = false
        freeAvailable = false
        if (networkDialog == null) {
            showNetworkErrorDialog()
        } else {
            networkDialog?.run {
                if (!isChecked) {
                    cancel()
                    showNetworkErrorDialog()
                }
            }
        }
    }

    override fun showErrorStatus(code: String) {
        // Only "-2" is handled; it restores the idle egg and re-enables the buttons but keeps the
        // animation drawable, so the next draw restarts it. Other codes change nothing here.
        when (code) {
            "-2" -> {//错误码-2时重置控件
                iv_count_1.isEnabled = true
                iv_count_10.isEnabled = true
                iv_count_100.isEnabled = true
                iv_egg.visibility = View.VISIBLE
                iv_hammer.visibility = View.VISIBLE
                animated_iv.visibility = View.GONE
                slide_view_pager.visibility = View.GONE
                slide_view_pager.viewPager?.currentItem = 0
                slide_view_pager.dataList = null
                slide_view_pager.viewPager?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun showToast(msg: String) {
        ToastUtils.showShortToast(context, msg)
    }

    /**
     * Shows or hides the waiting dialog prepared in onViewCreated; it does nothing if that dialog
     * was never created.
     */
    override fun setLoadingStatus(loading: Boolean) {
        if (loading) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun showRefreshError(code: String) {

    }

    override fun resetRefreshState() {

    }

    override fun showPointList(dataList: List<GoldenEggPointEntity>) {

    }

    override fun setRefreshEnabled(enabled: Boolean) {

    }

    override fun finishRefresh() {

    }

    private fun playEggAnimation() {
        // When a drawable is already set, the animation is restarted, the asset is not loaded
        // again and the draw request is sent here.
        if (animated_iv.drawable != null) {
            val sequenceDrawable = animated_iv.drawable as? FrameSequenceDrawable
            sequenceDrawable?.start()
            mPresenter.drawLottery(scene, count)
        } else {
            // On IOException only the stack trace is printed, and drawLottery is not called.
            val inputStream: InputStream
            try {
                inputStream = SkeletonDI.appCmp().applicationContext()
                        .resources.assets.open("renvilin_golden_egg.webp")
                // The draw request depends on the loader calling back with type 0.
                SkeletonDI.appCmp().voiceRoomModule().getImageLoader().loadImageFromStream(animated_iv, inputStream, 1) { type ->
                    when (type) {
                        1 -> {
                        }
                        // On a fresh load, the draw request is sent when the animation loader
                        // reports 0 to this callback. For 1 nothing is requested.
                        0 -> mPresenter.drawLottery(scene, count)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stored in networkDialog so later network events can cancel or replace it; the negative
     * listener opens the system network settings.
     */
    private fun showNetworkErrorDialog() {
        val builder = ConfirmDialogBuilder()
                .setMessage("网络不给力，请检查网络设置")
                .setNegativeText("取消")
                .setPositiveText("前往设置")
        networkDialog = SkeletonDI.appCmp().dialogFactory.createDialog(activity, builder)
                .setNegativeListener { NetworkUtils2.openNetworkSettings(it.context) }
    }

    //抽奖之前需要检测手机是否已经绑定
    private fun checkPhoneBound() {
        // Reads the cached profile JSON from preferences; an empty string is passed as the default
        // when nothing is stored.
        val info = ZoneMineInfo.getInfoFromJson(ZonePreferenceUtils.getPreference(activity,
                "sp_my_info_json_data", ""))
        // The bind prompt appears only when accountManager.isOnline is false and the profile is
        // missing or has no phone; otherwise the draw starts at once.
        if (!SkeletonDI.appCmp().accountManager.isOnline && (info == null || TextUtils.isEmpty(info.phone))) {
            val builder = ConfirmDialogBuilder()
                    .setMessage("抽奖前需要先绑定手机号哦")
                    .setNegativeText("偏不绑定")
                    .setPositiveText("前去绑定")
            SkeletonDI.appCmp().dialogFactory.createDialog(activity, builder)
                    .setNegativeListener {
                        // The negative listener opens the account settings screen; this path never
                        // starts a draw.
                        activity?.startActivity(SkeletonDI.appCmp().accountRouter.buildSettingsIntent(activity))
                    }
        } else {
            resetLotteryViews()
        }
    }

    private fun checkPointsBalance() {
        // Each draw costs 100 points. For example, count 10 needs 1000, so a balance of 950 shows
        // the top-up prompt, while count 1 needs only 100.
        if (!(count * 100 <= availablePoint)) {
            val builder = ConfirmDialogBuilder()
                    .setMessage("你的积分不足，请获取积分")
                    .setNegativeText("取消")
                    .setPositiveText("前往获取")
            SkeletonDI.appCmp().dialogFactory.createDialog(activity, builder)
                    .setNegativeListener {
                        SkeletonDI.appCmp().webRouter().openUrl(activity, "https://m.wallet.example/view/wallet/charge_page#/inpour")
                    }
        } else {
            resetLotteryViews()
        }
    }

    /**
     * Disables all count buttons until showLotteryList or error "-2" re-enables them, swaps the
     * egg for the animation view, empties the pager and then starts the animation.
     */
    private fun resetLotteryViews() {
        iv_count_1.isEnabled = false
        iv_count_10.isEnabled = false
        iv_count_100.isEnabled = false
        if (iv_egg != null) {
            iv_egg.visibility = View.GONE
        }
        if (iv_hammer != null) {
            iv_hammer.visibility = View.GONE
        }
        slide_view_pager.visibility = View.GONE
        slide_view_pager.viewPager?.currentItem = 0
        slide_view_pager.dataList = null
        slide_view_pager.viewPager?.adapter?.notifyDataSetChanged()
        animated_iv.visibility = View.VISIBLE
        playEggAnimation()
    }

    /**
     * Same idle reset as onStop but without releasing the pager; the buttons are not touched
     * because showLotteryList has already re-enabled them.
     */
    override fun onSingleItem() {
        iv_egg.visibility = View.VISIBLE
        iv_hammer.visibility = View.VISIBLE
        animated_iv.visibility = View.GONE
        slide_view_pager.visibility = View.GONE
        slide_view_pager.viewPager?.currentItem = 0
        slide_view_pager.dataList = null
        slide_view_pager.viewPager?.adapter?.notifyDataSetChanged()
    }

    /**
     * Same reset as onSingleItem, run once the pager has finished with all items.
     */
    override fun onAllFinished() {
        iv_egg.visibility = View.VISIBLE
        iv_hammer.visibility = View.VISIBLE
        animated_iv.visibility = View.GONE
        slide_view_pager.visibility = View.GONE
        slide_view_pager.viewPager?.currentItem = 0
        slide_view_pager.dataList = null
        slide_view_pager.viewPager?.adapter?.notifyDataSetChanged()
    }

    companion object {
        const val KEY_SCENE = "scene"

        /**
         * Scene goes through the arguments Bundle rather than a constructor, because the framework
         * restores Fragment arguments when it recreates the fragment.
         */
        fun newInstance(scene: Int): GoldenEggDialog {
            val dialog = GoldenEggDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_SCENE, scene)
            dialog.arguments = bundle
            return dialog
        }
    }
}
