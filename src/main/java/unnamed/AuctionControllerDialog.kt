/*
 * Shows a full-height side panel of auction controls whose buttons follow the current stage held
 * by AuctionManager. newInstance records a top margin that initViews applies to the button column.
 * initViews then reads the stage once and wires the buttons, and later stage changes arrive as
 * EventBus events while the fragment is registered between onCreate and onDestroy. Each action
 * button opens a reusable confirm dialog whose confirm handler checks the network, forwards the
 * action to the listener given through setListener, then dismisses. That listener is the only
 * channel back to the host, and onDismiss and onDestroy both clear it.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStageChangeEvent
import com.privetix.skeleton.manager.NetworkManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stages 1 to 7 drive which controller buttons show. The listener is set through setListener
 * and cleared again on every dismiss.
 */
class AuctionControllerDialog : BaseDialogFragment(), StarPresaleBaseView, AuctionView {

    /**
     * Read once by initViews; null keeps the margin from the layout file. In the shown code it is
     * set only by newInstance.
     */
    var topMargin: Int? = null
    private var listener: OfferPriceSettingView? = null
    companion object {
        /**
         * Records the margin on the new instance before it is shown; for example, newInstance(120)
         * later sets the container's top margin to 120 pixels.
         */
        fun newInstance(topMargin: Int): AuctionControllerDialog {
            return AuctionControllerDialog().also {
                it.topMargin = topMargin
            }
        }
    }

    /**
     * The event's own fields are ignored; the stage is re-read from AuctionManager. Delivery
     * is on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionStageChangeEvent) {
        // setAuctionState uses null-safe view lookups, so an event that arrives while no view
        // exists changes nothing.
        setAuctionState(AuctionManager.instance.currentStage)
    }

    /** Shows only the controller buttons that apply to the given auction stage. */
    override fun setAuctionState(stage: Int) {
        // Stages outside 1..7 match no branch and leave every button as it was. Stages 2 and 3
        // show the same buttons, as do 5, 6 and 7, and the settings button is never changed here.
        when (stage) {
            1 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.GONE
            }
            2 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.VISIBLE
            }
            3 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.VISIBLE
            }
            4 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.VISIBLE
            }
            5, 6 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.GONE
            }
            7 -> {
                view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerPublish)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.auctionControllerFinish)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.auctionControllerAbort)?.visibility = View.GONE
            }
        }
    }

    private val mPresenter by lazy {
        RoomInfoPresenter().also {
            it.attachView(presenter, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.transparentDialog)
        // Paired with unregister in onDestroy. Registration happens before the view exists, so
        // events can arrive with no view, and the null-safe lookups absorb that.
        EventBusHelper.register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.voice_dialog_auction_progress
    }

    private fun applyTopMargin(topMargin: Int?) {
        if (topMargin != null) {
            // The cast assumes the container's parent is a ConstraintLayout and throws
            // ClassCastException otherwise; requireView throws if this runs before the view is
            // created.
            val params = (requireView().findViewById<LinearLayout>(R.id.ll_controller_container).layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = topMargin
            }

            // Assigning the params back, rather than only changing them, makes the view lay itself
            // out again with the new margin.
            requireView().findViewById<LinearLayout>(R.id.ll_controller_container).layoutParams = params
        }
    }

    override fun initViews() {

        applyTopMargin(topMargin)

        // Tapping the backdrop layout closes the panel.
        view?.findViewById<ConstraintLayout>(R.id.auctionControllerLayout)?.setOnClickListener {
            dismiss()
        }

        // Sets the initial buttons; after this only stage events update them.
        setAuctionState(AuctionManager.instance.currentStage)


        view?.findViewById<TextView>(R.id.auctionControllerCountDown)?.setOnClickListener {
            // Each handler reads the stage again at tap time, so a tap acts only if the stage
            // still allows it. In stage 3 the countdown button is visible, but a tap does nothing.
            if (AuctionManager.instance.currentStage == 2) {
                showCountDownDialog()
            }
        }

        view?.findViewById<TextView>(R.id.auctionControllerPublish)?.setOnClickListener {
            if (AuctionManager.instance.currentStage == 4) {
                showPublishDialog()
            }
        }

        view?.findViewById<TextView>(R.id.auctionControllerFinish)?.setOnClickListener {
            if (AuctionManager.instance.currentStage == 5 || AuctionManager.instance.currentStage == 6) {
                showFinishDialog()
            }
        }

        view?.findViewById<TextView>(R.id.auctionControllerAbort)?.setOnClickListener {
            // Abort has no stage check, so it opens its confirm dialog in any stage where it is
            // visible.
            showAbortDialog()
        }

        view?.findViewById<TextView>(R.id.auctionControllerSetting)?.setOnClickListener {
            // The listener call comes before dismiss because dismissing leads to onDismiss, which
            // clears the listener.
            listener?.showPriceSettingDialog()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, the window is stretched to full width and screen height and
        // given the right-to-left slide animation.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.getScreenHeight(context)
        dialog?.window?.setWindowAnimations(R.style.AnimFromRightToLeft)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Clearing here too covers a destroy that happens without a dismiss.
        listener = null
    }

    /**
     * Built on the first abort prompt and reused for every later one.
     */
    private val abortBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage("将直接中止本次拍卖，不扣除任何竞拍出价金额，同时将拍卖者抱下麦位，是否确定？")
                .setNegativeButton("取消")
                .setPositiveButton("确定")
    }
    private fun showAbortDialog() {
        SkeletonDI.appCmp().dialogHelper.showDialog(context, abortBuilder)
                .setConfirmListener {
                    // The network is checked when confirm is tapped. If it is down, a toast shows
                    // and the panel stays open with its listener, so the user can try again.
                    if (!NetworkManager.getInstance().isNetworkAvailable) {
                        SkeletonDI.appCmp().toastManager.showToast("网络异常，请重试")
                    } else {
                        // Forwarded before dismiss for the same reason as the settings button.
                        listener?.onAbortAuction()
                        dismiss()
                    }
                }
    }

    private val countDownBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage("确定本次拍卖进入倒计时吗？")
                .setNegativeButton("取消")
                .setPositiveButton("确定")
    }
    private fun showCountDownDialog() {
        SkeletonDI.appCmp().dialogHelper.showDialog(context, countDownBuilder)
                .setConfirmListener {
                    // Same confirm flow as abort: with no network only the toast shows, otherwise
                    // onStartAuction runs and the panel closes.
                    if (!NetworkManager.getInstance().isNetworkAvailable) {
                        SkeletonDI.appCmp().toastManager.showToast("网络异常，请重试")
                    } else {
                        listener?.onStartAuction()
                        dismiss()
                    }
                }
    }

    private val publishBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage("确定公布竞拍结果吗？")
                .setNegativeButton("取消")
                .setPositiveButton("确定")
    }
    /**
     * Reached only through the publish button while the stage is 4.
     */
    private fun showPublishDialog() {
        SkeletonDI.appCmp().dialogHelper.showDialog(context, publishBuilder)
                .setConfirmListener {
                    if (!NetworkManager.getInstance().isNetworkAvailable) {
                        SkeletonDI.appCmp().toastManager.showToast("网络异常，请重试")
                    } else {
                        listener?.onPublishAuction()
                        dismiss()
                    }
                }
    }

    private val finishBuilder by lazy {
        ConfirmDialogBuilder()
                .setMessage("确定公布竞拍结果吗？")
                .setNegativeButton("取消")
                .setPositiveButton("确定")
    }
    /**
     * Reached only in stages 5 and 6; in stage 7 the finish button shows, but its tap handler
     * skips this call.
     */
    private fun showFinishDialog() {
        SkeletonDI.appCmp().dialogHelper.showDialog(context, finishBuilder)
                .setConfirmListener {
                    if (!NetworkManager.getInstance().isNetworkAvailable) {
                        SkeletonDI.appCmp().toastManager.showToast("网络异常，请重试")
                    } else {
                        listener?.onFinishAuction()
                        dismiss()
                    }
                }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        // Dropping the listener here means each showing needs a fresh setListener call to get
        // callbacks.
        refreshAuction()
    }

    /**
     * Returns this so the call can be chained after newInstance, for example
     * newInstance(m).setListener(host).
     */
    override fun setListener(listener: OfferPriceSettingView): AuctionControllerDialog {
        this.listener = listener
        return this
    }

    /**
     * Only clears the listener; nothing is reloaded here.
     */
    override fun refreshAuction() {
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
