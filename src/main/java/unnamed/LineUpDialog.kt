/*
 * Shows a bottom-anchored dialog for the voice room's line-up queue, built from three ints in its
 * arguments plus a controller and selected index that newInstance sets. onViewCreated reads the
 * arguments, then initTabs picks either a single info header or a two-tab header, and
 * initViewPager fills lineUpList with one or two VoiceRoomLineUpFragment pages. Each page reports
 * counts through a lambda to updateLineUpInfo, which rewrites the header text and toggles the
 * line-up and cut-line buttons. The line-up button goes through LineUpClickListener to
 * requestLineUp, which refreshes every page on success. A CloseDialogEvent on the event bus or
 * onRefreshStart closes the dialog.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.app.entity.CloseDialogEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.tools.view.SpannableStringUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LineUpDialog : DialogFragment(), VoiceRoomRefreshView {
    private var roomType = 0
    /**
     * Assigned 2 in onViewCreated before initTabs and initViewPager read it; no other line here
     * changes it.
     */
    private var mode = 0
    private var lineUpType = 0
    var controller: VoiceRoomView? = null
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Read from the arguments with default 1; initViewPager opens page 2 - selectedType, so 1 maps
     * to page 1 and 2 maps to page 0.
     */
    private var selectedType = 1
    /**
     * Set by newInstance and handed only to the pages built with queue type 1.
     */
    var selectedIndex: Int? = null
    /**
     * Pages backing the ViewPager adapter, in page order; requestLineUp refreshes each of them
     * after a successful request.
     */
    private val lineUpList: MutableList<VoiceRoomLineUpFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
        // Registered here and unregistered in onDestroy, so CloseDialogEvent reaches the dialog
        // for its whole fragment lifetime.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseDialogEvent) {
        // Allows state loss so the event can close the dialog even after the host has saved its
        // state, where plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens in onStart because the dialog window exists by then; it fills the width,
        // is 352 dp tall and sits at the bottom.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.dip2px(context, 352f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_line_up, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three ints must be read before initTabs and initViewPager, which both branch on
        // lineUpType and mode.
        roomType = arguments?.getInt(KEY_ROOM_TYPE, 0) ?: 0
        lineUpType = arguments?.getInt(KEY_LINE_UP_TYPE, 0) ?: 0
        selectedType = arguments?.getInt(KEY_SELECTED_TYPE, 1) ?: 1
        mode = 2
        initTabs()
        initViewPager()
    }

    private fun initTabs() {
        // Line-up type 3 in mode 2 uses the two-tab header; every other case shows the single info
        // frame instead.
        if (lineUpType == 3 && mode == 2) {
            requireView().findViewById<FrameLayout>(R.id.fl_line_up_info).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_page_tab).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_line_up_info).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_page_tab).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).setOnClickListener {
            controller?.unlockSeat(lineUpType)
        }
        requireView().findViewById<TextView>(R.id.tv_line_up).setOnClickListener(LineUpClickListener(this))
    }

    internal fun requestLineUp(entity: VoiceRoomOperateEntity) {
        // Picks the operation code from lineUpType: 12 for type 2, 13 for any other type,
        // including 3.
        val pipe = if (lineUpType == 2) {
            12
        } else {
            13
        }
        controller?.getOperateManager()?.operationExecute(pipe, entity, null, null) { code, msg ->
            if (code == 0) {
                for (linkUpFragment in lineUpList)
                    linkUpFragment.refreshData()
            } else {
                ToastUtils3.show(activity, msg)
            }
        }
    }

    private fun initViewPager() {
        // The adapter reads lineUpList live, so it can be attached before pages are added as long
        // as notifyDataSetChanged runs afterwards.
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return lineUpList[i]
            }

            override fun getCount(): Int {
                return lineUpList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                var title = ""
                // Titles exist only for positions 0 and 1; any other position gets an empty title.
                when (position) {
                    0 -> title = "点单"
                    1 -> title = "派单"
                    else -> {
                    }
                }
                return title
            }
        }
        requireView().findViewById<ViewPager>(R.id.vp_line_up).adapter = pagerAdapter
        // Type 3 in mode 2 builds two pages: page 0 for queue type 2 and page 1 for queue type 1,
        // which alone gets selectedIndex. If controller is null, no page is added and the pager
        // stays empty.
        if (lineUpType == 3 && mode == 2) {
            controller?.let {
                lineUpList.add(VoiceRoomLineUpFragment.newInstance(it,
                    this, 2, mode, true) { totalMicCount: Int, userPosition: Int, queueSize: Int ->
                    updateLineUpInfo(totalMicCount, userPosition, queueSize)
                })
                lineUpList.add(VoiceRoomLineUpFragment.newInstance(it,
                    this, 1, mode, true, selectedIndex) { totalMicCount: Int, userPosition: Int, queueSize: Int ->
                    updateLineUpInfo(totalMicCount, userPosition, queueSize)
                })
            }
            // The boss tab starts selected; the tab clicks and onPageSelected below keep both
            // tabs' selected state matching the current page, whether it changes by tap or by
            // swipe.
            requireView().findViewById<TextView>(R.id.tv_wait_boss).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_wait_hunter).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_wait_boss).setOnClickListener {
                requireView().findViewById<ViewPager>(R.id.vp_line_up).currentItem = 0
                requireView().findViewById<TextView>(R.id.tv_wait_boss).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_wait_hunter).isSelected = false
            }
            requireView().findViewById<TextView>(R.id.tv_wait_hunter).setOnClickListener {
                requireView().findViewById<ViewPager>(R.id.vp_line_up).currentItem = 1
                requireView().findViewById<TextView>(R.id.tv_wait_boss).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_wait_hunter).isSelected = true
            }
            requireView().findViewById<ViewPager>(R.id.vp_line_up).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        requireView().findViewById<TextView>(R.id.tv_wait_boss).isSelected = true
                        requireView().findViewById<TextView>(R.id.tv_wait_hunter).isSelected = false
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_wait_boss).isSelected = false
                        requireView().findViewById<TextView>(R.id.tv_wait_hunter).isSelected = true
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        } else if (lineUpType == 3) {
            // Type 3 outside mode 2 shows only the queue type 1 page.
            controller?.let {
                lineUpList.add(VoiceRoomLineUpFragment.newInstance(it,
                    this, 1, mode, true, selectedIndex) { totalMicCount: Int, userPosition: Int, queueSize: Int ->
                    updateLineUpInfo(totalMicCount, userPosition, queueSize)
                })
            }
        } else {
            controller?.let {
                // Any other line-up type gets one page of its own type, with the flag that the
                // type-3 pages pass as true set to false.
                lineUpList.add(VoiceRoomLineUpFragment.newInstance(it,
                    this, lineUpType, mode, false,  selectedIndex) { totalMicCount: Int, userPosition: Int, queueSize: Int ->
                    updateLineUpInfo(totalMicCount, userPosition, queueSize)
                })
            }
        }
        // Tells the adapter about the pages just added, then jumps to page 2 - selectedType; with
        // a single page, a target of 1 is clamped by ViewPager to page 0.
        requireView().findViewById<ViewPager>(R.id.vp_line_up).adapter?.notifyDataSetChanged()
        requireView().findViewById<ViewPager>(R.id.vp_line_up).currentItem = 2 - selectedType
    }

    /**
     * Called from each page's callback; queueSize picks which queue's wording applies (2 for
     * bosses, 1 for hunters), and userPosition decides which button shows.
     */
    private fun updateLineUpInfo(totalMicCount: Int, userPosition: Int, queueSize: Int) {
        if (lineUpType == 3 && mode == 2) {
            requireView().findViewById<TextView>(R.id.tv_line_up).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).show()
            // queueSize 2 updates the boss tab, so totalMicCount 5 gives 等待老板（5）; any other value
            // updates the hunter tab, worded for users when roomType is 1.
            if (queueSize == 2) {
                requireView().findViewById<TextView>(R.id.tv_wait_boss).text = "等待老板（$totalMicCount）"
            } else {
                if (roomType == 1) {
                    requireView().findViewById<TextView>(R.id.tv_wait_hunter).text = "等待用户（$totalMicCount）"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_wait_hunter).text = "等待猎人（$totalMicCount）"
                }
            }
        } else if (lineUpType == 3 && mode == 1) {
            requireView().findViewById<TextView>(R.id.tv_line_up).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).show()
            requireView().findViewById<TextView>(R.id.tv_line_up_info).text = buildHintText(totalMicCount, "位用户排队上麦").create()
        } else {
            // userPosition -1 shows the line-up button and hides the cut-line one; any other
            // value, including 0, swaps them.
            if (userPosition != -1) {
                requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).show()
                requireView().findViewById<TextView>(R.id.tv_line_up).hide()
            } else {
                requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).hide()
                requireView().findViewById<TextView>(R.id.tv_line_up).show()
            }
            // A positive userPosition adds the user's queue place to the hint; 0 or -1 gives only
            // the count.
            if (mode==1) {
                requireView().findViewById<TextView>(R.id.tv_line_up_info).text = if (userPosition>0) buildQueueHintText(totalMicCount, "位用户排队上麦", userPosition).create() else buildHintText(totalMicCount, "位用户排队上麦").create()
            } else {
                // queueSize 2 uses the boss ordering wording and 1 the hunter wording; any other
                // value leaves the info text unchanged.
                if (queueSize==2) {
                    requireView().findViewById<TextView>(R.id.tv_line_up_info).text = if (userPosition>0) buildQueueHintText(totalMicCount, "位老板排队点单", userPosition).create() else buildHintText(totalMicCount, "位老板排队点单").create()
                } else if (queueSize==1) {
                    requireView().findViewById<TextView>(R.id.tv_line_up_info).text = if (userPosition>0) buildQueueHintText(totalMicCount, "位猎人排队上麦", userPosition).create() else buildHintText(totalMicCount, "位猎人排队上麦").create()
                }
            }
        }
    }

    /**
     * Builds 有, then the count in voice_room_red, then content in c_333333; count 3 with 位用户排队上麦
     * gives 有3位用户排队上麦.
     */
    fun buildHintText(totalMicCount: Int, content: String): SpannableStringUtils.Builder {
        val builder = SpannableStringUtils.Builder()
            .append("有").setForegroundColor(activity, R.color.c_333333)
            .append(totalMicCount.toString()).setForegroundColor(activity, R.color.voice_room_red)
            .append(content).setForegroundColor(activity, R.color.c_333333)
            return builder
    }

    /**
     * Extends the buildHintText layout with 你排在第, the value passed as queueSize in red, and 位;
     * callers pass the user's queue position there, so position 2 ends the text with 你排在第2位.
     */
    fun buildQueueHintText(totalMicCount: Int, content: String, queueSize: Int): SpannableStringUtils.Builder {
        val builder = SpannableStringUtils.Builder()
            .append("有").setForegroundColor(activity, R.color.c_333333)
            .append(totalMicCount.toString()).setForegroundColor(activity, R.color.voice_room_red)
            .append(content).setForegroundColor(activity, R.color.c_333333)
            .append("，你排在第").setForegroundColor(activity, R.color.c_333333)
            .append(queueSize.toString()).setForegroundColor(activity, R.color.voice_room_red)
            .append("位").setForegroundColor(activity, R.color.c_333333)
        return builder
    }

    /**
     * Enabled hides both header areas; disabled restores the same header choice that initTabs
     * makes.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<FrameLayout>(R.id.fl_line_up_info).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_page_tab).visibility = View.GONE
        } else {
            if (lineUpType == 3 && mode == 2) {
                requireView().findViewById<FrameLayout>(R.id.fl_line_up_info).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_page_tab).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_line_up_info).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_page_tab).visibility = View.GONE
            }
        }
    }

    override fun onRefreshStart() {
        // Closes the dialog as soon as a refresh starts.
        dismiss()
    }

    override fun onKeyboardShown(lineUpType: Int) {
        requireView().findViewById<LinearLayout>(R.id.voiceHallCommonRoomLineUpLayout).show()
    }

    override fun onKeyboardDismissed(lineUpType: Int) {
        requireView().findViewById<LinearLayout>(R.id.voiceHallCommonRoomLineUpLayout).hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys exposed through the getters below so callers can fill the bundle passed to
         * newInstance.
         */
        private var KEY_ROOM_TYPE = "room_type"
        private var KEY_LINE_UP_TYPE = "line_up_type"
        private var KEY_SELECTED_TYPE = "selected_type"

        fun getRoomTypeKey(): String {
            return KEY_ROOM_TYPE
        }

        fun getLineUpTypeKey(): String {
            return KEY_LINE_UP_TYPE
        }

        fun getSelectedTypeKey(): String {
            return KEY_SELECTED_TYPE
        }

        /**
         * The bundle carries the three ints read in onViewCreated; controller and selectedIndex
         * are set directly on the instance rather than in the bundle.
         */
        fun newInstance(arguments: Bundle, controller: VoiceRoomView?, selectedIndex: Int): LineUpDialog {
            val fragment: LineUpDialog = LineUpDialog()
            fragment.arguments = arguments
            fragment.controller = controller
            fragment.selectedIndex = selectedIndex
            return fragment
        }
    }
}
