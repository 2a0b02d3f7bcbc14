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

class DispatchOrderVoiceRoomFragment : BaseCommonVoiceRoomFragment(), DispatchCallback {

    private val logTag = "DispatchOrderVoiceRoomFragment"
    override fun getTagName(): String {
        return logTag
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The registration lasts until onDestroy rather than onDestroyView. The check keeps a
        // recreated view from registering this fragment a second time.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        presenter.attach(getPresenterManager(), this)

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
        find<ImageView>(R.id.iv_no_user_tips_btn).setOnClickListener {
            presenter.operateManager?.takeSeat(VoiceRoomDataManager.getInstance().roomId, 2) { state, message -> }
        }
    }

    private fun bindTalkButton() {
        find<ImageView>(R.id.iv_dispatch_order).setOnClickListener {
            // Taps on the same view within 500 ms are dropped, so the dialog cannot be opened
            // twice.
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let { fm ->
                DispatchWaitPayOrderDialog.show(fm, baseInfo?.voiceRoom?.roomId.orEmpty(), this@DispatchOrderVoiceRoomFragment)
            }
        }

        find<ImageView>(R.id.iv_current_dispatch_order).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let { fm ->
                CurrentDispatchOrderDialog.show(fm, baseInfo?.voiceRoom?.roomId.orEmpty())
            }
        }
    }

    private fun bindLeftButtonOne() {
        find<TextView>(R.id.tv_left_btn_one).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener

            val isHost = VoiceRoomDataManager.getInstance().isHost
            val isPrivileged = VoiceRoomDataManager.getInstance().isPrivileged

            val roomInfoManager = VoiceRoomDataManager.getInstance()

            // 当前用户在不在订单列表
            val isInOrderList = roomInfoManager.isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)

            // A plain member who is already in the order list jumps to tab 2. Otherwise the member
            // asks for a seat, and the result callback is ignored.
            if (!isHost && !isPrivileged) {
                if (isInOrderList) {
                    switchTab(2)
                } else {
                    presenter.operateManager?.takeSeat(VoiceRoomDataManager.getInstance().roomId, 2) { state, message -> }
                }
            } else {
                //一键派单
                val seatPlugin = CoreProxy.get(ISeatPlugin::class.java)
                // Seat index 1 is the boss's seat. A uid of 0 or below means the seat is empty, so
                // one-click dispatch is refused with a toast.
                val seatInfo = seatPlugin.getSeats().get(1)
                val entity = VoiceRoomDataManager.getInstance().getOperateEntityByUid(seatInfo.uid)
                if (seatInfo.uid <= 0) {
                    ToastUtils3.showToast(activity, "老板不在座位上，不能一键派单")
                } else {
                    val fromRoomId = baseInfo?.voiceRoom?.roomId
                    // The order editor opens only when both the room id and the boss's member bid
                    // are known. Otherwise the tap does nothing.
                    if (null != fromRoomId && null != entity?.roomMemberEntity?.bid) {
                        val intent = DispatchEditOrderActivity.createIntent(
                                context,
                                VoiceRoomDataManager.getInstance().roomId,
                                VoiceRoomDataManager.getInstance().roomBaseInfoEntity?.voiceRoom?.groupId.orEmpty())
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun bindLeftButtonTwo() {
        find<TextView>(R.id.tv_left_btn_two).setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500)) return@setOnClickListener
            val isHost = VoiceRoomDataManager.getInstance().isHost
            val isPrivileged = VoiceRoomDataManager.getInstance().isPrivileged

            val isVip = SkeletonDI.appCmp().accountManager.isVip

            val roomInfoManager = VoiceRoomDataManager.getInstance()

            // 当前用户在不在排麦列表
            val isInMicLineUp = roomInfoManager.isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)

            if (!isHost && !isPrivileged) {
                // A plain member who is not a VIP gets no action from this button.
                if (!isHost && isVip) {
                    if (isInMicLineUp) {
                        switchTab(1)
                    } else {
                        presenter.operateManager?.takeSeat(VoiceRoomDataManager.getInstance().roomId, 1) { state, message -> }
                    }
                }
            } else {
                // Host and privileged users go to tab 3.
                switchTab(3)
            }
        }
    }

    override fun updateUIView() {
        super.updateUIView()

        // The UI update runs only while isVisibleState is false and the activity is attached and
        // not finishing.
        if (!isVisibleState && activity != null &&
                (activity == null || !activity!!.isFinishing)) {

            // Posting defers the check until the view's message queue runs. The guest-seat tip
            // shows only when a guest seat is free and roomType is the string "2".
            find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.post(object : Runnable {
                override fun run() {
                    if (presenter.roomInfoManager.canTakeGuestSeat() && baseInfo?.voiceRoom?.roomType == 2.toString()) {
                        find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.VISIBLE)
                    } else {
                        find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.GONE)
                    }
                }
            })

            find<TextView>(R.id.tv_left_btn_three)?.visibility = View.GONE
            find<RelativeLayout>(R.id.tv_left_btn_three_layout)?.apply {
                hide()
            }

            val isPresenter = CoreProxy.get(ISeatPlugin::class.java).isSeatLocked(AppUtils.getUid())

            val isHost = VoiceRoomDataManager.getInstance().isHost
            val isPrivileged = VoiceRoomDataManager.getInstance().isPrivileged
            val isSuperManager = VoiceRoomDataManager.getInstance().isSuperManager

            val isVip = SkeletonDI.appCmp().accountManager.isVip

            // A user on a locked seat who is neither host nor privileged closes the room view
            // here, and the rest of the update is skipped.
            if (isPresenter && !isHost && !isPrivileged) {
                onFinish()
                return
            }

            // Reverb is re-applied only for a host who sits on a locked seat.
            if (isPresenter && isHost) {
                reapplyReverb()
            }

            find<ImageView>(R.id.iv_mic)?.apply {
                hide()
            }
            find<ImageView>(R.id.iv_mic_down)?.apply {
                hide()
            }

            if (!isPresenter) {
                find<ImageView>(R.id.iv_left_btn_host_mic)?.apply {
                    hide()
                }
            }

            find<TextView>(R.id.tv_left_btn_one)?.visibility = View.VISIBLE
            find<RelativeLayout>(R.id.tv_left_btn_one_layout)?.show()

            find<TextView>(R.id.tv_left_btn_two)?.visibility = View.GONE
            find<RelativeLayout>(R.id.tv_left_btn_two_layout)?.hide()

            // Plain members always get the activity pager, and VIPs also get the ad pager. Host
            // and privileged users get the dispatch controls instead.
            if (!isHost && !isPrivileged) {
                if (!isHost && isVip) {
                    setupActivityPager()
                    setupAdPager()
                } else if (!isHost && !isVip) {
                    setupActivityPager()
                }
            } else {
                getRocketDataHolder()
                find<TextView>(R.id.tv_left_btn_one)?.text = "一键派单"
                refreshBtnTwoWaiting()
                // Button three is only for super managers who are not on a locked seat.
                if (isSuperManager && !isPresenter) {
                    refreshBtnThree()
                }
            }

            if (!isHost && !isPrivileged) {
                showMemberBar()
            } else {
                showHostBar()
            }
        }
    }

    override fun onSeatInfoUpdate(seatInfo: SeatInfo, index: Int) {
        super.onSeatInfoUpdate(seatInfo, index)

        // The guest-seat tip rule from updateUIView is re-checked on every seat change, because a
        // seat filling or emptying changes canTakeGuestSeat.
        find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.post(object : Runnable {
            override fun run() {
                if (presenter.roomInfoManager.canTakeGuestSeat() && baseInfo?.voiceRoom?.roomType == 2.toString()) {
                    find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.VISIBLE)
                } else {
                    find<RelativeLayout>(R.id.rl_no_user_tips_pai)?.setVisibility(View.GONE)
                }
            }
        })

    }

    /**
     * mode == 1 controls the current-order button. state == 1 controls the dispatch icon and its
     * dot. Both also require roomType "2", and any other value hides them.
     */
    override fun updateBid(mode: Int, state: Int) {
        if (mode == 1 && infoView?.roomInfo?.voiceRoom?.roomType == 2.toString()) {
            val dispatchButton = find<ImageView>(R.id.iv_current_dispatch_order)
            dispatchButton?.setVisibility(View.VISIBLE)
        } else {
            val dispatchButton = find<ImageView>(R.id.iv_current_dispatch_order)
            dispatchButton?.setVisibility(View.GONE)
        }

        if (state == 1 && infoView?.roomInfo?.voiceRoom?.roomType == 2.toString()) {
            val dispatchButton = find<ImageView>(R.id.iv_dispatch_order)
            dispatchButton?.setVisibility(View.VISIBLE)

            val viewDispatchOrderRot = find<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.VISIBLE)
        } else {
            val dispatchButton = find<ImageView>(R.id.iv_dispatch_order)
            dispatchButton?.setVisibility(View.GONE)

            val viewDispatchOrderRot = find<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.GONE)
        }
    }

    override fun showSeatNickname(seatIndex: Int, bid: String) {
        // In roomType "2", tapping a seat opens the create-order dialog for that seat. In other
        // room types nothing happens.
        if (infoView?.roomInfo?.voiceRoom?.roomType == 2.toString()) {
            this@DispatchOrderVoiceRoomFragment.activity?.supportFragmentManager?.let {
                DispatchCreateOrderDialog.show(it, baseInfo?.voiceRoom?.roomId.orEmpty(), seatIndex, bid)
            }
        }
    }

    override fun hideDispatchIcons() {
        if (!isVisibleState && null != activity &&
                (activity == null || !activity!!.isFinishing)) {

            // Only the dispatch icon and its dot are hidden here. The current-order button keeps
            // its state.
            val dispatchButton1 = find<ImageView>(R.id.iv_dispatch_order)
            dispatchButton1?.visibility = View.GONE

            val viewDispatchOrderRot = find<View>(R.id.view_dispatch_order_rot)
            viewDispatchOrderRot?.setVisibility(View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomDispatchIconRefreshEvent) {
        // Every refresh event reopens the room through the presenter, and repeated events are not
        // merged.
        presenter.openRoom()
    }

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
        /**
         * 10000 ms, i.e. 10 seconds.
         */
        const val TIMEOUT_MS = 10000L

        fun newInstance(): DispatchOrderVoiceRoomFragment {
            return DispatchOrderVoiceRoomFragment().apply {
                // An empty Bundle keeps arguments non-null.
                arguments = Bundle()
            }
        }
    }

}
