/*
 * Shows the type-1 line-up list in a voice room dialog and lets users join it, cut ahead, send
 * gifts or, as host, act on queued members. getConfirmCutLineCloseBuilder2 asks the presenter to
 * load members, and the presenter answers through showHunterItems, setHunterEmpty,
 * setHunterLoadingState, setHunterMore and updateHunterCount. Those methods refresh the room
 * manager's mic line-up cache, the adapter and the refresh layout, then report counts through
 * lineUpCallback. Event bus messages trigger reloads or cut-line state changes. parentView and
 * dialogCallback come from newInstance; without parentView, loads use an empty room id and
 * operations do nothing.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.widget.CutLineController
import com.privetix.skeleton.modules.app.entity.CloseDialogEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.scwang.smartrefresh.layout.constant.RefreshState

import kotlinx.android.synthetic.main.voicehall_dialog_singer_line_up_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomSingerLineUpFragment : CutLineBaseFragment(), VoiceRoomSongView, VoiceRoomHunterView, OnStopTimeChooseListener, OnCutLineActionClickListener {
  /**
   * Holds VoiceRoomHunterEntity wrappers whose openCutLine flag is rewritten by showHunterItems,
   * onCutLineActive and onCutLineIdle.
   */
  private val mAdapter: MultiItemTypeAdapter<VoiceRoomHunterEntity> by lazy { MultiItemTypeAdapter(mContext, mutableListOf<VoiceRoomHunterEntity>()) }
  override var isHost: Boolean = false
  private var parentView: VoiceRoomView? = null
  private var dialogCallback: VoiceRoomStatusView2? = null
  /**
   * Set from newInstance's sendGiftNum, with a default of -100, and passed unchanged to
   * loadRoomByBid.
   */
  private var lineUpPosition: Int? = null
  /**
   * Built on first use, so getString runs only once the fragment is attached, and the same builder
   * is reused for every cancel confirmation.
   */
  private val confirmCancelInQueueBuilder: ConfirmDialogBuilder by lazy {
    ConfirmDialogBuilder()
        .setContent(getString(R.string.cancel_line_up_tips))
        .setLeftButtonText(getString(R.string.cancel))
        .setRightButtonText(getString(R.string.continue_))
  }
  /**
   * The presenter attaches this fragment as its view on first access, which happens at the initial
   * load in onViewCreated.
   */
  private val mPresenter: VoiceRoomMemberPresenter3 by lazy { VoiceRoomMemberPresenter3().apply { attachView(getPresenterManager(), this@VoiceRoomSingerLineUpFragment) } }
  private val bid: String by lazy { SkeletonDI.appCmp().accountManager.accountBid }
  /**
   * Receives the member count, the user's 1-based position or -1, and the line type 1; the user at
   * index 2 of 5 gives (5, 3, 1).
   */
  var lineUpCallback: ((Int, Int, Int) -> Unit)? = null
  override val hunterAdapter: VoiceRoomView? get() = this.parentView

  override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
    return inflater.inflate(R.layout.voicehall_dialog_singer_line_up_fragment, null)
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    // Read before super.onViewCreated and before setupList hands isHost to LineUpMicItem, which
    // captures the value at that moment.
    isHost = arguments?.getBoolean("isHost", false) ?: false
    super.onViewCreated(view, bundle)
    // Registered before the first load so line-up and cut-line events are handled from then until
    // onDestroyView.
    EventBusHelper.register(this)
    initViews()
    getConfirmCutLineCloseBuilder2()
  }

  private fun initViews() {
    layout_all_status.setAllStatusBackground(0)
    setupList()
  }

  private fun setupList() {
    ptr_line_up_list.layoutManager = LinearLayoutManager(activity)
    ptr_line_up_list.adapter = mAdapter
    ptr_line_up_refresh.setOnLoadMoreListener { getConfirmCutLineCloseBuilder2() }
    // Each callback looks up the item by adapter position: load the room for that member with
    // lineUpPosition, kick that member, join the line-up with the position as sendGiftNum, or send
    // one gift for cut-line.
    mAdapter.addItemViewDelegate(LineUpMicItem(isHost,
        { position -> mPresenter.loadRoomByBid(mAdapter.data[position].hunter.user.bid, lineUpPosition) },
        { position -> mPresenter.kickByBid(mAdapter.data[position].hunter.user.bid) },
        { _, position -> enterLineUp(position) },
        { bid, name, position -> showSendGiftForCutLine(position, name, bid, 1) }))
  }

  /**
   * Reloads the member list for the current room, falling back to an empty room id when parentView
   * or its room info is missing.
   */
  fun getConfirmCutLineCloseBuilder2() {
    mPresenter.loadMembers(parentView?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
  }

  /**
   * Uses the cached operate entity for the user's bid if present; otherwise it fetches one
   * asynchronously and only proceeds when code is 0 and the entity is non-null, else it shows a
   * fixed toast.
   */
  private fun enterLineUp(sendGiftNum: Int) {
    VoiceRoomManager.getRoomInfoManager().getOperateEntity(SkeletonDI.appCmp().accountManager.accountBid)?.run {
      performOperateWithGift(this, sendGiftNum)
    } ?: run {
      parentView?.getOperateManager()?.fetchMemberEntity(SkeletonDI.appCmp().accountManager.accountBid) { code, op ->
        if (code == 0 && op != null)
          performOperateWithGift(op, sendGiftNum)
        else
          ToastUtils3.show(activity, "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e")
      }
    }
  }

  /**
   * micStatus is the adapter position passed through enterLineUp, so a tap on item 0 never asks
   * for confirmation, while item 2 does when the other two conditions hold.
   */
  private fun performOperateWithGift(operate: VoiceRoomOperateEntity, micStatus: Int) {
    val myBid = SkeletonDI.appCmp().accountManager.accountBid
    val isInMicLineUp = VoiceRoomManager.getRoomInfoManager().isInMicLineUp(myBid)
    // Asks for confirmation only when all three hold: the user is already in the mic line-up, the
    // type-1 queue status is non-zero, and micStatus is positive. In that case the operation runs
    // only from the dialog's confirm listener.
    if (isInMicLineUp && GiftDataManager.getInstance().getQueueStatus(1) != 0 && micStatus > 0) {
      // confirm cancelling the line-up first
      SkeletonDI.appCmp().dialogManager.show(mContext, confirmCancelInQueueBuilder).setConfirmListener(View.OnClickListener {
        performOperate(operate)
      })
    } else {
      performOperate(operate)
    }
  }

  private fun performOperate(operate: VoiceRoomOperateEntity) {
    // Runs operation 13; on code 0 the list is reloaded so the adapter shows the new line-up,
    // otherwise the returned message is toasted.
    parentView?.getOperateManager()?.operationExecute(13, operate, null, null) { code, msg ->
      if (code == 0) {
        getConfirmCutLineCloseBuilder2()
      } else {
        ToastUtils3.show(activity, msg)
      }
    }
  }

  override fun showHunterItems(list: List<BaseHunterInfoEntity>) {
    ptr_line_up_refresh.visibility = View.VISIBLE
    // Replaces the cached line-up so isInMicLineUp in performOperateWithGift checks against the
    // members just loaded.
    VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
    VoiceRoomManager.getRoomInfoManager().putMicLineUpAll(list)

    val bid = SkeletonDI.appCmp().accountManager.accountBid
    val isInLineUp: Boolean = GiftDataManager.getInstance().getQueueStatus(1) != 0
    // With the user at index 3, items 0 to 2 get openCutLine true and the rest false; at index 0
    // no item does, since nobody is ahead.
    val hunterPosition = HunterIndexFinder.indexOfBaseHunter(list, bid)
    // cut line is open for all hunters when the user is not in the list, else only for those ahead of the user
    val data = list.mapIndexed { i, hunter ->
      VoiceRoomHunterEntity(hunter, isInLineUp && (hunterPosition < 0 || hunterPosition > 0 && i < hunterPosition))
    }
    mAdapter.data = data.toMutableList()
    mAdapter.notifyDataSetChanged()
    EventBusHelper.post(VoiceRoomUpdateUIEvent())
    // Positions are reported 1-based, so index 0 becomes 1 and an absent user becomes -1.
    lineUpCallback?.invoke(list.size, if (hunterPosition < 0) -1 else hunterPosition + 1, 1)

    if (hunterPosition == 0)
      cutLineController.showFirstInLineState()
    else
      cutLineController.showNormalState()
    // Runs after the position branch, so a host always ends in the normal state even when first in
    // line.
    if (isHost) cutLineController.showNormalState()
  }

  override fun setHunterSelected(success: Boolean) {
    // A successful selection closes the surrounding dialog through the event bus.
    if (success) EventBusHelper.post(CloseDialogEvent())
  }

  override fun showToast(message: String) {
    ToastUtils3.show(activity, message)
  }

  /**
   * While loading, the list is hidden and ll_loading shown unless a pull refresh is already
   * showing its own indicator; when loading ends, both refresh indicators stop.
   */
  override fun setHunterLoadingState(show: Boolean) {
    if (layout_all_status != null)
      layout_all_status?.hideStatus()
    if (show) {
      if (ll_loading != null && ptr_line_up_refresh.state != RefreshState.Refreshing)
        ll_loading.visibility = View.VISIBLE
      ptr_line_up_refresh.visibility = View.GONE
    } else {
      resetLoadingState()
      ptr_line_up_refresh.finishRefresh()
      ptr_line_up_refresh.finishLoadMore()
    }
  }

  /**
   * An empty result clears the cache and adapter, reports (0, -1, 1), and shows empty text that
   * differs for hosts.
   */
  override fun setHunterEmpty(show: Boolean) {
    if (show) {
      ptr_line_up_refresh.finishRefresh()
      ptr_line_up_refresh.finishLoadMore()
      ptr_line_up_refresh.visibility = View.GONE
      VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
      EventBusHelper.post(VoiceRoomUpdateUIEvent())
      lineUpCallback?.invoke(0, -1, 1)
      layout_all_status.showEmptyStatus(R.drawable.icon_status_find_empty,
          if (isHost) "\u6682\u65f6\u6ca1\u4eba\u6392\u961f\n\u5206\u4eab\u623f\u95f4\u547c\u5524\u7528\u6237\u8fdb\u6765\u73a9"
          else "\u8d81\u8fd8\u6ca1\u4eba\u6392\u961f\uff0c\u5feb\u4e0a\u8f66")
      mAdapter.data.clear()
      mAdapter.notifyDataSetChanged()
    } else {
      resetLoadingState()
    }
  }

  /**
   * On true, the list is swapped for a network-error status whose retry reloads, and loading is
   * enabled on dialogCallback.
   */
  override fun setHunterMore(more: Boolean) {
    if (more) {
      ptr_line_up_refresh.visibility = View.GONE
      if (layout_all_status != null)
        layout_all_status?.setNetworkErrorEmptyStatus { getConfirmCutLineCloseBuilder2() }
      dialogCallback?.setLoadEnabled(true)
    } else {
      resetLoadingState()
    }
  }

  /**
   * On error, the error status for position is shown with a click handler that reloads.
   */
  override fun updateHunterCount(error: Boolean, position: Int) {
    if (error) {
      ptr_line_up_refresh.visibility = View.GONE
      if (layout_all_status != null)
        layout_all_status?.showErrorStatus(position, View.OnClickListener { getConfirmCutLineCloseBuilder2() })
    } else {
      resetLoadingState()
    }
  }

  /**
   * Shared by every non-error branch; setLoadEnabled(false) undoes what setHunterMore(true)
   * enabled.
   */
  private fun resetLoadingState() {
    ptr_line_up_refresh.finishRefresh()
    ptr_line_up_refresh.finishLoadMore()
    ll_loading.visibility = View.GONE
    ptr_line_up_refresh.visibility = View.VISIBLE
    if (layout_all_status != null)
      layout_all_status?.hideStatus()
    dialogCallback?.setLoadEnabled(false)
  }

  override fun onDestroyView() {
    // Paired with the register in onViewCreated, so both event subscribers stop receiving once the
    // view is destroyed.
    EventBusHelper.unregister(this)
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: VoiceRoomLineUpdateEvent) {
    // Only type-1 updates reload, and not while a pull refresh is running, which would otherwise
    // start a second load.
    if (1 == event.lineUpType) {
      if (ptr_line_up_refresh.state != RefreshState.Refreshing) {
        getConfirmCutLineCloseBuilder2()
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: CutLineStateEvent) {
    onCutLineStateChanged(event)
  }

  /**
   * Recomputes openCutLine in place from the current adapter data, using the same rule and
   * controller states as showHunterItems.
   */
  override fun onCutLineActive() {
    val bid = SkeletonDI.appCmp().accountManager.accountBid
    val isInLineUp = GiftDataManager.getInstance().getQueueStatus(1) != 0
    val hunterPosition = HunterIndexFinder.indexOfRoomHunter(mAdapter.data, bid)
    for (i in 0 until mAdapter.data.size) {
      val hunter = mAdapter.data[i]
      hunter.openCutLine = isInLineUp && (hunterPosition < 0 || hunterPosition > 0 && i < hunterPosition)
    }
    mAdapter.notifyDataSetChanged()
    if (hunterPosition == 0)
      cutLineController.showFirstInLineState()
    else
      cutLineController.showNormalState()
    if (isHost) cutLineController.showNormalState()
  }

  override fun onCutLineIdle() {
    // Idle closes cut-line on every item regardless of position.
    mAdapter.data.forEach { it.openCutLine = false }
    mAdapter.notifyDataSetChanged()
  }

  /**
   * Chosen seconds go to cutLineController; dialogCallback is told with 0 when the keyboard dialog
   * is shown and when it resets.
   */
  override fun onStopTimeChosen() {
    StopCutLineKeyboardDialogFragment.create(object : ProgressStateListener {
      override fun onStateChanged(second: Int) {
        cutLineController.updateStopTime(second)
      }

      override fun onReset() {
        dialogCallback?.onKeyboardDismissed(0)
      }
    }).show(fragmentManager, "StopCutLineKeyboardDialogFragment")
    dialogCallback?.onKeyboardShown(0)
  }
  /**
   * Values the base class reads: this layout's controller, line type 1, cut-line state 4 and
   * dialogCallback as keyboard host.
   */
  override val cutLineController: CutLineController get() = singerRoomLineCutLineController
  override val lineType: Int get() = 1
  override val cutLineState: Int get() = 4
  override val cutLineKeyboard: BaseLoadingView? get() = dialogCallback

  companion object Factory {
    /**
     * Only isHost goes into arguments; the callback, parentView, dialogCallback and sendGiftNum
     * are set directly on the new instance.
     */
    fun newInstance(view: VoiceRoomView, dialogCallback: VoiceRoomStatusView2, isHost: Boolean, sendGiftNum: Int = -100, callback: (Int, Int, Int) -> Unit): VoiceRoomSingerLineUpFragment {
      return VoiceRoomSingerLineUpFragment().apply {
        this.lineUpCallback = callback
        this.parentView = view
        this.dialogCallback = dialogCallback
        this.lineUpPosition = sendGiftNum
        arguments = Bundle().apply {
          putBoolean("isHost", isHost)
        }
      }
    }
  }
}
