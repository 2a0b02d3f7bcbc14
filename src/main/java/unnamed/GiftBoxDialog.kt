/*
 * Shows a dialog with a three-column grid of gift box rewards for the current voice room, built
 * from a Bundle through newInstance. On view creation it sizes the window, connects the adapter's
 * click listener to the presenter and asks the presenter to load the list. The presenter answers
 * through showGiftBox, showRewardAnimation and setGiftBoxCount, since this dialog is attached as
 * its view. The stored position, countdown time and finish flag are read only when a box is not
 * new and its countdown is still running.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEvent
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomRewardEntity
import kotlinx.android.synthetic.main.voicehall_dialog_gift_box.*

class GiftBoxDialog : DialogFragment(), VoiceRoomGiftBoxView {

    private val mAdapter by lazy {
        GiftBoxAdapter(context)
    }

    private val mRoomId by lazy { VoiceRoomManager.roomInfoManager.getRoomId()
    }


    // Because attachView runs inside apply, the presenter is bound to this dialog the first time
    // it is touched, which is loadGiftBoxList in onViewCreated.
    private val mPresenter by lazy {
        GiftBoxDialogPresenter().apply {
            attachView(this@GiftBoxDialog)
        }
    }

    companion object {
        const val KEY_POS = "gift_box_pos"
        const val KEY_TIME = "gift_box_time"
        const val KEY_FINISH = "gift_box_finish"
        fun newInstance(params: Bundle): GiftBoxDialog {
            return GiftBoxDialog().apply {
                arguments = params
            }
        }
    }

    private val position by lazy {
        arguments?.getInt(KEY_POS, 0) ?: 0
    }

    private val countTime by lazy {
        arguments?.getLong(KEY_TIME, 0L) ?: 0L
    }
    // Missing arguments give 0, 0L and true, so a Bundle without KEY_FINISH never restores the
    // open state in showGiftBox.
    private val isFinish by lazy {
        arguments?.getBoolean(KEY_FINISH, true) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.voicehall_dialog_gift_box, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initRecyclerView()
        mPresenter.loadGiftBoxList()
    }

    private fun initRecyclerView() {
        recycle.layoutManager = GridLayoutManager(context, 3)
        mAdapter.listener = object : GiftBoxAdapter.OnRewardClickListener {
            override fun onRewardClick(entity: VoiceRoomRewardEntity, position: Int) {
                mPresenter.receiveReward(entity.id, position)
            }
        }
        recycle.adapter = mAdapter
        (recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        iv_close_btn.setOnClickListener {
            dismiss()
        }
    }

    override fun showGiftBox(bean: VoiceRoomGiftBoxEntity) {
        Log.d("mytag", "宝箱对话框获取到的isNew字段 =" +bean.isNew)
        // An empty reward list ends the flow: toast, empty state on the manager, dismiss, and the
        // adapter data is never set.
        if (bean.rewardList.isEmpty()) {
            SkeletonDI.getInstance().toastManager().showToast("宝箱活动已过期")
            GiftBoxManager.instance.showEmptyState()
            dismiss()
            return
        } else {
            // When isNew is not 1 and isFinish is true, neither branch runs and the adapter keeps
            // its own countdown defaults.
            if (bean.isNew == 1) {// 是新宝箱 -> 倒计时 -> 显示宝箱状态
                mPresenter.reportEnterRoom(mRoomId.toInt(),bean)
                mAdapter.countdownPending = true
            } else if (!isFinish){// 不是新宝箱, 宝箱倒计时没结束 -> 显示打开状态
                mAdapter.selectedPosition = position
                mAdapter.countdownTime = countTime
                mAdapter.countdownPending = false
            }
            mAdapter.data = bean.rewardList
        }
    }

    override fun showRewardAnimation(bean: VoiceRoomRewardEntity, index: Int, eventType : Int, flag: Int) {
        // The reward at index is replaced in place and only that cell is redrawn; a flag of 1 is
        // posted as true and any other value as false.
        mAdapter.data.set(index, bean)
        mAdapter.notifyItemChanged(index)
        EventBusHelper.post(VoiceRoomGiftBoxEvent(eventType, flag == 1))
    }

    override fun setGiftBoxCount(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog does not survive the screen going to the
        // background.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's countdown is stopped here so it does not keep running after the fragment
        // is destroyed.
        mAdapter.cancelCountdown()
    }

}
