/*
 * Shows a full-screen dialog with intimacy and guard levels between the current user and the
 * account given as "toBid", and lets the user send the next-level gift. initViews asks the
 * presenter to load the data, and the presenter calls back through the MineIntimateView methods.
 * showWatchInfo and showGifts store the result in watchInfo, and every render method reads that
 * field, using defaults for nulls. The dialog switches between the user's own panel and the other
 * side's panel. showMyInfo and showOppositeInfo each reset the visibility of every view they
 * manage, so calling them in any order leaves a consistent screen.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.widget.WatchProgressBar
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.intimate.entity.PrivilegeEntity
import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity

class WatchInfoDialog : BaseDialogFragment(), MineIntimateView {
    /**
     * The adapter starts with an empty list and is filled through setData each time showMyInfo
     * runs.
     */
    private val mAdapter by lazy { PrivilegeItemAdapter(context, arrayListOf<PrivilegeEntity>()) }
    /**
     * Falls back to "0" when the dialog was created without a "toBid" argument.
     */
    private val mBid by lazy { arguments?.getString("toBid") ?: "0" }
    /**
     * The presenter is created on first use, which is the load in initViews, and is attached with
     * this dialog as its view so the load results come back here.
     */
    private val mPresenter by lazy {
        WatchGiftPresenter()
                .apply {
                    this.attachView(getPresenterManager(), this@WatchInfoDialog)
                }
    }

    /**
     * Holds the most recent data from the load or from a gift response; it stays null until the
     * first callback.
     */
    private var watchInfo: WatchInfoEntity? = null
    private var sendGiftCallback: MineGiftCallback? = null

    fun setSendGiftCallback(sendGiftCallback: MineGiftCallback) {
        this.sendGiftCallback = sendGiftCallback
    }

    companion object {
        /**
         * The callback is set directly on the instance, while the recipient id travels in the
         * arguments bundle that mBid reads.
         */
        fun show(fragmentManager: FragmentManager, toBid: String, sendGiftCallback: MineGiftCallback) {
            val dialog = WatchInfoDialog()
            dialog.setSendGiftCallback(sendGiftCallback)
            val bundle = Bundle()
            bundle.putString("toBid", toBid)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "watch_info_dialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run in onCreate, before the dialog is built, for the full-screen theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_watch_info
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to match its parent in both directions, so the layout's own
        // container fills the screen.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // When the underlying dialog is dismissed, the fragment is dismissed as well, so it does
        // not stay attached.
        dialog?.setOnDismissListener {
            dismiss()
        }
    }

    override fun initViews() {
        // A horizontal grid with a span count of 1 lays the privilege items out as a single
        // scrolling row.
        view?.findViewById<RecyclerView?>(R.id.recycle_view)?.layoutManager = GridLayoutManager(attachedContext, 1, GridLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView?>(R.id.recycle_view)?.adapter = mAdapter

        bindClickListeners()

        // Loading starts only once the views exist; the result arrives in showWatchInfo.
        mPresenter.loadWatchInfo(mBid)
    }

    private fun bindClickListeners() {
        view?.findViewById<FrameLayout?>(R.id.fl_container)?.setOnClickListener {
            dismiss()
        }

        // The two switch labels toggle between panels: the one on the user's own panel opens the
        // other side's panel, and the other opens the user's own.
        view?.findViewById<TextView?>(R.id.tv_my_switch)?.setOnClickListener {
            showOppositeInfo()
        }

        view?.findViewById<TextView?>(R.id.tv_opposite_switch)?.setOnClickListener {
            showMyInfo()
        }

        view?.findViewById<TextView?>(R.id.tv_paly_tip)?.setOnClickListener {
            SkeletonDI.appCmp().activityRouter
                    .openH5Page(attachedContext, WebUrls.GUARD_PLAY_URL, false, false, false, true)
        }

        view?.findViewById<ImageView?>(R.id.iv_send_gift)?.setOnClickListener {
            sendGift(watchInfo?.nextGift)
        }

        view?.findViewById<TextView?>(R.id.tv_privilege_tip)?.setOnClickListener {
            SkeletonDI.appCmp().activityRouter
                    .openH5Page(attachedContext, WebUrls.GUARD_PLAY_URL, false, false, false, true)
        }

        // Empty listeners make these panels clickable, so a tap on them is consumed by the panel
        // and not passed to an enclosing view.
        view?.findViewById<RelativeLayout?>(R.id.rl_my_view)?.setOnClickListener { }
        view?.findViewById<RelativeLayout?>(R.id.rl_opposite_view)?.setOnClickListener { }
    }

    override fun showWatchInfo(data: WatchInfoEntity) {
        view?.findViewById<RelativeLayout?>(R.id.rl_loading)?.hide()

        view?.findViewById<LinearLayout?>(R.id.ll_watch_info)?.show()

        watchInfo = data

        // A missing level counts as 0, and a tie shows the user's own panel. For example, own
        // level 2 against other level 3 opens the other side's panel.
        if ((watchInfo?.intimate?.level ?: 0) >= (watchInfo?.oppositeIntimate?.level ?: 0)) {
            showMyInfo()
        } else {
            showOppositeInfo()
        }
    }

    override fun showBid(message: String?) {
        // A null message means no server text came back, so a generic network-error string is
        // shown instead.
        if (message == null) {
            SkeletonDI.appCmp().toastManager().toast(R.string.im_load_network_error_hint)
        } else {
            SkeletonDI.appCmp().toastManager().toast(message)
        }
    }

    override fun setLoading(visible: Boolean) {
        if (visible) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    fun sendGift(giftEntity: GiftEntity?) {
        // With no next gift in the data, the tap does nothing.
        if (giftEntity == null) {
            return
        }
        // When the tip setting is 1, the send waits for a confirmation dialog. It gets room "0",
        // one gift, and the recipient as a JSON list with a single id. Any other setting sends at
        // once.
        if (SkeletonDI.appCmp().giftTipSettings().getShowState() == 1) {
            val confirmDialog = SendGiftConfirmDialog()
            val bundle = Bundle()
            bundle.putString(SendGiftConfirmDialog.roomIdKey, "0")
            bundle.putString(SendGiftConfirmDialog.giftIdKey, giftEntity.giftId.toString())
            bundle.putInt(SendGiftConfirmDialog.giftNumKey, 1)
            bundle.putString(SendGiftConfirmDialog.toBidKey, SkeletonDI.appCmp().jsonConverter().toJson(arrayListOf(mBid)))
            confirmDialog.confirmListener = View.OnClickListener {
                mPresenter.sendGift(giftEntity, mBid)
            }
            confirmDialog.arguments = bundle
            confirmDialog.show(childFragmentManager, "send_gift_confirm")
        } else {
            mPresenter.sendGift(giftEntity, mBid)
        }
    }

    override fun showGifts(mineGiftEntities: MutableList<MineGiftEntity>) {
        // Only the first entry's intimateData replaces watchInfo. The user's own panel is then
        // redrawn, because sending a gift changes that side's score. An empty list changes
        // nothing.
        if (mineGiftEntities.size > 0) {
            showBid(getString(R.string.send_watch_gift_success_tip))

            watchInfo = mineGiftEntities[0].intimateData

            showMyInfo()

            sendGiftCallback?.onGiftsLoaded(mineGiftEntities)
        }
    }

    /**
     * Opens the gift shop only while a context is attached.
     */
    override fun showEmptyView() {
        context?.apply { SkeletonDI.appCmp().giftModule.showGiftShop(this) }
    }

    override fun hideEmptyView() {
        dismiss()
    }

    fun showOppositeInfo() {
        view?.findViewById<RelativeLayout?>(R.id.rl_my_view)?.hide()

        view?.findViewById<RelativeLayout?>(R.id.rl_opposite_view)?.show()

        // Both portraits are loaded with the same size argument. The user's own portrait comes
        // from the account manager, not from watchInfo.
        SkeletonDI.appCmp().imageManager().displayUrlWithOptions(watchInfo?.user?.getPortraitUrl(4), view?.findViewById<ImageView>(R.id.iv_opposite_head),
                DisplayOptions2.whiteBorderDefaultOptions())
        SkeletonDI.appCmp().imageManager().displayUrlWithOptions(SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(4), view?.findViewById<ImageView>(R.id.iv_my_head),
                DisplayOptions2.whiteBorderDefaultOptions())

        showScore(watchInfo?.oppositeIntimate?.score ?: 0)

        view?.findViewById<ImageView?>(R.id.iv_opposite_level)?.apply {
            ViewUtils.setImageRes(this, rankRes(watchInfo?.oppositeIntimate?.level ?: 0))
        }

        view?.findViewById<TextView?>(R.id.tv_opposite_start_time)?.text = getString(R.string.watch_info_opposite_start_time, watchInfo?.oppositeIntimate?.createTimeFormat)

        // A missing time difference is shown as 0.
        view?.findViewById<TextView?>(R.id.tv_opposite_time)?.text = getString(R.string.watch_info_opposite_time, watchInfo?.oppositeIntimate?.createTimeDiff ?: 0)
    }

    fun showMyInfo() {
        view?.findViewById<RelativeLayout?>(R.id.rl_opposite_view)?.hide()

        view?.findViewById<RelativeLayout?>(R.id.rl_my_view)?.show()

        // The switch to the other side's panel is hidden when that side has level 0 or no data.
        view?.findViewById<TextView>(R.id.tv_my_switch)?.visibility =
                if ((watchInfo?.oppositeIntimate?.level ?: 0) == 0) View.GONE else View.VISIBLE

        val currentLevel = watchInfo?.intimate?.level ?: 0
        // Level 4 is the top level, so it gets the full-level layout with no progress bar or next
        // rank.
        if (currentLevel == 4) {// 终极守护
            showFullLevel()
        } else {
            // A missing next level defaults to 1, which is the case for a user who has no level
            // yet.
            showLevelInfo(currentLevel, watchInfo?.nextLevel ?: 1)
            if (currentLevel > 0) {
                view?.findViewById<ImageView?>(R.id.iv_rank)?.apply {
                    ViewUtils.setImageRes(this, rankRes(currentLevel))
                }
            }

            view?.findViewById<ImageView?>(R.id.iv_next_rank)?.apply {
                ViewUtils.setImageRes(this, rankRes(watchInfo?.nextLevel ?: 1))
            }

            val distance = watchInfo?.nextLevelScore?.toInt() ?: 0
            val current = watchInfo?.intimate?.scoreFormat?.toInt() ?: 0
            // The bar runs from 0 to the score needed for the next level. For example, a score of
            // 300 with 200 still needed gives a maximum of 500, and progress 300 fills 60%.
            val max = current + distance
            view?.findViewById<WatchProgressBar?>(R.id.watch_progressbar)?.setmMaxValue(max)
            view?.findViewById<WatchProgressBar?>(R.id.watch_progressbar)?.progress = (watchInfo?.intimate?.scoreFormat
                    ?: 0).toFloat()

            // The label is built from two literal texts, followed by the next level and the
            // remaining score.
            requireView().findViewById<TextView>(R.id.tv_score).text = "${"距离守护"}${watchInfo?.nextLevel
                    ?: 1}${"还差"}${watchInfo?.nextLevelScore?.toInt()}"
        }

        // The digit score is drawn in both branches, so it also shows at full level.
        showScore(watchInfo?.intimate?.scoreFormat?.toInt() ?: 0)

        mAdapter.setData(watchInfo?.nextPrivilegeList)

        bindGift(watchInfo?.nextGift)
    }

    /**
     * This hides every view that showLevelInfo shows. Both methods must keep setting the same
     * views, because the panel can move from one state to the other after a gift.
     */
    private fun showFullLevel() {
        view?.findViewById<WatchProgressBar?>(R.id.watch_progressbar)?.hide()

        view?.findViewById<TextView?>(R.id.tv_score)?.hide()

        view?.findViewById<ImageView?>(R.id.iv_rank)?.hide()

        view?.findViewById<ImageView?>(R.id.iv_next_rank)?.hide()

        view?.findViewById<ImageView?>(R.id.iv_full_rank)?.show()

        view?.findViewById<TextView?>(R.id.tv_privilege_tip)?.let {
            it.text = getString(R.string.watch_full_level_privilege_tip)
        }
    }

    private fun showLevelInfo(currentLevel: Int, nextLevel: Int) {
        view?.findViewById<WatchProgressBar?>(R.id.watch_progressbar)?.show()

        view?.findViewById<TextView?>(R.id.tv_score)?.show()

        view?.findViewById<ImageView?>(R.id.iv_next_rank)?.show()

        view?.findViewById<ImageView?>(R.id.iv_full_rank)?.hide()

        // At level 0 there is no rank icon, so a text placeholder replaces it.
        view?.findViewById<ImageView?>(R.id.iv_rank)?.visibility = if (currentLevel == 0) View.GONE else View.VISIBLE

        view?.findViewById<TextView?>(R.id.tv_rank_0)?.visibility = if (currentLevel == 0) View.VISIBLE else View.GONE

        view?.findViewById<TextView?>(R.id.tv_privilege_tip)?.let {
            // Levels up to 3 get a tip that names the next level; a higher next level gets the
            // final tip.
            it.text = if (nextLevel <= 3) getString(R.string.watch_net_level_privilege_tip, nextLevel) else getString(R.string.watch_net_level_full_tip)
        }
    }

    /**
     * A null gift clears the name and price text, because both are set to null.
     */
    private fun bindGift(giftEntity: GiftEntity?) {
        SkeletonDI.appCmp().imageManager().displayFromUrl(giftEntity?.giftIcons?.pngB, view?.findViewById<ImageView?>(R.id.iv_gift))

        view?.findViewById<TextView?>(R.id.tv_gift_name)?.text = giftEntity?.giftName

        view?.findViewById<TextView?>(R.id.tv_gift_money)?.text = giftEntity?.price?.toString()
    }

    private fun showScore(score: Int) {
        // Old digit views are cleared first, so repeated calls do not stack numbers.
        view?.findViewById<LinearLayout?>(R.id.ll_score)?.removeAllViews()

        if (score == 0) {
            addScoreDigit(0)
        } else {
            var copy = score

            val list = ArrayList<Int>()

            // Digits are collected from least significant to most and then added in reverse. For
            // example, 305 gives [5, 0, 3] and is drawn as 3, 0, 5. A negative score adds no
            // digits.
            while (copy > 0) {
                list.add(copy % 10)
                copy /= 10
            }
            for (i in list.size - 1 downTo 0) {
                addScoreDigit(list[i])
            }
        }
    }

    /**
     * Each digit is a new ImageView, centred vertically in the score row.
     */
    private fun addScoreDigit(digit: Int) {
        val imageView = ImageView(context)
        imageView.setImageResource(scoreDigitRes(digit))
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = lp
        view?.findViewById<LinearLayout?>(R.id.ll_score)?.addView(imageView)
    }

    /**
     * Callers only pass 0–9; any other value shows the 0 image.
     */
    private fun scoreDigitRes(digit: Int): Int {
        return when (digit) {
            0 -> R.drawable.dialog_watch_score_num_0
            1 -> R.drawable.dialog_watch_score_num_1
            2 -> R.drawable.dialog_watch_score_num_2
            3 -> R.drawable.dialog_watch_score_num_3
            4 -> R.drawable.dialog_watch_score_num_4
            5 -> R.drawable.dialog_watch_score_num_5
            6 -> R.drawable.dialog_watch_score_num_6
            7 -> R.drawable.dialog_watch_score_num_7
            8 -> R.drawable.dialog_watch_score_num_8
            9 -> R.drawable.dialog_watch_score_num_9
            else -> R.drawable.dialog_watch_score_num_0
        }
    }

    /**
     * Levels 1–3 get their own image, and every other value, including 0, gets the level-4 image.
     */
    private fun rankRes(digit: Int): Int {
        return when (digit) {
            1 -> R.drawable.dialog_watch_rank_1
            2 -> R.drawable.dialog_watch_rank_2
            3 -> R.drawable.dialog_watch_rank_3
            4 -> R.drawable.dialog_watch_rank_4
            else -> R.drawable.dialog_watch_rank_4
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
