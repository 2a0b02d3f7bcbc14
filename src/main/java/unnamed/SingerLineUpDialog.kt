/*
 * A bottom-anchored dialog that shows a singer queue in a ViewPager and picks which pages to build
 * from the line-up type in its arguments. setupPager fills the pager with one or two child
 * fragments. Each fragment gets a callback into updateQueueText, which rewrites the tab labels or
 * the queue info line and toggles tv_line_up and tv_how_to_cut_line from the counts reported. The
 * dialog registers with EventBusHelper in onCreate, unregisters in onDestroy, and closes itself on
 * a CloseDialogEvent. Clicks on tv_line_up go through LineUpClickListener, which applies for a
 * seat or runs operation 13 through the host's operate manager.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.app.entity.CloseDialogEvent
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.voicehall_dialog_singer_line_up.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingerLineUpDialog : DialogFragment(), VoiceRoomStatusView2 {
  companion object Factory {
    val lineUpTypeKey = "line_up_type"
    val selectedTypeKey = "selected_type"

    /**
     * Only params travels in the arguments Bundle. host and requestedIndex are plain fields set on
     * the new instance, and requestedIndex defaults to -100.
     */
    fun create(params: Bundle, host: VoiceRoomView?, requestedIndex: Int = -100): SingerLineUpDialog {
      return SingerLineUpDialog().apply {
        this.arguments = params
        this.host = host
        this.requestedIndex = requestedIndex
      }
    }
  }

  var host: VoiceRoomView? = null
  private var lineUpType = 0

  /**
   * Read from arguments in onViewCreated and turned into a page by 2 - selectedTab, so 1 opens
   * page 1 and 2 opens page 0.
   */
  private var selectedTab = 1

  private var pagerAdapter: FragmentPagerAdapter? = null

  /**
   * Filled only in setupPager after the adapter is attached. The adapter reads this list live, so
   * the pager learns the new count only through the notifyDataSetChanged call that follows.
   */
  private val fragments = mutableListOf<Fragment>()

  /**
   * A null here is replaced by -100 wherever it is passed to VoiceRoomSingerLineUpFragment.
   */
  private var requestedIndex: Int? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle has to run in onCreate, before the dialog window is built, to take effect.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparentDialog)
    if(!EventBusHelper.isRegistered(this)){
      EventBusHelper.register(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if(EventBusHelper.isRegistered(this)){
      EventBusHelper.unregister(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: CloseDialogEvent) {
    // The state-loss variant lets the event close the dialog even if the event arrives after state
    // has been saved.
    dismissAllowingStateLoss()
  }

  override fun onStart() {
    super.onStart()
    // Window attributes are set in onStart, once the dialog exists: full width, a fixed height of
    // 352dp, anchored at the bottom.
    dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    dialog?.window?.attributes?.height = DensityUtils.dpToPx(this.context, 352.0f)
    dialog?.window?.setGravity(Gravity.BOTTOM)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // The layout is inflated with a null parent, so the window size comes only from onStart.
    return inflater.inflate(R.layout.voicehall_dialog_singer_line_up, null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // getInt returns 0 for a missing key, so the elvis fallback applies only when arguments is
    // null. A Bundle without selected_type gives selectedTab 0 and a target page of 2.
    lineUpType = arguments?.getInt(lineUpTypeKey) ?: 0
    selectedTab = arguments?.getInt(selectedTypeKey) ?: 1
    bindViews()
    // bindViews runs before setupPager, and both run only after the view exists, because they
    // touch the synthetic view properties.
    setupPager()
  }

  private fun bindViews() {
    applyBlurBackground()

    // Type 3 shows the two waiting tabs instead of the queue info line
    if (lineUpType == 3) {
      fl_line_up_info?.visibility = View.GONE
      ll_page_tab?.visibility = View.VISIBLE
    } else {
      fl_line_up_info?.visibility = View.VISIBLE
      ll_page_tab?.visibility = View.GONE
    }
    tv_line_up.setOnClickListener(LineUpClickListener())
    tv_how_to_cut_line.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The current lineUpType is handed to the host as the argument of unlockSeat.
        host?.unlockSeat(
            lineUpType
        )
      }
    })
  }

  private fun applyBlurBackground() {
    // iv_bg must hold a BitmapDrawable, or the cast throws. The bitmap is blurred with radius 25
    // and replaces the original image.
    val bitmap = BlurUtil.blur(activity, (iv_bg.drawable as BitmapDrawable).bitmap, 25f)
    iv_bg
        .setImageBitmap(bitmap)
  }

  private fun setupPager() {
    // childFragmentManager keeps the pages nested under this dialog rather than the activity.
    pagerAdapter = object : FragmentPagerAdapter(
        childFragmentManager) {
      override fun getItem(position: Int): android.support.v4.app.Fragment {
        return fragments[position]
      }

      override fun getCount(): Int {
        return fragments.size
      }

      override fun getPageTitle(position: Int): CharSequence {
        var title = ""
        when (position) {
          // Both positions return the same title.
          0 -> title = "点歌"
          1 -> title = "点歌"
        }
        return title
      }
    }
    vp_line_up.adapter = pagerAdapter

    // With type 3 there are two pages: page 0 is VoiceRoomSingerLineUpDialog and page 1 is
    // VoiceRoomSingerLineUpFragment, both built with true. A null host adds no pages, but the tab
    // listeners are still wired.
    if (lineUpType == 3) {
      if (host != null) {
        fragments.add(VoiceRoomSingerLineUpDialog.newInstance(
            host!!,
            this,
            true) { sum, rank, type -> this@SingerLineUpDialog.updateQueueText(sum, rank, type) })
        fragments.add(VoiceRoomSingerLineUpFragment.newInstance(
            host!!, this,
            true,
            requestedIndex ?: -100) { sum, rank, type -> this@SingerLineUpDialog.updateQueueText(sum, rank, type) })
      }
      // The selected state of the two tabs is kept in step from both tab clicks and swipes,
      // through onPageSelected below.
      tv_wait_boss.isSelected = true
      tv_wait_hunter.isSelected = false
      tv_wait_boss.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          vp_line_up.currentItem = 0
          tv_wait_boss.isSelected = true
          tv_wait_hunter.isSelected = false
        }
      })
      tv_wait_hunter.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          vp_line_up.currentItem = 1
          tv_wait_boss.isSelected = false
          tv_wait_hunter.isSelected = true
        }
      })
      vp_line_up.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
          if (position == 0) {
            tv_wait_boss.isSelected = true
            tv_wait_hunter.isSelected = false
          } else {
            tv_wait_boss.isSelected = false
            tv_wait_hunter.isSelected = true
          }
        }
      })
    } else if (lineUpType == 2 && host != null) {
      fragments.add(
          VoiceRoomSingerLineUpDialog.newInstance(
              host!!,
              this,
              false) { sum, rank, type -> this@SingerLineUpDialog.updateQueueText(sum, rank, type) })
    } else {
      host?.let {
        fragments.add(
            VoiceRoomSingerLineUpFragment.newInstance(
                it,
                this,
                false,
                requestedIndex ?: -100
            ) { sum, rank, type -> this@SingerLineUpDialog.updateQueueText(sum, rank, type) })
      }
    }
    vp_line_up.adapter?.notifyDataSetChanged()
    // The selected page is set only after the pages are known.
    vp_line_up.currentItem = 2 - selectedTab

  }

  /**
   * Called back by the page fragments. With type 3, a type of 2 updates the boss tab label and any
   * other type updates the hunter tab label. For example, sum 5 and type 2 give "等待老板（5）".
   */
  private fun updateQueueText(sum: Int, rank: Int, type: Int) {
    if (lineUpType == 3) {
      if(type==2){
        tv_wait_boss.text = "等待老板（$sum）"
      }else{
        tv_wait_hunter.text = "等待猎人（$sum）"
      }
    } else {
      // A rank of -1 means the current account is not in the queue
      if (rank != -1) {
        tv_line_up.visibility = View.GONE
        tv_how_to_cut_line.show()
      } else {
        // The account may already be seated without being queued; in that case tv_line_up stays
        // hidden as well.
        if(VoiceRoomManager.getRoomInfoManager().isBidOnSeat(SkeletonDI.appCmp().accountManager.accountBid)){
          tv_line_up.visibility = View.GONE
          tv_how_to_cut_line.show()
        }else{
          tv_line_up.visibility = View.VISIBLE
          tv_how_to_cut_line.hide()
        }
      }

      // Only types 2 and 1 rewrite the info line. A rank above 0 adds the position suffix, while 0
      // or -1 shows only the count. For example, sum 4, rank 2 and type 2 give "有4位老板排队点歌，你排在第2位".
      if(type==2){
        tv_line_up_info.text =
            if(rank>0){
              buildQueueMessageWithRank(sum, "位老板排队点歌",rank).create()
            }
            else
              buildQueueMessage(sum, "位老板排队点歌").create()
      }else if(type==1){
        tv_line_up_info.text =
            if(rank>0)
              buildQueueMessageWithRank(sum, "位猎人排队上麦",rank).create()
            else
              buildQueueMessage(sum, "位猎人排队上麦").create()
      }
    }
  }

  /**
   * Each append is followed by its own color: the count is in voice_room_red and the surrounding
   * text in white.
   */
  fun buildQueueMessage(sum: Int, content: String): SpannableStringUtils.Builder {
    return SpannableStringUtils.Builder()
        .append("有")
        .setForegroundColor(activity, R.color.white)
        .append(sum.toString())
        .setForegroundColor(activity, R.color.voice_room_red)
        .append(content)
        .setForegroundColor(activity, R.color.white)

  }

  /**
   * This has the same layout as buildQueueMessage, plus a suffix in which only the rank number is
   * red.
   */
  fun buildQueueMessageWithRank(sum: Int, content: String, rank: Int): SpannableStringUtils.Builder {
    return SpannableStringUtils.Builder()
        .append("有")
        .setForegroundColor(activity, R.color.white)
        .append(sum.toString())
        .setForegroundColor(activity, R.color.voice_room_red)
        .append(content)
        .setForegroundColor(activity, R.color.white)
        .append("，你排在第")
        .setForegroundColor(activity, R.color.white)
        .append(rank.toString())
        .setForegroundColor(activity, R.color.voice_room_red)
        .append("位")
        .setForegroundColor(activity, R.color.white)
  }

  /**
   * Enabling hides both the info line and the tabs. Disabling restores the same visibility
   * bindViews chose for the line-up type.
   */
  override fun setLoadEnabled(enable: Boolean) {
    if (enable) {
      fl_line_up_info.visibility = View.GONE
      ll_page_tab.visibility = View.GONE
    } else if (lineUpType == 3) {
      fl_line_up_info.visibility = View.GONE
      ll_page_tab.visibility = View.VISIBLE
    } else {
      fl_line_up_info.visibility = View.VISIBLE
      ll_page_tab.visibility = View.GONE
    }
  }

  override fun onLoadStart() {
    // The dialog closes as soon as a load starts.
    dismiss()
  }

  override fun onLoadEnd() {
  }

  inner class LineUpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // A second click on the same view id within 500 ms is ignored.
      if (!ClickGuard.isFastDoubleClickById(v!!.id, 500)) {
        val memberEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(SkeletonDI.appCmp().accountManager.accountBid)
        // Without a cached entry the member entity is fetched first
        if (memberEntity == null) {
          // With no cached entity the member is fetched first, and the queue action runs only
          // inside the callback with code 0.
          host?.getOperateManager()?.fetchMemberEntity(SkeletonDI.appCmp().accountManager.accountBid) { code, resultEntity ->
            if (code == 0) {
              // This branch casts with a plain as, which throws if the operate manager is not a
              // VoiceRoomSeatOperateManager. The cached-entity branch uses as? instead.
              if (lineUpType == 2) {
                (host?.getOperateManager() as VoiceRoomSeatOperateManager)
                    .applyForSeat(host?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "") { code, message ->
                      if (code != 0) {
                        ToastUtils3.showToast(
                            activity,
                            message
                        )
                      }
                    }
              } else {
                // A successful fetch that returns a null entity does nothing.
                if (resultEntity != null) {
                  host?.getOperateManager()?.operationExecute(
                      13,
                      resultEntity, null, null) { code, message ->
                    if (code != 0) {
                      ToastUtils3.showToast(
                          activity,
                          message
                      )
                    }
                  }
                }
              }

            } else {
              // Any non-zero fetch code shows the same network-error toast, whatever the cause.
              ToastUtils3.showToast(activity, "网络错误，请检查网络设置")
            }
          }
        } else {
          // as? skips the request when operateManager is not a VoiceRoomSeatOperateManager.
          if (lineUpType == 2) {
            (host?.getOperateManager() as? VoiceRoomSeatOperateManager)
                ?.applyForSeat(host?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "") { code, message ->
                  if (code != 0) {
                    ToastUtils3.showToast(
                        activity,
                        message
                    )
                  }
                }
          } else {
            // Operation 13 is executed with the cached entity, and a failure shows the returned
            // message as a toast.
            host?.getOperateManager()?.operationExecute(
                13,
                memberEntity, null, null) { code, message ->
              if (code != 0) {
                ToastUtils3.showToast(
                    activity,
                    message
                )
              }
            }
          }
        }
      }
    }

  }

  override fun onKeyboardShown(queueType: Int) {
    // The line-up layout is hidden while the keyboard is shown and restored when it is dismissed.
    voicehallLineUpLayout.hide()
  }

  override fun onKeyboardDismissed(queueType: Int) {
    voicehallLineUpLayout.show()
  }
}
