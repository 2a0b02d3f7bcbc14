/*
 * Renders a voice room that can switch between a common seat layout and a three-seat auction
 * layout, and the room base info's voiceRoom.openAuction value decides which one is live. When
 * openAuction == 1, seat drawing, speaking animation, seat layout and the bottom left buttons take
 * the auction path here. Otherwise they fall through to BaseCommonVoiceRoomFragment. Auction data
 * lives in the AuctionManager singleton. An AuctionPresenter reports back through the
 * AuctionRoomView2 and OfferPriceSettingView callbacks. EventBus handlers move AuctionManager
 * through its stages and redraw the AuctionLayout and QuickAuctionButton. Views are bound in
 * onViewCreated and initPresenter, and the EventBus subscription lasts from onViewCreated until
 * onDestroy.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.auction.view.AuctionListEntranceView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionCheckEntity
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionRoomInfoEntity
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomPluginEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionAbortEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionBeginEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionBidEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionClearJoinListEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionConfigChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionEndCountDownEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionFinishEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionMessageEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionOfferPriceEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionPriceTimesEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionPublishEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStageChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStartCountDownEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionResetEvent
import com.privetix.hunter.voicerecptionhall.view.widget.AuctionLayout
import com.privetix.hunter.voicerecptionhall.view.widget.FaceSeatView
import com.privetix.hunter.voicerecptionhall.view.widget.QuickAuctionButton
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.PluginType
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomGiftWrapEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import com.hh.app.room.seat.SeatView
import com.hh.core.entity.info.MessageInfo
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo
import com.hh.core.entity.info.RoomInfo
import com.hh.core.entity.info.SeatInfo
import com.hh.core.entity.message.AuctionMessageEntity
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap
import com.hh.core.entity.message.parse.MessageParse
import im.coco.room.sdk.message.CocoMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment passes itself as the listener to AuctionGoodsDetailsDialog and
 * AuctionControllerDialog. The auction presenter drives it through the view interfaces, and the
 * base presenter drives it through the inherited seat and room callbacks.
 */
class CommonVoiceRoomFragment : BaseCommonVoiceRoomFragment(), AuctionGoodsDetailsDialog.AuctionGoodsDetailsListener, AuctionRoomView2, OfferPriceSettingView {
    /**
     * 充值提示弹层
     */
    private val chargeBuilder: ConfirmDialogBuilder by lazy {
        // The builder is made on first use and reused for every -7 bid result. Each recharge
        // prompt therefore shows the same builder instance.
        ConfirmDialogBuilder()
    }

    /**
     * 申请上麦提示弹层
     */
    private val auctionApplyBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
    }

    /**
     * The first access attaches this fragment to the shared presenter manager, so whichever call
     * reaches auctionPresenter first also performs the attach. The object is separate from the
     * inherited `presenter`, which handles seats and room operations.
     */
    private val auctionPresenter: AuctionPresenter by lazy {
        val presenter = AuctionPresenter()
        presenter.attachView(getPresenterManager(), this)
        presenter
    }

    /**
     * 公共布局要隐藏的view列表
     */
    private val commonViews: List<ViewGroup?> by lazy {
        // Kotlin's lazy caches its first result. This list must therefore first be read after the
        // fragment's view exists; otherwise every entry stays null for the fragment's lifetime.
        // setAuctionOpenState fades these views out when the auction layout is shown.
        listOf<ViewGroup?>(
            view?.findViewById<RelativeLayout>(R.id.voice_room_notice_rl),
            view?.findViewById<LinearLayout>(R.id.ll_host_common),
            view?.findViewById<FrameLayout>(R.id.fl_host_avatar),
            view?.findViewById<FrameLayout>(R.id.fl_seat_boss),
            view?.findViewById<FrameLayout>(R.id.fl_boss),
            view?.findViewById<LinearLayout>(R.id.ll_seat_1),
            view?.findViewById<LinearLayout>(R.id.ll_seat_2)
        )
    }

    /**
     * 拍卖布局要显示的布局view列表
     */
    private val auctionViews: List<FrameLayout?> by lazy {
        // The lazy list has the same caching rule as commonViews. These two views are the ones
        // that setAuctionOpenState shows in place of commonViews when seatCount is 1.
        listOf<FrameLayout?>(
            view?.findViewById<AuctionLayout>(R.id.fl_auction_layout),
            view?.findViewById<AuctionListEntranceView>(R.id.auctionEntrance)
        )
    }

    /**
     * getTagName returns this value to the base fragment.
     */
    private val tagName = "CommonVoiceRoomFragment"
    /**
     * The list holds the three SeatViews for auction seat positions 2, 3 and 4, so position p uses
     * index p - 2. bindSeatViewsList fills it, and onSpeakingListUpdate skips its auction path
     * while the list is still empty.
     */
    val customSeatViews = ArrayList<SeatView>()
    /**
     * seatInfoLayouts, seatPosViews, seatNameViews and faceSeatViews run parallel to
     * customSeatViews: index i holds the views for seat position i + 2. Example: position 4 uses
     * index 2 in all five lists.
     */
    private val seatInfoLayouts = ArrayList<LinearLayout>()
    private val seatPosViews = ArrayList<TextView>()
    private val seatNameViews = ArrayList<TextView>()
    private val faceSeatViews = ArrayList<FaceSeatView>()

    /**
     * The auction room info arrived. Both auction widgets redraw, the base presenter refreshes,
     * and the guide is posted to show 500 ms later.
     */
    override fun showRoomInfo(roomInfo: AuctionRoomInfoEntity?) {
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
        view?.findViewById<AuctionListEntranceView>(R.id.auctionEntrance)?.refresh()
        presenter.refresh()
        showAuctionGuideDialog()
    }

    /**
     * The base class handles the count change first, then the auction panel redraws.
     */
    override fun onCountChanged(change: Int) {
        super.onCountChanged(change)
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
    }

    /**
     * The panel redraws on a new goods detail; the detail object is not read here.
     */
    override fun showGoodDetail(detail: AuctionGoodDetail?) {
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
    }

    /**
     * The panel redraws when the joined-auction list arrives; the list argument is not read here.
     */
    override fun showJoinedAuctions(list: MutableList<JoinAuctionEntity>) {
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
    }

    companion object Factory {
        const val TIMEOUT_MS: Long = 10000L
        /**
         * The fragment always gets an empty Bundle, so `arguments` is non-null from the start.
         */
        fun newInstance(): CommonVoiceRoomFragment {
            val fragment = CommonVoiceRoomFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A new builder is made on each call. The left button declines and the right button continues.
     * The -4 bid result attaches the re-offer to the right button.
     */
    private fun buildOfferWarningDialog(
        message: String
    ): ConfirmDialogBuilder {
        val dialog = ConfirmDialogBuilder()
            .setContent(message).setLeftText("暂不出价").setRightText("继续出价")
        return dialog
    }

    /**
     * This is the success path of an offer. The loading dialog opened before sendAuctionOffer is
     * closed and a toast is shown. Then a gift-style chat message is broadcast to the room,
     * describing the caller as the sender of the auction gift.
     */
    override fun showStatus(status: Int) {
        SkeletonDI.appCmp().dialogManager().dismissLoading()
        SkeletonDI.appCmp().toastManager().show("出价成功")
        // Both account arguments are the caller's own accountBid. The message type value is passed
        // through as given.
        val msg = MessageParse.createMessage(
            CocoMessage.Typed.CHAT,
            10000004,
            SkeletonDI.appCmp().accountManager.accountBid,
            SkeletonDI.appCmp().accountManager.accountBid
        )
        // If AuctionManager has no gift, the gift name and icon fall back to empty strings.
        val giftEntity = AuctionManager.instance.gift
        val structGift = RoomGiftWrapEntity().apply {
            sendNickname = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.nickname ?: ""
            getNickName = giftEntity?.giftName ?: ""
            senderBid = SkeletonDI.appCmp().accountManager.accountBid
            // The status code becomes the gift count. Example: showStatus(3) sends giftNum 3.
            giftNum = status
            levelIcon = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.levelIcon ?: ""
            pngB = giftEntity?.giftIcons?.pngB ?: ""
            vip = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.isVip ?: 0
            // The nobility level comes from the room base info, not from the caller's member
            // entity. It falls back to 0 when any link in the chain is null.
            nobilityLevel = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.nobility?.nobilityLevel
                ?: 0
            showCarnivalIcon =
                VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()?.roomMemberEntity?.isShowCarnivalIcon ?: 0
            auctionGift = 1
        }
        // The entity is serialized to JSON as the message payload before the send. No callback is
        // passed to sendMessage2.
        msg.messageData = SkeletonDI.appCmp().jsonParser().toJson(structGift)
        CoreProxy.getService(MessagePlugin::class.java).sendMessage2(MessageInfo(CoreProxy.getAccountManager().userInfo, msg), null)
    }

    /**
     * The bid failure codes are routed here. Codes -2, -3 and -9 and any unlisted code only show
     * errorMsg. Codes -5 and -6 apply the check data to AuctionManager and then toast. Code -7
     * prompts for recharge. Code -4 offers a retry with AuctionManager's stored values, and -8
     * opens a price confirmation built from the check data.
     */
    override fun showBidResult(status: Int, errorMsg: String, data: String) {
        // The loading dialog is dismissed first for every code, because each offer path opens it
        // before calling sendAuctionOffer.
        SkeletonDI.appCmp().dialogManager().dismissLoading()
        when (status) {
            -3 -> {
                SkeletonDI.appCmp().toastManager().show(errorMsg)
            }

            -4 -> {
                // The check result is applied to AuctionManager (applyAuctionCheck) before the warning
                // dialog is shown.
                val checkEntity = SkeletonDI.appCmp().jsonParser().fromJson(data, AuctionCheckEntity::class.java)
                AuctionManager.instance.applyAuctionCheck(checkEntity)
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(activity, buildOfferWarningDialog(errorMsg))
                    .setRightClickListener { SkeletonDI.appCmp().dialogManager().showLoading(activity, "出价中...")
                        // These values are read when the right button is clicked, not when the
                        // dialog opens. They therefore include the check applied just above and
                        // any AuctionManager change made while the dialog was shown.
                        val id=AuctionManager.instance.getAuctionId()
                        val giftId=AuctionManager.instance.gift?.giftId ?: 0
                        val topGiftCount = AuctionManager.instance.topGiftCount
                        val minGiftCount = AuctionManager.instance.minGiftCount
                        val giftTimes = AuctionManager.instance.giftTimes
                        val totalPrice = AuctionManager.instance.topGiftTotalPrice
                        // The retry offer uses topGiftTotalPrice as the price argument and null as
                        // the first argument. The -8 path passes 1 or 2 in that first position.
                        auctionPresenter.sendAuctionOffer(
                            null,
                            id,
                            giftId.toString(),
                            topGiftCount,
                            minGiftCount,
                            giftTimes,
                            totalPrice
                        )
                    }
            }

            -5, -6 -> {
                // The check data is stored in AuctionManager, so later offers and the quick button
                // read the updated limits. Only then is the server message shown.
                val checkEntity = SkeletonDI.appCmp().jsonParser().fromJson(data, AuctionCheckEntity::class.java)
                AuctionManager.instance.applyAuctionCheck(checkEntity)
                SkeletonDI.appCmp().toastManager().show(errorMsg)
            }

            -7 -> {
                // The shared chargeBuilder is reused. A right click opens coin recharge with the
                // fragment's context.
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(activity, chargeBuilder).setRightClickListener {
                    SkeletonDI.appCmp().orderMod().openCoinRecharge(mContext)
                }

            }

            -8 -> {
                // The check entity is applied before the values below are read, so they reflect
                // the server's latest check.
                val checkEntity = SkeletonDI.appCmp().jsonParser().fromJson(data, AuctionCheckEntity::class.java)
                AuctionManager.instance.applyAuctionCheck(checkEntity)
                val auctionId = AuctionManager.instance.getAuctionId()
                val giftBean = AuctionManager.instance.gift
                val giftId = giftBean?.giftId ?: 0
                val topGiftCount = AuctionManager.instance.topGiftCount
                val minGiftCount = AuctionManager.instance.minGiftCount
                val giftTimes = AuctionManager.instance.giftTimes
                // The count proposed in the dialog depends on whether anyone has joined yet.
                // Example: with an empty join list and auction.giftNum 5, count is 5, and with no
                // auction it is 1. With a non-empty list and maxGiftCount 12, count is 12.
                val count = if (AuctionManager.instance.joinAuctionList.isEmpty()) {
                    val auctionEntity = AuctionManager.instance.auction
                    auctionEntity?.giftNum ?: 1
                } else {
                    AuctionManager.instance.maxGiftCount
                }
                // A missing price becomes -1 and a missing coin type becomes 1. The same price is
                // shown in the dialog and sent as the offer's last argument.
                val price = checkEntity.price ?: -1
                val coinType = checkEntity.coinType ?: 1
                OfferPriceConfirmDialog.createAndShow(
                    giftBean,
                    coinType,
                    minGiftCount, giftTimes, count,
                    price,
                    childFragmentManager,
                    object : ConfirmStateListener {
                        // Each callback shows the loading dialog and sends exactly one offer. The
                        // checked state only changes the first argument: 2 when checked, 1 when
                        // not. Every other argument is the value captured when the dialog was
                        // built.
                        override fun onConfirmStateChanged(isChecked: Boolean) {
                            SkeletonDI.appCmp().dialogManager().showLoading(activity, "出价中...")
                            if (isChecked) {
                                auctionPresenter.sendAuctionOffer(
                                    2,
                                    auctionId,
                                    giftId.toString(),
                                    topGiftCount, minGiftCount, giftTimes, price
                                )

                            } else {
                                auctionPresenter.sendAuctionOffer(
                                    1,
                                    auctionId,
                                    giftId.toString(),
                                    topGiftCount, minGiftCount, giftTimes, price
                                )
                            }
                        }
                    })
            }

            -9 -> {
                SkeletonDI.appCmp().toastManager().show(errorMsg)
            }

            -2 -> {
                SkeletonDI.appCmp().toastManager().show(errorMsg)
            }

            else -> {
                SkeletonDI.appCmp().toastManager().show(errorMsg)
            }
        }
    }

    /**
     * Each of these four overrides forwards the request unchanged to the matching auctionPresenter
     * call.
     */
    override fun onStartAuction() {
        auctionPresenter.startAuction()
    }

    override fun onPublishAuction() {
        auctionPresenter.publishAuction()
    }

    override fun onFinishAuction() {
        auctionPresenter.finishAuction()
    }

    override fun onAbortAuction() {
        auctionPresenter.abortAuction()
    }

    /**
     * The rules dialog gets the current minimum gift count and a flag that is true only when
     * auctionGroup equals 1.
     */
    override fun showPriceSettingDialog() {
        AuctionRulesDialog
            .show(
                AuctionManager.instance.minGiftCount,
                AuctionManager.instance.auctionGroup == 1,
                childFragmentManager
            )
    }

    /** Hosts and admins get the auction controller (AuctionPresenter.refreshAuctionUi). */
    override fun showLoading() {
        showAuctionController()
    }

    /** Everyone else has no auction controller. */
    override fun showEmpty() {
        hideAuctionController()
    }

    /** The auction was aborted: its countdown stops. */
    override fun setCountdown(seconds: Int) {
        // The seconds value is handed to stopAuctionCountDown, which does not read it; the
        // AuctionLayout countdown is stopped either way.
        stopAuctionCountDown(seconds)
    }

    /** The auction room info could not be loaded: the user may load it again. */
    override fun showRetry() {
        // The right button reloads the auction room info through auctionPresenter. On success that
        // load leads back into showRoomInfo.
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(activity, ConfirmDialogBuilder().setContent("连接房间失败")
            .setLeftText(getString(R.string.cancel)).setRightText("重试"))
            .setRightClickListener { auctionPresenter.loadAuctionRoomInfo() }
    }

    /**
     * The text is only used when loading is shown; hiding ignores it.
     */
    override fun setLoading(loading: Boolean, text: String) {
        if (loading) {
            SkeletonDI.appCmp().dialogManager().showLoading(activity, text)
        } else {
            SkeletonDI.appCmp().dialogManager().dismissLoading()
        }
    }

    /**
     * VISIBLE and GONE toggle the controller button. GONE also removes its space from the layout.
     */
    fun showAuctionController() {
        view?.findViewById<ImageView>(R.id.tv_auction_controller)?.visibility = View.VISIBLE
    }

    fun hideAuctionController() {
        view?.findViewById<ImageView>(R.id.tv_auction_controller)?.visibility = View.GONE
    }

    /**
     * Every lookup uses view?, so calling this before the view exists silently binds nothing.
     * onViewCreated calls it after the presenter attach.
     */
    private fun bindClickListeners() {
        // The rules text falls back to an empty string when AuctionManager has none.
        view?.findViewById<TextView>(R.id.iv_auction_question)?.setOnClickListener {
            AuctionQuestionDialog.show(
                childFragmentManager,
                AuctionManager.instance.auctionRule ?: ""
            )
        }
        // The goods details dialog only opens while an auction id exists. The fragment becomes its
        // listener, and the child fragment manager ties the dialog to this fragment.
        view?.findViewById<ConstraintLayout>(R.id.constraint_auction_layout)
            ?.setOnClickListener {
                val auctionId = AuctionManager.instance.getAuctionId()
                if (!TextUtils.isEmpty(auctionId)) {
                    val dialog = AuctionGoodsDetailsDialog.newInstance(auctionId)
                    dialog.setListener(this)
                    dialog.show(childFragmentManager, "AuctionGoodsDetailsDialog")
                }
            }
        view?.findViewById<ConstraintLayout>(R.id.ll_identity_avatar)?.setOnClickListener {
            val auctionId = AuctionManager.instance.getAuctionId()
            if (!TextUtils.isEmpty(auctionId)) {
                val dialog = AuctionGoodsDetailsDialog.newInstance(auctionId)
                dialog.setListener(this)
                dialog.show(childFragmentManager, "AuctionGoodsDetailsDialog")
            }
        }

        // The button asks for seat index 1 of the base presenter's seats. The request goes through
        // only when that seat's status is 1; any other status shows the locked toast and returns.
        view?.findViewById<LinearLayout>(R.id.ll_apply_auction)?.setOnClickListener {
            if (presenter.seats.get(1).seatStatus!=1){
                SkeletonDI.appCmp().toastManager().show("该位置已锁定")
                return@setOnClickListener
            }
            presenter.applyAuctionSeat()
        }

        // A View holds one OnClickListener, so this assignment is the one that stays on
        // ll_identity_avatar. It does the same work as the assignment above.
        view?.findViewById<ConstraintLayout>(R.id.ll_identity_avatar)?.setOnClickListener {
            val auctionId=AuctionManager.instance.getAuctionId()
            if (!TextUtils.isEmpty(auctionId)) {
                val dialog = AuctionGoodsDetailsDialog.newInstance(auctionId)
                dialog.setListener(this)
                dialog.show(childFragmentManager, "AuctionGoodsDetailsDialog")
            }
        }

        // The controller dialog is placed under the tapped button. Its top margin is the button's
        // y in the window minus the status bar height. Example: y 300 px with a 60 px status bar
        // gives marginTop 240.
        view?.findViewById<ImageView>(R.id.tv_auction_controller)?.setOnClickListener {
                val location = IntArray(2)
                it.getLocationInWindow(location)
                val marginTop = location[1] - StatusBarUtils.getStatusBarHeight(it.context)
                AuctionControllerDialog.newInstance(marginTop)
                    .setListener(this)
                    .show(
                        activity?.supportFragmentManager,
                        "auctionControllerDialog"
                    )
        }

        // Nothing opens when the fragment is no longer attached to an activity, because the
        // fragment manager is then null.
        view?.findViewById<ImageView>(R.id.iv_auction_settings)?.setOnClickListener {
                activity?.supportFragmentManager?.let {
                    OfferPriceSettingDialog.newInstance(it)
                }
        }
        // The button supplies all offer values itself. nobleDiscount is not forwarded, and
        // highestPrice is sent as the offer price.
        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
            ?.setOnAuctionQuickClickListener(object : QuickAuctionButton.OnAuctionQuickClickListener {
                override fun onAuctionQuickClick(
                    auctionId: String,
                    giftId: String,
                    topGiftCount: Int,
                    minGiftCount: Int,
                    giftTimes: Int,
                    nobleDiscount: Int,
                    highestPrice: Int
                ) {
                    // The loading dialog stays open until showStatus or showBidResult dismisses
                    // it.
                    SkeletonDI.appCmp().dialogManager().showLoading(activity, "出价中...")
                    auctionPresenter.sendAuctionOffer(
                        null,
                        auctionId,
                        giftId,
                        topGiftCount,
                        minGiftCount,
                        giftTimes,
                        highestPrice
                    )
                }
            })
        view?.findViewById<AuctionListEntranceView>(R.id.auctionEntrance)
            ?.setOnClickListener {
                // Privileged members see the list opened with argument 1 only while applyBidCount
                // is above 0. Everyone else, and privileged members with no applications, get the
                // default list.
                val fragment: AuctionListDialog =
                    if (VoiceRoomManager.getRoomInfoManager().isPrivileged() && AuctionManager.instance.applyBidCount > 0) {
                        AuctionListDialog.newInstance(1)
                    } else {
                        AuctionListDialog.newInstance()
                    }
                // The list is shown in the fragment's own fragmentManager, not
                // childFragmentManager, so it is not owned by this fragment.
                fragment.show(
                    fragmentManager,
                    "AuctionListDialogFragment"
                )
            }
    }

    /**
     * seatCount 1 selects the auction layout; any other value selects the common layout.
     * openSpeaking true animates the switch and, for the auction layout, loads auction data.
     * Example: applyPluginState(name, type, 1) calls this with (1, true), while onLoadEnd calls it
     * with (1, false) to switch instantly.
     */
    override fun setAuctionOpenState(seatCount: Int, openSpeaking: Boolean) {
        super.setAuctionOpenState(seatCount, openSpeaking)
        // Left button one is hidden in auction layout. setLeftBtnOneVisible keeps it for
        // privileged members.
        setLeftBtnOneVisible(seatCount != 1)
        if (openSpeaking) {
            if (seatCount == 1) {
                // 拍卖动画过程中不能切换麦位
                if (ViewFadeAnimator.isAnimating()) return
                // The two lists swap argument places between the auction and common branches. The
                // completion callback is empty.
                ViewFadeAnimator.crossFade(true, commonViews, auctionViews) {}
                updateRecyclerLayout(true)
                // Room info is requested before the UI refresh, so showRoomInfo arrives later with
                // fresh data.
                auctionPresenter.loadAuctionRoomInfo()
                auctionPresenter.refreshAuctionUi()
            } else {
                // 拍卖动画过程中不能切换麦位
                if (ViewFadeAnimator.isAnimating()) return
                ViewFadeAnimator.crossFade(false, auctionViews, commonViews) {}
                updateRecyclerLayout(false)
                updateNoticeBar()
            }
        } else {
            // INVISIBLE keeps each view's layout space, so views constrained to them keep their
            // positions without animation.
            if (seatCount == 1) {
                // The auction views are made visible and the common views invisible directly. The
                // guide is then posted, which the animated path does not do.
                auctionViews.forEach {
                    it?.visibility = View.VISIBLE
                }
                commonViews.forEach {
                    it?.visibility = View.INVISIBLE
                }
                updateRecyclerLayout(true)
                showAuctionGuideDialog()
            } else {
                auctionViews.forEach {
                    it?.visibility = View.INVISIBLE
                }
                commonViews.forEach {
                    it?.visibility = View.VISIBLE
                }
                updateRecyclerLayout(false)
                updateNoticeBar()
            }
        }
        // The room info is re-sent through the action handler only when both the handler and its
        // room info are non-null.
        getActionHandler()?.let { handler -> handler.getRoomInfo()?.let { handler.showRoomInfo(it) } }
    }

    /**
     * The recycler's top is re-anchored: below ll_auction_seat with no margin in auction mode,
     * otherwise below fl_host_avatar. In the second case a 155 dp margin is added when
     * isTopMarginNeeded is true. Example: switching to common mode with the margin needed gives
     * dip2px(155) pixels of top margin.
     */
    private fun updateRecyclerLayout(isShowAuction: Boolean) {
        getRecyclerView()?.let { view ->
            val params = view.layoutParams
            val constraintParams: ConstraintLayout.LayoutParams? = (params as? ConstraintLayout.LayoutParams)
            if (isShowAuction) {
                constraintParams?.topToBottom = R.id.ll_auction_seat
                constraintParams?.topMargin = 0
            } else {
                constraintParams?.topToBottom = R.id.fl_host_avatar
                if (isTopMarginNeeded()) {
                    constraintParams?.topMargin = DensityUtils.dip2px(mContext, 155f)
                } else {
                    constraintParams?.topMargin = 0
                }
            }
            // The params are assigned back and requestLayout is called, so the constraint change
            // takes effect on the next layout pass.
            view.layoutParams = constraintParams
            view.requestLayout()
        }

    }

    override fun getTagName(): String {
        return tagName
    }

    /**
     * The setup order matters. EventBus is registered, the base presenter is attached, the loading
     * view is shown, and only then are listeners bound, so click handlers that use presenter find
     * it attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check keeps a repeated onViewCreated on the same instance from registering twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        presenter.attachView(getPresenterManager(), this)
        showLoadingView()
        bindClickListeners()
        onInitViews()
        bindNoticeClick()
        bindLeftBtnOne()
        bindLeftBtnTwo()
    }

    override fun onDestroyView() {
        // The countdown is stopped before super.onDestroyView, while `view` still returns the
        // layout.
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.stopCountDown()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.stopCountDown()
        // The subscription outlives the view until onDestroy. Handlers that run in between get a
        // null view, and their view?. calls do nothing.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    override fun initPresenter() {
        // bindSeatViews runs before super.initPresenter, so customSeatViews and its parallel lists
        // are filled before anything the base initialisation triggers. Because bindSeatViews uses
        // view!!, the view must exist by then.
        bindSeatViews()
        super.initPresenter()
    }

    override fun setSeatLayoutVisible(open: Boolean) {
        // In an auction room only the auction constraintLayout is shown or hidden, and the base
        // seat layout is left untouched.
        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.let { res ->
            if (res.voiceRoom?.openAuction == 1) {
                setAuctionLayoutVisible(open)
                return
            }
        }

        super.setSeatLayoutVisible(open)
    }

    fun setAuctionLayoutVisible(open: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.constraintLayout)?.visibility =
            if (open) View.VISIBLE else View.GONE
        // A refresh is scheduled 100 ms after the visibility change.
        delayRefresh(100L)
    }

    /**
     * Entries are appended without clearing the lists, so this must run once per created view.
     * Each list gets its three entries in seat order 2, 3 and 4.
     */
    private fun bindSeatViewsList() {
        customSeatViews.add(view!!.findViewById(R.id.auction_seat_custom_1))
        customSeatViews.add(view!!.findViewById(R.id.auction_seat_custom_2))
        customSeatViews.add(view!!.findViewById(R.id.auction_seat_custom_3))
        faceSeatViews.add(view!!.findViewById(R.id.auction_face_1))
        faceSeatViews.add(view!!.findViewById(R.id.auction_face_2))
        faceSeatViews.add(view!!.findViewById(R.id.auction_face_3))
        seatInfoLayouts.add(view!!.findViewById(R.id.ll_auction_seat_info_1))
        seatInfoLayouts.add(view!!.findViewById(R.id.ll_auction_seat_info_2))
        seatInfoLayouts.add(view!!.findViewById(R.id.ll_auction_seat_info_3))
        seatPosViews.add(view!!.findViewById(R.id.tv_auction_seat_pos_1))
        seatPosViews.add(view!!.findViewById(R.id.tv_auction_seat_pos_2))
        seatPosViews.add(view!!.findViewById(R.id.tv_auction_seat_pos_3))
        seatNameViews.add(view!!.findViewById(R.id.tv_auction_seat_name_1))
        seatNameViews.add(view!!.findViewById(R.id.tv_auction_seat_name_2))
        seatNameViews.add(view!!.findViewById(R.id.tv_auction_seat_name_3))
    }

    /**
     * Fixed size configs go to the host seat, the three custom seats and the boss seat. Only the
     * custom seat configs are passed through scaleByDensity here.
     */
    private fun bindSeatViews() {
        bindSeatViewsList()
        // 初始化拍卖麦位样式
        val auctionHead =
            view!!.findViewById<SeatView>(R.id.auction_seat_host).configs.also {
                it.headHeight = 40
                it.width = 54
                it.height = 44
                it.rowHeight = 60
                it.bottomOffset = -3
                it.topOffset = -3
            }
        // The edited config object is assigned back to the host SeatView.
        view!!.findViewById<SeatView>(R.id.auction_seat_host).configs =
            auctionHead
        customSeatViews.forEach {
            it.configs.also { config ->
                config.headHeight = 40
                config.width = 54
                config.height = 44
                config.rowHeight = 60
                config.bottomOffset = -3
                config.topOffset = -3
                config.scaleByDensity()
            }
        }
        // The boss seat gets a larger head and row and a maxWidth of 125, and keeps its other
        // config values.
        val seatConfig =
            view!!.findViewById<SeatView>(R.id.auction_seat_boss).configs.also {
                it.headHeight = 45
                it.topOffset = 0
                it.rowHeight = 65
                it.maxWidth = 125
            }
        view!!.findViewById<SeatView>(R.id.auction_seat_boss).configs = seatConfig

        // 房主麦位点击
        view?.findViewById<SeatView>(R.id.auction_seat_host)?.setOnClickListener {
            // Only members currently on the mic react to a host seat tap. A second tap within one
            // second (DateUtils.SECOND_IN_MILLIS) is ignored.
            if (isSelfOnMic()) {
                if (!ClickGuard.isFastDoubleClickById(
                        it.id,
                        DateUtils.SECOND_IN_MILLIS
                    )
                ) {
                    presenter.getOperateManager()?.showMemberDialog()
                }
            }
        }
        // boss麦位点击
        view!!.findViewById<SeatView>(R.id.auction_seat_boss)
            .setOnClickListener { _ ->
                if (isSelfOnMic()) {
                    // The boss seat is index 1 in the base presenter's seats.
                    val seatInfo = presenter.seats.get(1)
                    // A fresh VoiceRoomOperateEntity stands in when the seat's uid has no known
                    // entity, so the operate calls below never get null.
                    val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid) ?: VoiceRoomOperateEntity()
                    // onSeatClicked always runs first. One operation code is then chosen from the
                    // seat state.
                    onSeatClicked(seatInfo, 1, operateEntity)
                    // An occupied seat uses operation 36. An empty seat uses 39 while an auction
                    // is ready, otherwise 37 for seatStatus 1 and 38 for seatStatus 2. Any other
                    // empty status triggers no operation.
                    if (seatInfo.uid > 0) {
                        presenter.getOperateManager()?.clickOperate(36, operateEntity)
                    } else {
                        if (AuctionManager.instance.isAuctionReady) {
                            // The auction user's bid is written into the entity before
                            // clickOperate(39) reads it. It is an empty string when AuctionManager
                            // has no user.
                            operateEntity.roomMemberEntity.bid =
                                AuctionManager.instance.user?.bid ?: ""
                            presenter.getOperateManager()?.clickOperate(39, operateEntity)
                        } else if (seatInfo.seatStatus == 1) {
                            presenter.getOperateManager()?.clickOperate(37, operateEntity)
                        } else if (seatInfo.seatStatus == 2) {
                            presenter.getOperateManager()?.clickOperate(38, operateEntity)
                        }
                    }
                }
            }
    }

    private fun bindNoticeClick() {
        view!!.findViewById<RelativeLayout>(R.id.voice_room_notice_rl)
            .setOnClickListener {
                // The notice dialog gets the room id from baseInfo; it receives null when baseInfo
                // or voiceRoom is null.
                val bundle = Bundle().apply {
                    putString(
                        RoomNoticeDialog.getRoomIdKey(),
                        baseInfo?.voiceRoom?.roomId
                    )
                }
                RoomNoticeDialog.show(childFragmentManager, bundle)
            }
    }

    @Synchronized
    override fun resetState() {
        super.resetState()
        // The rebuild is skipped while isVisibleState is true or the activity is gone or
        // finishing. The base reset above still runs in those cases.
        if (isVisibleState || activity == null || activity!!.isFinishing) {
            return
        }
        // Left button three is hidden in every role before the role branches below.
        view!!.findViewById<TextView>(R.id.tv_left_btn_three).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.tv_left_btn_three_layout).hide()
        // 是否已经占领了麦位
        val isHolding = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
        // 房主
        val hasHostAuthority = VoiceRoomManager.getRoomInfoManager().isHost()
        // 房管
        val hasPrivilegeAuthority = VoiceRoomManager.getRoomInfoManager().isPrivileged()
        // 超管
        val hasSuperAuthority = VoiceRoomManager.getRoomInfoManager().isSuperManager()
        // vip
        val isVip = SkeletonDI.appCmp().accountManager.isVip

        // A plain member holding a seat only gets the common buttons. This path does not touch
        // buttons one and two and does not refresh auction status.
        if (isHolding && !hasHostAuthority && !hasPrivilegeAuthority) {
            hideLeftBtnOneAndShowCommon()
        } else {
            // A host holding a seat has the seat buttons hidden first. The shared setup below then
            // runs as for any other case.
            if (isHolding && hasHostAuthority) {
                hideSeatLeftButtons()
            }

            view!!.findViewById<ImageView>(R.id.iv_mic).hide()
            view!!.findViewById<ImageView>(R.id.iv_mic_down).hide()
            // The host-mic button is hidden only when the caller does not hold a seat.
            if (!isHolding) {
                view!!.findViewById<ImageView>(R.id.iv_left_btn_host_mic)
                    .hide()
            }
            // These two conditions are exact complements, so the button and its layout are always
            // both shown or both gone. Example: auction open and not privileged gives GONE for
            // both, and everything else gives VISIBLE.
            view?.findViewById<TextView>(R.id.tv_left_btn_one)?.visibility =
                if (AuctionManager.instance.isAuctionOpen && !hasPrivilegeAuthority
                ) View.GONE else View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.tv_left_btn_one_layout)?.visibility =
                if (!AuctionManager.instance.isAuctionOpen || hasPrivilegeAuthority
                ) View.VISIBLE else View.GONE
            view!!.findViewById<TextView>(R.id.tv_left_btn_two).hide()
            view!!.findViewById<RelativeLayout>(R.id.tv_left_btn_two_layout).hide()

            // Host or privileged members refresh left button one and button two, and also the
            // alternate button two when they are super managers without a seat. The later branches
            // are only reached when both role flags are false, so their !hasHostAuthority checks
            // always hold.
            if (hasHostAuthority || hasPrivilegeAuthority) {
                refreshLeftBtnOne()
                refreshBtnTwo()
                if (hasSuperAuthority && !isHolding) {
                    refreshBtnTwoAlt()
                }
            } else if (!hasHostAuthority && isVip) {
                hideLeftBtnTwoAlt()
                refreshBtnTwoAlt()
            } else if (!hasHostAuthority && !isVip) {
                hideLeftBtnTwoAlt()
                refreshBtnOneAlt()
            }
            // Auction status is refreshed only on this path and only while the room has
            // openAuction == 1.
            VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.let {
                if (it.voiceRoom?.openAuction == 1) {
                    auctionPresenter.refreshAuctionStatus()
                }
            }
        }
    }

    /**
     * In an auction room seats are routed by position: 0 is the host seat, 1 the boss seat, and 2
     * to 4 the custom seats. The method returns without calling super even when the visibility
     * guard fails, so the base class never draws seats while the auction is open.
     */
    override fun setSeatInfo(seatInfo: SeatInfo, position: Int) {
        // 如果是拍卖模式
        VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoom?.let {
            if (it.openAuction == 1) {
                if (!isVisibleState && activity != null && !activity!!.isFinishing) {
                    // When isNeedsUpdate() returns true, the bottom buttons are rebuilt and the
                    // pending-update flag is cleared before the seat is drawn.
                    if (isNeedsUpdate()) {
                        resetState()
                        setNeedsUpdate(false)
                    }
                    // updateCommonSeat ignores positions above 4.
                    when (position) {
                        0 -> updateHostSeat(seatInfo)
                        1 -> updateBossSeat(seatInfo)
                        else -> updateCommonSeat(seatInfo, position)
                    }
                }
                return
            }
        }

        super.setSeatInfo(seatInfo, position)
    }

    /**
     * The boss seat is treated as occupied only when uid > 0 and the room knows an entity for it.
     * Layer 512 holds the silence drawable, 8 the frame and 4 the avatar. The empty branch removes
     * those three layers and clears the face view.
     */
    private fun updateBossSeat(seatInfo: SeatInfo) {
        val entity =
            VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        // isMale is false when the entity, its member or its gender is missing, and also for any
        // gender other than 1.
        val isMale =
            VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
                ?.takeIf {
                    it.roomMemberEntity != null
                }?.roomMemberEntity?.gender == 1
        if (seatInfo.uid > 0 && entity != null) {
            // AuctionLayout is told a boss is seated before the seat layers are drawn.
            view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.onBossSeated()
            // 麦上人物静音
            if (entity.isSilenced) {
                view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                    .setMantle(512, ContextCompat.getDrawable(mContext, R.drawable.voicehall_ic_iv_mic_silence))
            } else {
                view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                    .removeMantle(512)
            }
            // The frame layer is chosen in order. The carnival flag wins with the mask drawable.
            // Otherwise an empty circle_big removes layer 8, and a non-empty one is loaded into
            // it. Both drawing cases set rowHeight to 65 dp in pixels.
            if (entity.roomMemberEntity.isShowCarnivalIcon == 1) {
                view?.findViewById<SeatView>(R.id.auction_seat_boss)?.let {
                    if (it.configs != null) {
                        it.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 65f) }
                    }
                }
                view?.findViewById<SeatView>(R.id.auction_seat_boss)
                    ?.setMantle(
                        8,
                        ContextCompat.getDrawable(mContext, R.drawable.voice_room_bg_seat_host_mask_2018)
                    )
            } else if (entity.roomMemberEntity.avatarBoxIdFormat?.circle_big.isNullOrEmpty()) {
                view?.findViewById<SeatView>(R.id.auction_seat_boss)
                    ?.removeMantle(8)
            } else {
                view?.findViewById<SeatView>(R.id.auction_seat_boss)?.let {
                    if (it.configs != null) {
                        it.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 65f) }
                    }
                }
                loadSeatImage(
                    entity.roomMemberEntity.avatarBoxIdFormat?.circle_big ?: "",
                    view!!.findViewById(R.id.auction_seat_boss),
                    8
                )
            }
            // 名称
            view?.findViewById<TextView>(R.id.tv_auction_object_nickname)?.text =
                entity.roomMemberEntity?.nickname
            // 性别
            view?.findViewById<ImageView>(R.id.iv_auction_object_gender)?.visibility = View.VISIBLE
            // The gender icon is made visible for an occupied seat, and the empty branch hides it
            // again.
            view?.findViewById<ImageView>(R.id.iv_auction_object_gender)
                ?.setImageResource(if (isMale) R.drawable.dy_icon_male else R.drawable.dy_icon_female)

            view?.findViewById<FaceSeatView>(R.id.auction_face_boss)
                ?.setSeatBid(entity.roomMemberEntity.bid)
            // The avatar goes into layer 4. An empty URL is passed when normal_220 is missing.
            loadSeatAvatar(
                entity.roomMemberEntity?.portraits?.normal_220 ?: "",
                view!!.findViewById(R.id.auction_seat_boss),
                4
            )
        } else {
            // 清空麦位
            view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                .removeMantle(512)
            // Layers 512, 8 and 4 are removed and the face view is cleared, so no trace of the
            // previous occupant stays on the empty seat.
            view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                .removeMantle(8)
            view?.findViewById<FaceSeatView>(R.id.auction_face_boss)?.clear()
            view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                .removeMantle(4)
            view?.findViewById<ImageView>(R.id.iv_auction_object_gender)?.visibility = View.GONE
            // While an auction is ready, an empty boss seat shows AuctionManager's user in the
            // panel; that user may be null.
            if (AuctionManager.instance.isAuctionReady) {
                val user = AuctionManager.instance.user
                view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.showAuctionUser(user)
            }

            if (seatInfo.seatStatus != 1 && seatInfo.seatStatus != 2) {
                view!!.findViewById<SeatView>(R.id.auction_seat_boss)
                    .removeMantle(4)
            }
        }
    }

    private fun updateHostSeat(
        seatInfo: SeatInfo
    ) {
        val entity =
            VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        val isMale =
            VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
                ?.takeIf {
                    it.roomMemberEntity != null
                }?.roomMemberEntity?.gender == 1
        // The sofa drawable goes into layer 2048 on every call, whether or not the seat is
        // occupied, and the host tag is shown every time.
        view?.findViewById<SeatView>(R.id.auction_seat_host)?.setMantle(
            2048,
            ContextCompat.getDrawable(
                mContext,
                if (isMale) R.drawable.voicehall_icon_common_sofa_auction
                else R.drawable.voicehall_icon_common_sofa_auction
            )
        )
        view?.findViewById<TextView>(R.id.auction_face_host_tag)?.visibility = View.VISIBLE
        // Occupied uses the same rule as the boss seat: uid > 0 and a known entity. The host's
        // info row is shown only in that case.
        if (seatInfo.uid > 0 && entity != null) {
            view?.findViewById<LinearLayout>(R.id.ll_host_info_in_auction)?.visibility =
                View.VISIBLE
            // The blue badge background is used only when isMale is true. Missing data or any
            // other gender gets the pink one.
            if (isMale) {
                view?.findViewById<TextView>(R.id.tv_host_seat_pos_in_auction)
                    ?.setBackgroundResource(R.drawable.shape_corners_100dp_bg_469dff)
            } else {
                view?.findViewById<TextView>(R.id.tv_host_seat_pos_in_auction)
                    ?.setBackgroundResource(R.drawable.shape_corners_100dp_bg_ff5fdb)
            }
            // The host badge always reads "1", while common seats show their own position number.
            view?.findViewById<TextView>(R.id.tv_host_seat_pos_in_auction)?.text = "1"
            view?.findViewById<TextView>(R.id.tv_host_name_in_auction)?.text =
                entity.roomMemberEntity?.nickname
            // 麦上人物静音
            if (entity.isSilenced) {
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.setMantle(512, ContextCompat.getDrawable(mContext, R.drawable.voicehall_ic_iv_mic_silence))
            } else {
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.removeMantle(512)
            }
            // The frame choice follows the boss seat, but the row height is 60 dp.
            if (entity.roomMemberEntity.isShowCarnivalIcon == 1) {
                view?.findViewById<SeatView>(R.id.auction_seat_host)?.let {
                    if (it.configs != null) {
                        it.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 60f) }
                    }
                }
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.setMantle(
                        8,
                        ContextCompat.getDrawable(mContext, R.drawable.voice_room_bg_seat_host_mask_2018)
                    )
            } else if (entity.roomMemberEntity.avatarBoxIdFormat?.circle_big.isNullOrEmpty()) {
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.removeMantle(8)
            } else {
                view?.findViewById<SeatView>(R.id.auction_seat_host)?.let {
                    if (it.configs != null) {
                        it.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 60f) }
                    }
                }
                loadSeatImage(
                    entity.roomMemberEntity.avatarBoxIdFormat?.circle_big.orEmpty(),
                    view!!.findViewById(R.id.auction_seat_host),
                    8
                )
            }
            // The caller's bid is given to the face view so face effects can be tied to this seat.
            view?.findViewById<FaceSeatView>(R.id.auction_face_host)
                ?.setSeatBid(entity.roomMemberEntity?.bid)
            loadSeatAvatar(
                entity.roomMemberEntity?.portraits?.normal_220 ?: "",
                view!!.findViewById(R.id.auction_seat_host),
                4
            )
        } else {
            // 清空麦位
            view?.findViewById<SeatView>(R.id.auction_seat_host)
                ?.removeMantle(512)
            // The empty host seat hides the info row and removes layers 512, 64, 256, 8 and 4. It
            // also clears the face view.
            view?.findViewById<LinearLayout>(R.id.ll_host_info_in_auction)?.visibility =
                View.GONE
            view?.findViewById<SeatView>(R.id.auction_seat_host)
                ?.removeMantle(64)
            view?.findViewById<SeatView>(R.id.auction_seat_host)
                ?.removeMantle(256)
            view?.findViewById<SeatView>(R.id.auction_seat_host)
                ?.removeMantle(8)
            view?.findViewById<SeatView>(R.id.auction_seat_host)
                ?.removeMantle(4)
            view?.findViewById<FaceSeatView>(R.id.auction_face_host)?.clear()
            // seatStatus 2 puts a centered lock drawable into layer 16, sized with the host seat's
            // configs. Status 1 removes layer 16. Any other status leaves layer 16 as it was.
            if (seatInfo.seatStatus == 2) {
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.setMantle(
                        16,
                        CenteredBitmapElement(
                            ContextCompat.getDrawable(
                                mContext,
                                if (isMale) R.drawable.voicehall_icon_common_lock_auction
                                else R.drawable.voicehall_icon_common_lock_auction
                            ),
                            16,
                            view!!.findViewById<SeatView>(R.id.auction_seat_host).configs
                        )
                    )
            }
            if (seatInfo.seatStatus == 1) {
                view?.findViewById<SeatView>(R.id.auction_seat_host)
                    ?.removeMantle(16)
            }
        }
    }

    /**
     * Only positions 2 to 4 are drawn, mapped to list index position - 2. Example: position 3 uses
     * index 1, which is auction_seat_custom_2 and its info views. Positions above 4 are ignored.
     */
    private fun updateCommonSeat(
        seatInfo: SeatInfo,
        position: Int
    ) {
        if (position <= 4) {
            val seatView = customSeatViews[position - 2]
            val seatInfoLayout = seatInfoLayouts[position - 2]
            val seatPosView = seatPosViews[position - 2]
            val seatNameView = seatNameViews[position - 2]
            val faceSeatView = faceSeatViews[position - 2]
            val entity =
                VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
            val isMale =
                VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
                    ?.takeIf {
                        it.roomMemberEntity != null
                    }?.roomMemberEntity?.gender == 1
            // Layer 2048 is set on every call, as on the host seat.
            seatView.setMantle(
                2048,
                ContextCompat.getDrawable(
                    mContext,
                    if (isMale) R.drawable.voicehall_icon_common_sofa_auction
                    else R.drawable.voicehall_icon_common_sofa_auction
                )
            )
            // Occupied means uid > 0 with a known entity. The info row shows the seat number as
            // text, for example "3" for position 3, with a background picked by isMale.
            if (seatInfo.uid > 0 && entity != null) {
                seatInfoLayout?.visibility = View.VISIBLE
                if (isMale) {
                    seatPosView.setBackgroundResource(R.drawable.shape_corners_100dp_bg_469dff)
                } else {
                    seatPosView.setBackgroundResource(R.drawable.shape_corners_100dp_bg_ff5fdb)
                }
                seatPosView?.text = position.toString()
                seatNameView.text = entity.roomMemberEntity?.nickname
                faceSeatView?.setSeatBid(entity.roomMemberEntity?.bid)
                // 麦上人物静音
                if (entity.isSilenced) {
                    seatView.setMantle(512, ContextCompat.getDrawable(mContext, R.drawable.voicehall_ic_iv_mic_silence))
                } else {
                    seatView.removeMantle(512)
                }

                // Common seats use the common mask for the carnival flag. Otherwise they load
                // circle_normal into layer 8 through loadSeatAvatar, while the host and boss seats
                // use circle_big through loadSeatImage. With neither, layer 8 is removed.
                if (entity.roomMemberEntity.isShowCarnivalIcon == 1) {
                    seatView.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 60f) }
                    seatView.setMantle(
                        8,
                        ContextCompat.getDrawable(mContext, R.drawable.voice_room_bg_seat_common_mask_2018)
                    )
                } else if (!entity.roomMemberEntity.avatarBoxIdFormat?.circle_normal.isNullOrEmpty()) {
                    seatView.configs.also { config -> config.rowHeight = DensityUtils.dip2px(mContext, 60f) }
                    loadSeatAvatar(
                        entity.roomMemberEntity.avatarBoxIdFormat?.circle_normal ?: "",
                        seatView,
                        8
                    )
                } else {
                    seatView.removeMantle(8)
                }

                // The avatar goes into layer 4 whatever frame was chosen above.
                loadSeatAvatar(
                    entity.roomMemberEntity?.portraits?.normal_220 ?: "",
                    seatView,
                    4
                )
            } else {
                // 清空麦位
                seatInfoLayout?.visibility = View.GONE
                // The empty seat drops the same layers as the empty host seat and hides its info
                // row.
                seatView.removeMantle(512)
                seatView.removeMantle(64)
                seatView.removeMantle(256)
                seatView.removeMantle(8)
                seatView.removeMantle(4)
                faceSeatView?.clear()
                // The lock rule matches the host seat: status 2 adds layer 16, status 1 removes
                // it, and other statuses leave it unchanged.
                if (seatInfo.seatStatus == 2) {
                    seatView.setMantle(
                        16,
                        CenteredBitmapElement(
                            ContextCompat.getDrawable(
                                mContext,
                                if (isMale) R.drawable.voicehall_icon_common_lock_auction
                                else R.drawable.voicehall_icon_common_lock_auction
                            ),
                            16,
                            seatView.configs
                        )
                    )
                }
                if (seatInfo.seatStatus == 1) {
                    seatView.removeMantle(16)
                }
            }
        }
    }

    /**
     * 左侧按钮一点击
     */
    private fun bindLeftBtnOne() {
        // A second tap within 500 ms is ignored.
        view!!.findViewById<TextView>(R.id.tv_left_btn_one).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 500)) {
                val hasHostAuthority = VoiceRoomManager.getRoomInfoManager().isHost() // 房主
                val hasPrivilegeAuthority = VoiceRoomManager.getRoomInfoManager().isPrivileged() // 房管
                // Plain members already in the mic line-up switch to tab 2. Other plain members
                // request seat index 2, and the result callback ignores the outcome. Hosts and
                // privileged members switch to tab 3.
                if (!hasHostAuthority && !hasPrivilegeAuthority) {
                    if (VoiceRoomManager.getRoomInfoManager().isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
                    ) {
                        switchTab(2)
                    } else {
                        presenter.getOperateManager()?.takeSeatByIndex(
                            VoiceRoomManager.getRoomInfoManager().getRoomId(),
                            2
                        ) { _, _ -> }
                    }
                } else {
                    switchTab(3)
                }
            }
        }
    }

    /**
     * 左侧按钮二点击
     */
    private fun bindLeftBtnTwo() {
        // Taps within 500 ms of the last are ignored.
        view!!.findViewById<TextView>(R.id.tv_left_btn_two).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 500)) {
                val isAuction = AuctionManager.instance.isAuctionOpen
                val isAuctionUser = AuctionManager.instance.isSelfAuctionUser
                // The auction action is taken only when both flags are true. Otherwise members in
                // the order list switch to tab 1 and the rest request seat index 1.
                if (isAuction && isAuctionUser) {
                    // 处于拍卖状态且当前用户为拍卖者状态，则是拍卖操作
                    auctionPresenter.handleAuctionAction()
                } else {
                    if (VoiceRoomManager.getRoomInfoManager().isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)
                    ) {
                        switchTab(1)
                    } else {
                        presenter.getOperateManager()?.takeSeatByIndex(
                            VoiceRoomManager.getRoomInfoManager().getRoomId(),
                            1
                        ) { _, _ -> }
                    }
                }
            }
        }
    }

    /**
     * 麦位点击
     */
    override fun bindSeatClick() {
        // A new SeatClickListener is attached to each custom seat after the base binding. If
        // customSeatViews is still empty at that point, no custom seat gets one.
        super.bindSeatClick()
        customSeatViews.forEach {
            it.setOnClickListener(SeatClickListener(this))
        }
    }

    /**
     * In an auction room each seat entry gets one of three speaking states, each posted to the UI
     * thread. Entry 0 is the host view, entry 1 the boss view, and entry i ≥ 2 is
     * customSeatViews[i - 2] when it exists. The base class is never called in this case.
     */
    override fun onSpeakingListUpdate(
        list: List<Int>?,
        roomInfo: RoomInfo?,
        seatInfos: List<SeatInfo>?
    ) {
        VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoom?.let {
            if (it.openAuction == 1) {
                // Nothing is drawn while isVisibleState is true, while the activity is gone, or
                // before the custom seats are bound. The method still returns afterwards.
                if (!isVisibleState && activity != null && !activity!!.isFinishing && customSeatViews.isNotEmpty()) {
                    val infoSize = seatInfos?.size ?: 0
                    val viewSize = customSeatViews.size
                    for (i in 0 until infoSize) {
                        // Entries beyond the custom seats map to a null view. Example: with 6
                        // entries and 3 custom seats, i = 5 gives 5 - 2 = 3, which is past the
                        // last index 2, so seatView is null and is still handed to the task.
                        val seatView: SeatView? = when (i) {
                            0 -> view?.findViewById(R.id.auction_seat_host)
                            1 -> view?.findViewById(R.id.auction_seat_boss)
                            else -> {
                                if (i - 2 < 0 || viewSize - 1 < i - 2) {
                                    null
                                } else {
                                    customSeatViews[i - 2]
                                }
                            }
                        }
                        val seatInfo: SeatInfo? = seatInfos?.getOrNull(i)
                        // This branch is checked first: while the app plays non-looping music the
                        // user's own seat shows the speaking animation, whatever the speaking list says.
                        if (seatInfo?.uid == AppUtils.getUid()
                            && MusicManager.getInstance().isPlaying
                            && !MusicManager.getInstance().isLooping
                        ) {
                            //app播放音乐状态
                            activity!!.runOnUiThread(SeatClearUiTask(seatView))
                        } else if (((seatInfo?.uid
                                ?: 0) > 0) && list != null && list.contains(seatInfo?.uid)
                        ) {
                            // A speaker in the list whose seat is silenced, or who has speaking
                            // disabled, gets SeatRefreshUiTask. Other speakers get
                            // SeatRefreshUiTaskAlt.
                            if (seatInfo?.isSilenced == true || isSpeakingDisabled(
                                    seatInfo?.uid ?: 0
                                )
                            ) {
                                activity!!.runOnUiThread(SeatRefreshUiTask(seatView))
                            } else {
                                activity!!.runOnUiThread(SeatRefreshUiTaskAlt(seatView))
                            }
                        } else {
                            // Seats not in the speaking list stop their animation. isVisibleState
                            // is checked again inside the runnable because it runs later on the UI
                            // thread.
                            activity!!.runOnUiThread {
                                if (!isVisibleState) {
                                    seatView?.stopSpeakAnimation()
                                }
                            }
                        }
                    }
                }
                return
            }
        }
        super.onSpeakingListUpdate(list, roomInfo, seatInfos)
    }

    fun updateNoticeBar() {
        // The bar is visible only when the room has a bulletin. The title falls back to an empty
        // string. view!! requires the view to exist.
        view!!.findViewById<RelativeLayout>(R.id.voice_room_notice_rl).visibility =
            if (VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoomBulletin != null) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.tv_voice_notice_title).text =
            VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoomBulletin?.title ?: ""
    }

    override fun onLoadEnd() {
        // After the base load, the notice bar is set from the bulletin first. Auction rooms then
        // override that and hide the bar and title with INVISIBLE.
        super.onLoadEnd()
        updateNoticeBar()
        // 刷新拍卖状态
        VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.let {
            // In an auction room the room info is loaded before the UI refresh, so showRoomInfo
            // follows with fresh data.
            if (it.voiceRoom?.openAuction == 1) {
                auctionPresenter.loadAuctionRoomInfo()
                auctionPresenter.refreshAuctionUi()
                view?.findViewById<RelativeLayout>(R.id.voice_room_notice_rl)?.visibility =
                    View.INVISIBLE
                view?.findViewById<TextView>(R.id.tv_voice_notice_title)?.visibility =
                    View.INVISIBLE
            }
        }

        // 房间布局
        val openAuction = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.openAuction == 1
        // The recycler is re-anchored for the current mode even when the room has no plugins.
        updateRecyclerLayout(openAuction)
        // 检测拍卖插件
        if (VoiceRoomManager.getRoomInfoManager()!!.hasVoiceRoomPlugin()) {
            // If the room lists plugins and AUCTION is among them, an open auction switches
            // layouts without animation. If plugins exist but AUCTION is not one of them, the
            // low-version flow starts, naming the first listed plugin.
            if (VoiceRoomManager.getRoomInfoManager()!!.hasPlugin(PluginType.AUCTION)) {
                VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.let {
                    if (it.voiceRoom?.openAuction == 1) {
                        setAuctionOpenState(1, false)
                    }
                }
            } else {
                showPluginLowVersion(
                    VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.voiceRoomPlugin?.get(0)?.name ?: ""
                )
            }
        }
    }

    private fun hideLeftBtnOne() {
        view!!.findViewById<TextView>(R.id.tv_left_btn_one).hide()
        view!!.findViewById<RelativeLayout>(R.id.tv_left_btn_one_layout).hide()
    }


    @Deprecated("通用房不需要实现")
    override fun onLeftBtnChanged(leftBtnType: Int, bid: String) {

    }

    /**
     * 显示通用房低版本提示UI
     */
    private fun showLowVersionTip() {
        // The low-version tip is shown. Interaction buttons, mic buttons and common seat views
        // become INVISIBLE, keeping their layout space.
        view!!.findViewById<ConstraintLayout>(R.id.voicehall_low_version_tip).show()
        view!!.findViewById<ImageView>(R.id.iv_send_face).invisible()
        view!!.findViewById<ImageView>(R.id.iv_send_gift).invisible()
        view!!.findViewById<ImageView>(R.id.iv_send_message).invisible()
        view!!.findViewById<TextView>(R.id.tv_common_host_name).invisible()
        view!!.findViewById<LinearLayout>(R.id.ll_btn).invisible()
        view!!.findViewById<ImageView>(R.id.iv_mic).invisible()
        view!!.findViewById<ImageView>(R.id.iv_mic_down).invisible()
        view!!.findViewById<LinearLayout>(R.id.ll_host_common).invisible()
        view!!.findViewById<FrameLayout>(R.id.fl_host_avatar).invisible()
        view!!.findViewById<FrameLayout>(R.id.fl_seat_boss).invisible()
        view!!.findViewById<FrameLayout>(R.id.fl_boss).invisible()
    }

    /**
     * 隐藏通用房低版本提示UI
     */
    private fun hideLowVersionTip() {
        // The tip is hidden again and the send buttons, button row and common seat views are
        // shown.
        view!!.findViewById<ConstraintLayout>(R.id.voicehall_low_version_tip).hide()
        view!!.findViewById<ImageView>(R.id.iv_send_gift).show()
        view!!.findViewById<ImageView>(R.id.iv_send_message).show()
        view!!.findViewById<ImageView>(R.id.iv_send_face).show()
        view!!.findViewById<LinearLayout>(R.id.ll_btn).show()
        view!!.findViewById<TextView>(R.id.tv_common_host_name).show()
        view!!.findViewById<LinearLayout>(R.id.ll_host_common).show()
        view!!.findViewById<FrameLayout>(R.id.fl_host_avatar).show()
        view!!.findViewById<FrameLayout>(R.id.fl_seat_boss).show()
        view!!.findViewById<FrameLayout>(R.id.fl_boss).show()
    }

    /**
     * 房间插件更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomPluginEvent) {
        // The event is matched against the PluginType entries this build knows. A known type is
        // applied in both states, and closing it also reloads the seats. An unknown type shows the
        // low-version flow when it opens. When it closes, the tip is removed and the seats reload.
        val typeFind =
            PluginType.values().find { it.type == event.typeId }
        if (typeFind != null) {
            if (event.state == 1) {
                applyPluginState(event.name, event.typeId, event.state)
            } else {
                applyPluginState(event.name, event.typeId, event.state)
                presenter.reloadSeats()
            }
        } else {
            if (event.state == 1) { //低版本插件开启提示
                showPluginLowVersion(event.name)
            } else {
                hideLowVersionTip()
                presenter.reloadSeats()
            }
        }
    }

    /**
     * 将插件开启/关闭状态应用到房间
     */
    private fun applyPluginState(name: String, typeId: Int, state: Int) {
        // Only the AUCTION type changes anything, but presenter.refresh() runs after any typeId.
        when (typeId) {

            PluginType.AUCTION.type -> {
                // openAuction is written before setAuctionOpenState runs, because setSeatInfo,
                // onSpeakingListUpdate, updateSeatLayout and resetState branch on it.
                VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.openAuction = state
                // The plugin state is recorded in the room info manager next. Closing the plugin
                // (state 0) also resets AuctionManager before seats and layout are touched.
                VoiceRoomManager.getRoomInfoManager().updatePlugin(name, typeId, state)
                if (state == 0) {
                    AuctionManager.instance.reset()
                }
                // A caller holding a seat goes through takeSeatsForAuction, which leaves the seat
                // unless the caller is host. Everyone else has their queued positions released.
                if (CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
                    takeSeatsForAuction()
                } else {
                    releaseSeatsAfterAuction()
                }
                // The layout switch is animated. Example: state 1 selects the auction layout;
                // state 0, or any value other than 1, selects the common layout.
                setAuctionOpenState(state, true)
            }
        }
        presenter.refresh()
    }

    /**
     * 房间开启新玩法，版本不支持，提示更新版本
     */
    private fun showUpdateDialog(name: String) {
        // This text is used when the caller held a seat and was taken off it. A right click starts
        // an update check.
        val dialog = ConfirmDialogBuilder()
            .setContent("房间开启了新玩法【$name】，你已被系统自动抱下麦位，需要更新应用才能参与互动，请更新后重新进入房间。")
            .setLeftText("取消").setRightText("更新应用")
        // The right button installs the check listener before calling checkUpdate, so onCheckBegin
        // can already show the loading dialog.
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(activity, dialog)
            .setRightClickListener {
                UpdateManager.getInstance().setCheckListener(object : UpdateCheckListener {
                    // The loading dialog shows while the version is checked; UpdateManager shows
                    // the update dialog itself.
                    override fun onCheckBegin() {
                        SkeletonDI.appCmp().dialogManager().showLoading(activity, "检查中...")
                    }

                    override fun onCheckEnd() {
                        SkeletonDI.appCmp().dialogManager().dismissLoading()
                    }

                    override fun onDownloading() {}
                    override fun onNeedUpdate(info: UpdateResponseInfo) {}
                    override fun onNoUpdate() {}
                    override fun onCheckFailed(error: String) {}
                })
                UpdateManager.getInstance().checkUpdate(mContext)
            }
    }

    private fun showUpdateDialogAlt(name: String) {
        // The same update flow runs with shorter text, used when the caller held no seat.
        val dialog = ConfirmDialogBuilder()
            .setContent("房间开启了新的玩法【$name】，你需要更新应用才能参与互动，请更新后重新进入房间。")
            .setLeftText("取消").setRightText("更新应用")
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(activity, dialog)
            .setRightClickListener {
                UpdateManager.getInstance().setCheckListener(object : UpdateCheckListener {
                    override fun onCheckBegin() {
                        SkeletonDI.appCmp().dialogManager().showLoading(activity, "检查中...")
                    }

                    override fun onCheckEnd() {
                        SkeletonDI.appCmp().dialogManager().dismissLoading()
                    }

                    override fun onDownloading() {}
                    override fun onNeedUpdate(info: UpdateResponseInfo) {}
                    override fun onNoUpdate() {}
                    override fun onCheckFailed(error: String) {}
                })
                UpdateManager.getInstance().checkUpdate(mContext)
            }
    }

    /**
     * 非房主且占有麦位时，按当前麦位类型下麦
     */
    private fun takeSeatsForAuction() {
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        // The seat type is read before leaving, so leaveSeat receives the caller's current seat
        // type.
        val type = VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid)
        val isHolding = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
        // Hosts keep their seat; only non-host members holding a seat leave it.
        if (!VoiceRoomManager.getRoomInfoManager().isHost() && isHolding) {
            presenter.getOperateManager()?.leaveSeat(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                type
            ) { _, _ -> }
        }
    }

    /**
     * 清除当前账号的排麦状态
     */
    private fun releaseSeatsAfterAuction() {
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        // 判断boss麦位或麦序麦位是否占有麦位
        val hasBoss = VoiceRoomManager.getRoomInfoManager().isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)
        // Both membership flags are captured before either list is cleared, so the clears below
        // cannot change which requests are sent.
        val hasMic = VoiceRoomManager.getRoomInfoManager().isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
        // A member in the order list gets takeSeatAtPos at position 1, and a member in the mic
        // line-up gets it at position 2. Both use 1 as the last argument and ignore the result.
        // Each list is cleared after its request.
        if (hasBoss) {
            presenter.getOperateManager()?.takeSeatAtPos(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                1,
                1
            ) { _, _ -> }
        }
        VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
        if (hasMic) {
            presenter.getOperateManager()?.takeSeatAtPos(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                2,
                1
            ) { _, _ -> }
        }
        VoiceRoomManager.getRoomInfoManager().clearOrderUsers()
    }

    /**
     * 当前为低版本，关闭所有麦
     */
    private fun leaveSeatsOnLowVersion() {
        // A host leaves with seat type 0. Another member leaves with their own seat type, but only
        // while holding a seat.
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        val type = VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid)
        val isHolding = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
        if (VoiceRoomManager.getRoomInfoManager().isHost()) {
            presenter.getOperateManager()?.leaveSeat(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                0
            ) { _, _ -> }
        } else if (isHolding) {
            presenter.getOperateManager()?.leaveSeat(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                type
            ) { _, _ -> }
        }
    }

    /**
     * 清除当前账号的排麦状态
     */
    private fun releaseSeatsOnPluginOpen() {
        // These steps are the same as releaseSeatsAfterAuction. showPluginLowVersion reaches them
        // when the caller holds no seat.
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        // 判断boss麦位或麦序麦位是否占有麦位
        val hasBoss = VoiceRoomManager.getRoomInfoManager().isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)
        val hasMic = VoiceRoomManager.getRoomInfoManager().isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
        if (hasBoss) {
            presenter.getOperateManager()?.takeSeatAtPos(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                1,
                1
            ) { _, _ -> }
        }
        VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
        if (hasMic) {
            presenter.getOperateManager()?.takeSeatAtPos(
                baseInfo?.voiceRoom?.roomId ?: "",
                bid,
                2,
                1
            ) { _, _ -> }
        }
        VoiceRoomManager.getRoomInfoManager().clearOrderUsers()
    }

    private fun showPluginLowVersion(pluginName: String?) {
        // The tip text is filled in with the plugin name before any seat action.
        showLowVersionTip()
        // 更换提示语
        view!!.findViewById<TextView>(R.id.tv_low_version_tip_plug).text =
            getString(R.string.tv_low_version_tip, pluginName)

        val isHolding =
            CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
        // A caller holding a seat leaves it and sees the dialog saying they were taken off.
        // Otherwise queued positions are released and the shorter dialog is shown.
        if (isHolding) {
            leaveSeatsOnLowVersion() // 下麦所有麦
            showUpdateDialog(pluginName ?: "")
        } else {
            releaseSeatsOnPluginOpen()
            showUpdateDialogAlt(pluginName ?: "")
        }
    }

    /**
     * 拍卖状态改变的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionStageChangeEvent) {
        Log.e("拍卖状态变化：", "before" + event.before + " + current" + event.current)
        val beforeState = event.before
        val currentState = event.current
        // Transitions from or to stage 0 are ignored, and the quick button keeps its current
        // visibility.
        if (beforeState != 0 && currentState != 0) {
            when (currentState) {
                1, 4, 5, 6 -> {
                    view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
                        ?.visibility = View.INVISIBLE
                }

                // Stages 2 and 3 show the quick button only while the host is offline, and refresh
                // its config before showing it. Example: before 1, current 2, host offline gives a
                // visible button. The same change with the host online hides it.
                2, 3 -> {
                    if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
                        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
                            ?.visibility = View.INVISIBLE
                    } else {
                        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
                            ?.refreshConfig()
                        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
                            ?.visibility = View.VISIBLE
                    }
                }

                else -> {
                    view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)
                        ?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 拍卖配置发生了改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionConfigChangeEvent) {
        // 刷新拍卖配置
        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)?.refreshConfig()
    }

    /**
     * 提交拍卖
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionPublishEvent) {
        // A status of 1 moves the stage to 6 and broadcasts message 5, with event.nickname as the
        // third field. Any other status moves to stage 5 and broadcasts message 4.
        if (event.status == 1) {
            AuctionManager.instance.changeStage(6)
            sendAuctionMessage(5, event.nickname)
        } else {
            AuctionManager.instance.changeStage(5)
            sendAuctionMessage(4)
        }
    }

    /**
     * 出价倍数改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionPriceTimesEvent) {
        // 刷新拍卖配置
        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)?.refreshConfig()
    }

    /**
     * 拍卖出价
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionOfferPriceEvent) {
        // 刷新拍卖配置
        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)?.refreshConfig()
        // The bid is treated as unfinished when the layout is missing.
        val isFinishBid = view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.isBidFinished() ?: false
        if (isFinishBid) {
            // The group index is taken from the join list before the list is reloaded below. It is
            // 0 when nobody had joined and 1 otherwise.
            val groupIndex = when (AuctionManager.instance.joinAuctionList.isEmpty()) {
                true -> 0
                else -> 1
            }
            EventBusHelper.post(AuctionBidEvent(groupIndex))
            sendAuctionMessage(10)
        }
        // After every offer event the join list is reloaded, the stage becomes 2 and the
        // AuctionManager countdown is cancelled.
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        val auctionId = AuctionManager.instance.getAuctionId()
        auctionPresenter.loadJoinAuctionList(auctionId, roomId)
        AuctionManager.instance.changeStage(2)
        AuctionManager.instance.cancelCountdown()
    }

    /**
     * 清空竞拍者列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionClearJoinListEvent) {
        // 清空列表
        AuctionManager.instance.replaceJoinAuctionList(emptyList())
        // The manager's list is emptied before the panel clears, so a redraw in between finds no
        // joiners.
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.clearJoinList()
    }

    /**
     * 拍卖开始倒计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionStartCountDownEvent) {
        // Message 7 is broadcast before the stage becomes 3 and the panel countdown starts.
        sendAuctionMessage(7)
        //刷新拍卖状态
        AuctionManager.instance.changeStage(3)
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.startCountDown()
    }

    /**
     * 拍卖结束倒计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionEndCountDownEvent) {
        // The stage becomes 4 and the panel runs its end-countdown handling.
        AuctionManager.instance.changeStage(4)
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.onEndCountDown()
    }

    /**
     * 拍卖结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionFinishEvent) {
        // 重置拍卖房间
        AuctionManager.instance.reset()
        // AuctionManager was reset just before, so this redraw shows the reset state. The stage
        // returns to 1 only after the countdown stops.
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.stopCountDown()
        // 重置拍卖状态
        AuctionManager.instance.changeStage(1)
    }

    /**
     * 拍卖中止
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionAbortEvent) {

        // 重置拍卖房间
        AuctionManager.instance.reset()
        // Abort takes the same steps as finish: reset, redraw, stop the countdown, then stage 1.
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.refresh()
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.stopCountDown()
        // 重置拍卖状态
        AuctionManager.instance.changeStage(1)
    }

    /**
     * 拍卖房间开始拍卖
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionBeginEvent) {
        // Old auction data is cleared before the new goods detail is requested.
        AuctionManager.instance.reset()
        // 拉取最新拍卖信息
        auctionPresenter.loadAuctionGoodDetail(event.auctionId)
        // Only the member named by the event gets the local seat hint (status 3 text).
        if (event.bid.equals(SkeletonDI.accountManager().accountBid)) {
            // The message is added through the operate manager instead of sent through
            // MessagePlugin. needToShow true with toSendNotify false marks it for display only.
            val customMessage = VoiceRoomCustomMessageWrap()
            customMessage.needToShow = true
            customMessage.toSendNotify = false
            customMessage.memberInfo = VoiceRoomManager.getRoomInfoManager().getOperateEntity(event.bid)
            customMessage.content = getAuctionMessage(3)
            presenter.getOperateManager()?.addMessage(1001025, customMessage)
        }
    }

    /**
     * 拍卖重置消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionResetEvent) {
        auctionPresenter.refreshAuctionUi()
    }

    /**
     * 设置下麦按钮
     */
    override fun initMicDownButton() {
        // The dialog's left button carries the "yes" text and leaves the mic, while the right
        // button is cancel. The confirmation appears only when an auction is ready and the caller
        // is on seat one.
        view!!.findViewById<ImageView>(R.id.iv_mic_down).setOnClickListener {
            if (AuctionManager.instance.isAuctionReady && VoiceRoomManager.getRoomInfoManager().isSeatOneSelf()) {
                val dialog = ConfirmDialogBuilder()
                    .setContent("当前拍卖正在进行中，确定下麦吗？（下麦不影响拍卖进度）")
                    .setLeftText(getString(R.string.yes))
                    .setRightText(getString(R.string.cancel))
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(mContext, dialog).setLeftClickListener {
                    presenter.leaveMic()
                }
            } else {
                presenter.leaveMic()
            }
        }
    }

    private fun showAuctionGuideDialog() {
        // 拍卖引导弹窗
        getMainHandler()?.postDelayed({
            // The guide is posted 500 ms later on the main handler. Nothing is posted when
            // getMainHandler() returns null.
            AuctionGuide.showGuide(mContext)
        }, 500L)
    }

    /**
     * After the base hides the alternate button, left button one is also hidden while an auction
     * is open. setLeftBtnOneVisible still keeps it for privileged members.
     */
    override fun hideLeftBtnTwoAlt() {
        super.hideLeftBtnTwoAlt()
        if (AuctionManager.instance.isAuctionOpen) {
            setLeftBtnOneVisible(false)
        }
    }

    fun setLeftBtnOneVisible(show: Boolean) {
        // Showing always succeeds. Hiding does nothing for privileged members, so they keep left
        // button one in every mode.
        if (show) {
            view?.findViewById<TextView>(R.id.tv_left_btn_one)?.show()
            view?.findViewById<RelativeLayout>(R.id.tv_left_btn_one_layout)?.show()
        } else {
            if (!VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
                view?.findViewById<TextView>(R.id.tv_left_btn_one)?.hide()
                view?.findViewById<RelativeLayout>(R.id.tv_left_btn_one_layout)?.hide()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionMessageEvent) {
        // The event's status code is passed unchanged to the local status message.
        sendStatusMessage(event.auctionStaus)
    }

    /**
     * A local display-only message is added to the chat. Status 3 names AuctionManager's current
     * operator as the member; every other status names the caller. Unmapped statuses get empty
     * content.
     */
    override fun sendStatusMessage(status: Int) {
        val customMessage = VoiceRoomCustomMessageWrap()
        customMessage.needToShow = true
        customMessage.toSendNotify = false
        customMessage.memberInfo = when (status){
            3-> AuctionManager.instance.getCurrentOperate()
                else-> VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
        }
        customMessage.content = getAuctionMessage(status)
        presenter.getOperateManager()?.addMessage(1001025, customMessage)
    }

    /**
     * Auction status is broadcast as a chat message whose payload is an AuctionMessageEntity JSON.
     * The nickname is the auction user's, or an empty string when there is none, and giftName
     * defaults to an empty string.
     */
    fun sendAuctionMessage(status: Int, giftName: String? = "") {
        val msg = MessageParse.createMessage(
            CocoMessage.Typed.CHAT,
            1001024,
            SkeletonDI.appCmp().accountManager.accountBid,
            SkeletonDI.appCmp().accountManager.accountBid
        )
        val nickname = AuctionManager.instance.user?.nickname ?: ""
        val auctionMessageEntity = AuctionMessageEntity(status, nickname, giftName)
        msg.messageData = SkeletonDI.appCmp().jsonParser().toJson(auctionMessageEntity)
        CoreProxy.getService(MessagePlugin::class.java).sendMessage2(MessageInfo(CoreProxy.getAccountManager().userInfo, msg), null)
    }

    private fun getAuctionMessage(status: Int): String{
        // Statuses 1, 2, 3, 6, 7, 9 and 10 have text. Any other status, including 4 and 5 from
        // publish events, returns an empty string.
        return when (status) {
            1 ->
                getString(R.string.auction_message_start_hint)
            2 ->
                getString(R.string.auction_message_close_hint)
            3 ->
                getString(R.string.auction_message_start_seat_hint)
            10 ->
                getString(R.string.auction_message_price_hint)
            6 ->
                getString(R.string.auction_message_stop_acution_hint)
            7 ->
                getString(R.string.auction_message_start_count_down)
            9 ->
                getString(R.string.auction_message_setting_price_hint)
            else -> ""
        }
    }

    override fun onBid() {
        // A tap on the quick auction button is simulated, so the button's own click handling runs.
        view?.findViewById<QuickAuctionButton>(R.id.fl_quick_auction)?.performClick()
    }

    /**
     * The code argument is not read; the panel countdown always stops.
     */
    fun stopAuctionCountDown(code: Int) {
        view?.findViewById<AuctionLayout>(R.id.fl_auction_layout)?.stopCountDown()
    }

    override fun updateSeatLayout() {
        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.let {
            if (it.openAuction == 1) {
                // Auction rooms skip the base seat layout update completely.
                return
            }
        }
        super.updateSeatLayout()
    }

    // 显示申请拍卖列表
    fun showApplyAuctionList() {
        // The entrance dialog uses the same tag text as AuctionListDialog but lives in
        // childFragmentManager.
        AuctionListEntranceDialog.createDefault().show(childFragmentManager, "AuctionListDialogFragment")
    }

    override fun showAuctionResult(
        auction: HunterVoiceRoomAuctionEntity?,
        gift: GiftEntity?
    ) {
        // The unsold-result dialog gets the auction and gift as given; either may be null.
        val dialog = AuctionUnSaleDialogFragment.newInstance(auction,gift)
        // The dialog is shown in the fragment's own fragmentManager under a fixed tag.
        dialog.show(fragmentManager, "UnSaleAuctionWarningDialog")
    }

}
