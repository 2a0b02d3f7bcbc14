/*
 * Shows a full-width dialog at the bottom of the screen that pages a list of expressions, fifteen
 * per page, and lets the user send one or unlock it. The companion show adds the data to a new
 * instance before showing it. Then initViews wires the pager and builds the pages, and
 * onViewCreated asks the presenter for the balance, whose reply in showExpressFrame stores the
 * coin and level values. An item click either sends through the presenter or opens a confirm
 * prompt. Presenter callbacks then notify the listener, update lock state in the page fragments,
 * show toasts or route to login. A companion flag, set on attach and cleared on dismiss, makes
 * show do nothing while it is true.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity
import com.privetix.ui.magictablayout.common.CircleNavigator
import kotlinx.android.synthetic.main.voice_room_dialog_face.*
import kotlin.math.ceil

/**
 * 表情Tab栏弹窗
 */

class VoiceRoomFaceDialog : BaseDialogFragment(), VoiceRoomExpressView, VoiceRoomFaceAdapter.FaceClickListener {
  companion object {
    val faceDataKey = "voice_room_face_data"
    /**
     * Number of expressions per pager page; buildPages derives both the page count and each slice
     * from it.
     */
    val pageSize = 15
    /**
     * Shared by all instances: set in onAttach and reset by the dismiss listener.
     */
    var dialogShowing = false
    fun show(
      fragmentManager: FragmentManager,
      data: List<VoiceRoomExpressEntity>,
      onSendFaceListener: OnFaceSendListener
    ) {
      if (!dialogShowing) {
        val dialog = VoiceRoomFaceDialog()
        // Must be set before onStart, because updateWindowSize reads it to pick the window height.
        dialog.totalCount = data.size
        // Entries are added to the dialog's own list before showing, so initViews finds them when
        // it builds pages.
        dialog.expressList.addAll(data)
        dialog.listener = onSendFaceListener
        dialog.show(fragmentManager, "voice_room_face")
      }
    }
  }

  private val expressPresenter by lazy {
    // Created on first use, with this dialog attached as the view that receives the presenter's
    // callbacks.
    RoomExpressPresenter().apply { attachView(getPresenterManager(), this@VoiceRoomFaceDialog) }
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    dialogShowing = true
  }

  private var facePagerAdapter: FacePagerAdapter? = null

  private var totalCount = 0 // 表情总数
  private var listener: OnFaceSendListener? = null
  private var coinBalance = 0
  private var vipLevel = 0
  /**
   * -1 until showExpressFrame delivers the real level, so the unlock prompt uses the renvilin coin
   * text until the balance has loaded.
   */
  private var nobilityLevel = -1
  /**
   * The same list object is handed to FacePagerAdapter, so refilling it in buildPages changes what
   * the pager shows once the adapter is notified.
   */
  private val pageFragments = ArrayList<FaceListFragment>()
  private val expressList = ArrayList<VoiceRoomExpressEntity>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog_no_dim);
  }

  override fun onStart() {
    super.onStart()
    // Sizing happens here, after the dialog's window exists.
    updateWindowSize()
    dialog?.apply {
      window?.setWindowAnimations(R.style.AnimBottom)// 设置窗口弹出动画
      window?.setGravity(Gravity.BOTTOM)// 设置对话框置底显示
    }
    // Dismisses the fragment as well and resets the shared flag, so a later show call can open a
    // new dialog.
    dialog?.setOnDismissListener {
      dismiss()
      dialogShowing = false
    }
  }


  override fun getLayoutId(): Int = R.layout.voice_room_dialog_face

  override fun initViews() {

    val fragmentManage = childFragmentManager

    facePagerAdapter = FacePagerAdapter(fragmentManage, pageFragments)

    ll_root?.setOnClickListener {
      dismiss()
    }

    viewpage_face.adapter = facePagerAdapter
    // Pages are built only when data was passed in; with an empty list the pager stays empty and
    // no indicator is set up.
    if (expressList.size > 0) {
      buildPages()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The reply arrives in showExpressFrame, and showUnlockDialog reads its values.
    expressPresenter.loadBalance()
  }

  private fun updateWindowSize() {
    // Height in dp by total count: up to 5 gives 70, up to 10 gives 140, more gives 210. Then 42
    // is added, so 12 expressions give 252 dp.
    val height =
      if (totalCount <= 5)
        70
      else
        if (totalCount <= 10) 140 else 210
    val peekHeight = DensityUtils.dp2px(attachedContext, height + 42f)
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight)
  }

  private fun buildPages() {
    pageFragments.clear()
    // Rounds up; for example, 32 expressions give ceil(32 / 15) = 3 pages.
    val pageCount = ceil(expressList.size.toDouble() / pageSize).toInt()
    for (pageIndex in 1..pageCount) {
      // Full pages take exactly pageSize items, and the last page takes the rest; with 32
      // expressions it covers indices 30 and 31.
      val sub = if (pageIndex != pageCount) {
        expressList.subList((pageIndex - 1) * pageSize, pageSize * pageIndex)
      } else {
        expressList.subList((pageIndex - 1) * pageSize, expressList.size)
      }
      pageFragments.add(FaceListFragment.newInstance(sub, this))
    }

    // The adapter reads the shared list, so it must be told that the list changed.
    facePagerAdapter?.notifyDataSetChanged()

    // A single page gets no indicator.
    if (pageCount > 1) {
      indicator_circle.visibility = View.VISIBLE
      setupIndicator(pageCount)
    } else {
      indicator_circle.visibility = View.GONE
    }
  }

  private fun setupIndicator(pageCount: Int) {
    val circleNavigator = CircleNavigator(context)
    circleNavigator.circleCount = pageCount
    circleNavigator.setSelectedColor(Color.parseColor("#ff2741"))
    circleNavigator.setNormalColor(Color.parseColor("#D8D8D8"))
    circleNavigator.setRadius(DensityUtils.dp2px(context, 3f))
    circleNavigator.setCircleSpacing(DensityUtils.dp2px(context, 9f))
    circleNavigator.setCircleClickListener(object : CircleNavigator.OnCircleClickListener {
      override fun onClick(index: Int) {
        // Tapping a dot moves the pager to that page.
        viewpage_face.currentItem = index
      }
    })
    indicator_circle?.navigator = circleNavigator
    MagicIndicatorHelper.bind(indicator_circle, viewpage_face)
  }

  override fun onItemClick(expressEntity: VoiceRoomExpressEntity, openTipsWindow: Int) {
    // Zero sends the expression directly; any other value opens the unlock prompt.
    if (openTipsWindow == 0) {
      expressPresenter.sendExpress(expressEntity)
    } else {
      showUnlockDialog(expressEntity)
    }
  }

  fun showUnlockDialog(express: VoiceRoomExpressEntity) {
    val price = express.priceValueFormat?.price ?: "0"
    // The nobility-coin wording is chosen only when the balance covers the price and the level is
    // exactly 0. For example, price 50, balance 80 and level 0 pick it, while level 2 picks the
    // renvilin wording.
    val promot =
      if (Integer.parseInt(price) <= this.coinBalance && this.nobilityLevel == 0) R.string.vh_nobility_coin_text
      else R.string.vh_renvilin_coin_text

    // The format arguments fill in order: price, coin wording, expression name and days; a missing
    // price or days becomes empty.
    val msg = getString(R.string.voice_room_face_unlock_tip
      , express.priceValueFormat?.price ?: ""
      , getString(promot)
      , express.expressName
      , express.priceValueFormat?.days ?: ""
    )
    val dialog = ConfirmDialogBuilder().setMessage(msg).setNegativeText(getString(R.string.cancel))
      .setPositiveText(getString(R.string.yes)).setCancelable(true)
    val lainDialog = SkeletonDI.appCmp().dialogFactory.showConfirmDialog(attachedContext, dialog)

    lainDialog?.apply {
      // The negative-button callback requests loadRoomState with this expression's id.
      setNegativeListener {
        expressPresenter.loadRoomState(express.expressId)
      }
    }
  }

  override fun setExpressType(id: Int) {
    // Returns early when detached, so getString is never called without a context.
    if (attachedContext == null) {
      return
    }
    listener?.onFaceUnlocked(id)
    showExpressText(getString(R.string.voice_room_face_lock_success))
    // Every page fragment receives the id, since the expression could be on any page.
    for (fragment in pageFragments) {
      fragment.lockExpressById(id)
    }
  }

  override fun setExpressPlaying(status: Boolean) {
    if (status) {
      showLoading()
    } else {
      hideLoading()
    }
  }

  override fun onExpressStart() {
    SkeletonDI.appCmp().toast.show(getString(R.string.network_error_msg))
  }

  override fun showExpressText(text: String?) {
    if (attachedContext == null) return
    // Null or empty text falls back to the network-error message.
    val tip = if (text.isNullOrEmpty()) getString(R.string.network_error_msg) else text
    SkeletonDI.appCmp().toast.show(tip)
  }

  override fun showExpressDetail(detailEntity: VoiceRoomExpressEntity) {
    // A successful send hands the entity to the listener and closes the dialog.
    listener?.onFaceSent(detailEntity)
    dismiss()
  }

  override fun onExpressEnd() {
    if (attachedContext == null) return
    // Routes to login, but only while the dialog is attached.
    SkeletonDI.appCmp().pageRouter().startLogin()

  }

  override fun showExpressFrame(coinCount: Int, vipLevel: Int, nobilityLevel: Int) {
    // Stores the presenter's balance reply, which showUnlockDialog reads later.
    this.coinBalance = coinCount
    this.vipLevel = vipLevel
    this.nobilityLevel = nobilityLevel
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  /**
   * Implemented by the caller of show. onFaceSent fires after a send succeeds, and onFaceUnlocked
   * receives the id after an unlock.
   */
  interface OnFaceSendListener {
    fun onFaceSent(express: VoiceRoomExpressEntity)
    fun onFaceUnlocked(expressId: Int)
  }

}
