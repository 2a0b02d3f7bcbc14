/*
 * Runs a voice room screen for dispatching orders. On view creation it registers on the event bus,
 * attaches the presenter, initialises views and data, and then binds the click handlers.
 * resetState works out which left-side buttons, mic icons and bars to show from the user's role
 * (host, privileged, super manager), VIP status and whether their own seat is locked. setSeatInfo
 * and updateBid change that visibility as seat and bid updates arrive. Dispatch callbacks and
 * refresh events either hide the dispatch icons or call presenter.getThreadManager() again.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomDispatchIconRefreshEvent
import com.privetix.hunter.voicerecptionhall.view.activity.DispatchEditOrderActivity
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import com.hh.core.entity.info.SeatInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment passes itself as the callback to DispatchWaitPayOrderDialog, so that dialog's
 * results come back through the overrides below.
 */
class DispatchOrderVoiceRoomFragment : BaseCommonVoiceRoomFragment(), DispatchCallback {

    private val logTag = "DispatchOrderVoiceRoomFragment"
    override fun getTagName(): String {
        return logTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check prevents a second registration when onViewCreated runs again on the same
        // instance, because unregistering happens only in onDestroy.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // The presenter is attached before views, data and click handlers are set up, because the
        // handlers call presenter.operateManager.
        presenter.attachView(getPresenterManager(), this)

        onInitViews()
        initData()

        bindMicClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun bindMicClick() {
        bindHostMicClick()
        bindTalkButton()
        bindLeftButtonOne()
        bindLeftButtonTwo()
    }

    private fun bindHostMicClick() {
        findView<ImageView>(R.id.iv_no_user_tips_btn).setOnClickListener {
            // This requests seat index 2. The result lambda ignores state and message, so a failed
            // request gives no feedback here.
            presenter.operateManager?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 2) { state, message -> }
        }
    }

    private fun bindTalkButton() {
        findView<ImageView>(R.id.iv_dispatch_order).setOnClickListener {
            // The guard drops a second click on the same view id within 500 ms, so the dialog does
            // not open twice.
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let { fm ->
                DispatchWaitPayOrderDialog.show(fm, baseInfo?.voiceRoom?.roomId.orEmpty(), this@DispatchOrderVoiceRoomFragment)
            }
        }

        findView<ImageView>(R.id.iv_current_dispatch_order).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let { fm ->
                CurrentDispatchOrderDialog.show(fm, baseInfo?.voiceRoom?.roomId.orEmpty())
            }
        }
    }

    private fun bindLeftButtonOne() {
        findView<TextView>(R.id.tv_left_btn_one).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            val isHost = VoiceRoomManager.getRoomInfoManager().isHost()
            val isPrivileged = VoiceRoomManager.getRoomInfoManager().isPrivileged()

            val roomInfoManager = VoiceRoomManager.getRoomInfoManager()

            // 当前用户在不在订单列表
            val isInOrderList = roomInfoManager.isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)

            // Ordinary members go to tab 2 if their account is already in the order list, and
            // otherwise request seat 2. Hosts and privileged users get one-click dispatch.
            if (!isHost && !isPrivileged) {
                if (isInOrderList) {
                    switchTab(2)
                } else {
                    presenter.operateManager?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 2) { state, message -> }
                }
            } else {
                //一键派单
                val seatPlugin = CoreProxy.getService(SeatPlugin::class.java)
                // The seat at list index 1 is read, and a uid of 0 or less counts as empty, which
                // shows the toast. get(1) assumes the seat list has at least two entries.
                val seatInfo = seatPlugin.getSeats().get(1)
                val entity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
                if (seatInfo.uid <= 0) {
                    ToastUtils3.showToast(activity, "老板不在座位上，不能一键派单")
                } else {
                    val fromRoomId = baseInfo?.voiceRoom?.roomId
                    // The seated member's bid only gates the launch. The intent carries just the
                    // current room id and the group id.
                    if (null != fromRoomId && null != entity?.roomMemberEntity?.bid) {
                        val intent = DispatchEditOrderActivity.createIntent(
                                context,
                                VoiceRoomManager.getRoomInfoManager().getRoomId(),
                                VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.groupId.orEmpty())
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun bindLeftButtonTwo() {
        findView<TextView>(R.id.tv_left_btn_two).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener
            val isHost = VoiceRoomManager.getRoomInfoManager().isHost()
            val isPrivileged = VoiceRoomManager.getRoomInfoManager().isPrivileged()

            val isVip = SkeletonDI.appCmp().accountManager.isVip

            val roomInfoManager = VoiceRoomManager.getRoomInfoManager()

            // 当前用户在不在排麦列表
            val isInMicLineUp = roomInfoManager.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)

            // Only VIP members act here: tab 1 if they are already in the mic line-up, otherwise a
            // request for seat 1. A non-VIP ordinary member's click does nothing. Hosts and
            // privileged users switch to tab 3.
            if (!isHost && !isPrivileged) {
                if (!isHost && isVip) {
                    if (isInMicLineUp) {
                        switchTab(1)
                    } else {
                        presenter.operateManager?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 1) { state, message -> }
                    }
                }
            } else {
                switchTab(3)
            }
        }
    }

    override fun resetState() {
        super.resetState()

        // The update runs only while the fragment is not in its visible state and its activity
        // exists and is not finishing.
        if (!isVisibleState && activity != null &&
                (activity == null || !activity!!.isFinishing)) {

            // The check is posted, so it runs on the UI thread after the current work. The tip
            // shows only when a guest seat can be taken and the room type is "2".
            findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.post(object : Runnable {
                override fun run() {
                    if (presenter.roomInfoManager.canTakeGuestSeat() && baseInfo?.voiceRoom?.roomType == 2.toString()) {
                        findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.VISIBLE)
                    } else {
                        findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.GONE)
                    }
                }
            })

            // Button three starts hidden. Only the super-manager branch below can restore it,
            // through refreshBtnThree.
            findView<TextView>(R.id.tv_left_btn_three)?.visibility = View.GONE
            findView<RelativeLayout>(R.id.tv_left_btn_three_layout)?.apply {
                hide()
            }

            // isPresenter is true when the current uid's own seat is locked.
            val isPresenter = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())

            val isHost = VoiceRoomManager.getRoomInfoManager().isHost()
            val isPrivileged = VoiceRoomManager.getRoomInfoManager().isPrivileged()
            val isSuperManager = VoiceRoomManager.getRoomInfoManager().isSuperManager()

            val isVip = SkeletonDI.appCmp().accountManager.isVip

            // A user on a locked seat who is neither host nor privileged gets the seat holder's mic
            // buttons, and the rest of the update is skipped.
            if (isPresenter && !isHost && !isPrivileged) {
                hideLeftBtnOneAndShowCommon()
                return
            }

            // The host's own mic button shows only for a host who sits on a locked seat.
            if (isPresenter && isHost) {
                hideSeatLeftButtons()
            }

            // Both mic icons are hidden for every user who reaches this point.
            findView<ImageView>(R.id.iv_mic)?.apply {
                hide()
            }
            findView<ImageView>(R.id.iv_mic_down)?.apply {
                hide()
            }

            // The host mic button stays in whatever state hideSeatLeftButtons left it only for
            // users on a locked seat. Everyone else has it hidden.
            if (!isPresenter) {
                findView<ImageView>(R.id.iv_left_btn_host_mic)?.apply {
                    hide()
                }
            }

            // Defaults are applied before the role branches: button one is shown and button two is
            // hidden.
            findView<TextView>(R.id.tv_left_btn_one)?.visibility = View.VISIBLE
            findView<RelativeLayout>(R.id.tv_left_btn_one_layout)?.show()

            findView<TextView>(R.id.tv_left_btn_two)?.visibility = View.GONE
            findView<RelativeLayout>(R.id.tv_left_btn_two_layout)?.hide()

            // Tracing the cases: a non-host VIP gets hideLeftBtnTwoAlt and then refreshBtnTwoAlt,
            // a non-VIP member gets only the hide, and a host or privileged user gets button one,
            // button two, and button three if they are a super manager without a locked seat.
            if (!isHost && !isPrivileged) {
                if (!isHost && isVip) {
                    hideLeftBtnTwoAlt()
                    refreshBtnTwoAlt()
                } else if (!isHost && !isVip) {
                    hideLeftBtnTwoAlt()
                }
            } else {
                refreshLeftBtnOne()
                // The label is set after refreshLeftBtnOne, so this text is the one that stays.
                findView<TextView>(R.id.tv_left_btn_one)?.text = "一键派单"
                refreshBtnTwo()
                if (isSuperManager && !isPresenter) {
                    refreshBtnThree()
                }
            }

            // The member bar and the host bar split on the same role test as the buttons above.
            if (!isHost && !isPrivileged) {
                showMemberBar()
            } else {
                showHostBar()
            }
        }
    }

    override fun setSeatInfo(seatInfo: SeatInfo, index: Int) {
        super.setSeatInfo(seatInfo, index)

        // The guest-seat tip rule from resetState is re-checked on every seat change, because a
        // seat filling or emptying changes canTakeGuestSeat.
        findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.post(object : Runnable {
            override fun run() {
                if (presenter.roomInfoManager.canTakeGuestSeat() && baseInfo?.voiceRoom?.roomType == 2.toString()) {
                    findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.VISIBLE)
                } else {
                    findView<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.GONE)
                }
            }
        })

    }

    override fun updateBid(mode: Int, state: Int) {
        // mode drives the current-order icon and state drives the wait-pay icon, each only in room
        // type "2". Example: mode=1 and state=0 in a type-"2" room show the current-order icon and
        // hide the wait-pay icon and its dot.
        if (mode == 1 && infoView?.getRoomInfo()?.voiceRoom?.roomType == 2.toString()) {
            val dispatchButton = findView<ImageView>(R.id.iv_current_dispatch_order)
            dispatchButton?.setVisibility(View.VISIBLE)
        } else {
            val dispatchButton = findView<ImageView>(R.id.iv_current_dispatch_order)
            dispatchButton?.setVisibility(View.GONE)
        }

        if (state == 1 && infoView?.getRoomInfo()?.voiceRoom?.roomType == 2.toString()) {
            val dispatchButton = findView<ImageView>(R.id.iv_dispatch_order)
            dispatchButton?.setVisibility(View.VISIBLE)

            // The dot view always matches the visibility of the wait-pay icon.
            val viewDispatchOrderRot = findView<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.VISIBLE)
        } else {
            val dispatchButton = findView<ImageView>(R.id.iv_dispatch_order)
            dispatchButton?.setVisibility(View.GONE)

            val viewDispatchOrderRot = findView<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.GONE)
        }
    }

    override fun showSeatNickname(seatIndex: Int, bid: String) {
        // In room type "2", tapping a seat nickname opens the create-order dialog for that seat
        // index and bid. In other room types nothing happens.
        if (infoView?.getRoomInfo()?.voiceRoom?.roomType == 2.toString()) {
            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let {
                DispatchCreateOrderDialog.show(it, baseInfo?.voiceRoom?.roomId.orEmpty(), seatIndex, bid)
            }
        }
    }

    override fun hideDispatchIcons() {
        // The guard matches the one in resetState. Only the wait-pay icon and its dot are hidden,
        // and the current-order icon is left as it is.
        if (!isVisibleState && null != activity &&
                (activity == null || !activity!!.isFinishing)) {

            val dispatchButton1 = findView<ImageView>(R.id.iv_dispatch_order)
            dispatchButton1?.visibility = View.GONE

            val viewDispatchOrderRot = findView<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.GONE)
        }
    }

    /**
     * When no orders remain, the same hiding path as hideDispatchIcons is used, so the same
     * visibility guard applies.
     */
    override fun onNoOrders() = hideDispatchIcons()

    /**
     * Confirming in the dispatch dialog calls presenter.getThreadManager(), the same call the
     * refresh event makes.
     */
    override fun onConfirm() = presenter.getThreadManager()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomDispatchIconRefreshEvent) {
        // Every refresh event fetches the dispatch icons' state again, and repeated events are not
        // merged.
        presenter.getThreadManager()
    }

    /**
     * Auction callbacks are deliberate no-ops in this room type.
     */
    @Deprecated("非通用房不需要实现") override fun startAuction() {
        // 非通用房不需要实现
    }

    @Deprecated("非通用房不需要实现") override fun showAuctionResult(auctionEntity: HunterVoiceRoomAuctionEntity?, giftEntity: GiftEntity?) {
        // 非通用房不需要实现
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TIMEOUT_MS = 10000L

        /**
         * An empty Bundle is set so that arguments is never null for this fragment.
         */
        fun newInstance(): DispatchOrderVoiceRoomFragment {
            return DispatchOrderVoiceRoomFragment().apply {
                arguments = Bundle()
            }
        }
    }

}
