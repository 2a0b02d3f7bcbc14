/*
 * Shows the voice-room mic queue as a bottom dialog that hosts a VoiceRoomLineUpFragment list. The
 * list reports the queue size and the user's rank through its callback into updateHints, which
 * sets the hint text and decides which buttons are visible. A tap on the line-up button goes
 * through LineUpClickListener, which first resolves the user's operate entity and then lets
 * onLineUpClicked cancel, refresh or take a seat. The dialog listens on the event bus from
 * onCreate to onDestroy and closes on CloseDialogEvent. Only the room type travels in the fragment
 * arguments; presenter and position are plain fields set by the companion show.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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

class VoiceRoomLineUpDialog : DialogFragment(), VoiceRoomRefreshView {
    /**
     * Falls back to 0 when there are no arguments; 5 and 3 are the only values that change
     * colours, texts or visibility here.
     */
    private val roomType by lazy {
        this.arguments?.getInt(ROOM_TYPE_KEY) ?: 0
    }
    var presenter: VoiceRoomView? = null
    var position: Int? = null
    private var lineUpFragment: VoiceRoomLineUpFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the style to apply.
        this.setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseDialogEvent) {
        // Dismissing while state is saved is allowed here, so an event that arrives after
        // onSaveInstanceState does not throw.
        this.dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only from onStart on. It is stretched to full width, set to a fixed
        // height of 360f through dpToPx, and pinned to the bottom.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = DensityUtils.dpToPx(context, 360f)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root layout params are dropped and the size comes from
        // onStart.
        return inflater.inflate(R.layout.friends_room_dialog_line_up, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupList, so the views and click listeners exist before the child list can
        // call updateHints.
        refreshAccountInfo()
        setupList()
    }

    private fun refreshAccountInfo() {
        val tvLineUp: TextView = requireView().findViewById(R.id.tv_line_up)
        // A privileged user whose own seat is locked gets no line-up button; everyone else sees it
        // with the join text.
        if (VoiceRoomManager.getRoomInfoManager().isPrivileged() &&
                CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
            tvLineUp.visibility = GONE
        } else {
            tvLineUp.visibility = VISIBLE
            tvLineUp.text = "马上排队"
        }
        tvLineUp.setOnClickListener(LineUpClickListener(this@VoiceRoomLineUpDialog))
        requireView().findViewById<View>(R.id.onlyBossLineUpDialogDivider).also {
            val llLineUpInfo: FrameLayout = requireView().findViewById(R.id.fl_line_up_info)
            // room type 5 uses the dark colour scheme
            if (roomType == 5) {
                it.setBackgroundColor(ResourceHelper.getColor2(R.color.c_1aefefef))
                llLineUpInfo.setBackgroundColor(ResourceHelper.getColor2(R.color.c_302d33))
            } else {
                it.setBackgroundColor(ResourceHelper.getColor2(R.color.c_efefef))
                llLineUpInfo.setBackgroundColor(ResourceHelper.getColor2(R.color.white))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_how_to_cut_line).setOnClickListener {
            // The same 2 is also passed to takeSeatByIndex, cutLine and the child fragment.
            presenter?.unlockSeat(2)
        }
    }

    private fun onLineUpClicked(entity: VoiceRoomOperateEntity?) {
        // Returns silently if the view is already gone, for example when a fetch finishes after
        // the dialog closed.
        val tvLineUp: TextView = view?.findViewById(R.id.tv_line_up) ?: return
        // Branches on the button's current text: the cancel text removes the user from the queue,
        // and any other text joins it.
        if (tvLineUp.text.toString() == "取消排队") {
            lineUpFragment?.cutLine(SkeletonDI.appCmp().accountManager.accountBid, 2, 0, 0, false)
        } else {
            // In room type 5 the dialog closes through onRefreshStart before the seats are
            // refreshed, instead of taking a seat directly.
            if (5 == roomType) {
                onRefreshStart()
                presenter?.refreshSeats()
            } else {
                // A null entity sends an empty room id. On code 0 the list reloads; otherwise the
                // server message is toasted.
                presenter?.getOperateManager()?.takeSeatByIndex(entity?.roomId ?: "", 2) { code, msg ->
                    if(code == 0){
                        lineUpFragment?.refreshData()
                    }else{
                        ToastUtils3.show(activity, msg)
                    }
                }
            }
        }
    }

    private fun setupList() {
        val isHost = VoiceRoomManager.getRoomInfoManager().isPrivileged()
        // Without a presenter no list fragment is made, so updateHints never runs and the hint
        // views keep their layout state.
        presenter?.let {
            lineUpFragment = VoiceRoomLineUpFragment.newInstance(it,
                    this@VoiceRoomLineUpDialog,
                    2,
                    roomType,
                    isHost,
                    position) { result, rank, _ ->
                updateHints(result, rank)
            }
        }
        this.lineUpFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
                    .add(R.id.fl_list, it, "friendsRoomLineUp")
            transaction.commitAllowingStateLoss()
            transaction.show(it)
        }
    }

    /**
     * result is the queue size and rank the user's place, with -1 meaning not queued. With result
     * 4 and rank 2 in room type 3, while the user is in the order list, the text reads 有4位 plus
     * the vh_user string, then 排队上麦，你排在第2位.
     */
    private fun updateHints(result: Int, rank: Int) {
        val tvLineUp: TextView = requireView().findViewById(R.id.tv_line_up)
        val tvHowToCutLine: TextView = requireView().findViewById(R.id.tv_how_to_cut_line)

        if (VoiceRoomManager.getRoomInfoManager().isPrivileged() &&
                CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())) {
            tvLineUp.hide()
            tvHowToCutLine.hide()
        } else {
            // Not queued shows the join button; queued shows the cut-line view instead.
            if (rank == -1) {
                tvLineUp.show()
                tvHowToCutLine.hide()
            } else {
                tvLineUp.hide()
                tvHowToCutLine.show()
            }
        }

        val text = if (roomType == 5) {
            getString(R.string.vh_guard)
        } else {
            if (roomType == 3) {
                getString(R.string.vh_user)
            } else {
                ""
            }
        }

        // Room type 3 never shows the cut-line view, whatever the rank.
        if (roomType == 3) {
            tvHowToCutLine.hide()
        }

        requireView().findViewById<TextView>(R.id.tv_line_up_info).also {
            // Whether the rank part is added depends on the order-list check, not on the rank
            // value.
            val isInQueue = VoiceRoomManager.getRoomInfoManager().isInOrderList(SkeletonDI.appCmp().accountManager.accountBid)
            it.text = if (isInQueue) {
                buildQueueTextWithRank(result, "位${text}排队上麦", rank).create()
            } else {
                buildQueueText(result, "位${text}排队上麦").create()
            }
        }
    }

    /**
     * Returns the builder so the caller calls create(). The count is coloured voice_room_red, and
     * the other text is white in room type 5 or c_333333 otherwise.
     */
    fun buildQueueText(result: Int, tip: String): SpannableStringUtils.Builder {
        val textColorRes: Int = if (roomType == 5) {
            R.color.white
        } else {
            R.color.c_333333
        }
        return SpannableStringUtils.Builder().append("有")
                .setForegroundColor(activity, textColorRes)
                .append(result.toString())
                .setForegroundColor(activity, R.color.voice_room_red)
                .append(tip)
                .setForegroundColor(activity, textColorRes)
    }

    /**
     * Same as buildQueueText, with the rank added in red inside the trailing sentence.
     */
    fun buildQueueTextWithRank(result: Int, tip: String, rank: Int): SpannableStringUtils.Builder {
        val textColorRes: Int = if (roomType == 5) {
            R.color.white
        } else {
            R.color.c_333333
        }
        return SpannableStringUtils.Builder().append("有")
                .setForegroundColor(activity, textColorRes)
                .append(result.toString())
                .setForegroundColor(activity, R.color.voice_room_red)
                .append(tip)
                .setForegroundColor(activity, textColorRes)
                .append("，你排在第")
                .setForegroundColor(activity, textColorRes)
                .append(rank.toString())
                .setForegroundColor(activity, R.color.voice_room_red)
                .append("位")
                .setForegroundColor(activity, textColorRes)
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        val llLineUpInfo: FrameLayout = requireView().findViewById(R.id.fl_line_up_info)
        // Inverted: enabling refresh hides the info bar, and disabling it shows the bar.
        llLineUpInfo.visibility = if (enabled) {
            GONE
        } else {
            VISIBLE
        }
    }

    override fun onRefreshStart() {
        // Closes the dialog instead of showing progress; onLineUpClicked relies on this in room
        // type 5.
        this.dismiss()
    }

    override fun onKeyboardShown(count: Int) {
        // Only room type 5 shows this layout while the keyboard is up; the count argument is not
        // used.
        if (5 == roomType) {
            requireView().findViewById<LinearLayout>(R.id.commonLineUpDialogLayout).show()
        }
    }

    override fun onKeyboardDismissed(index: Int) {
        // Only room type 5 hides the layout again; the index argument is not used.
        if (5 == roomType) {
            requireView().findViewById<LinearLayout>(R.id.commonLineUpDialogLayout).hide()
        }
    }

    private class LineUpClickListener(private val dialog: VoiceRoomLineUpDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // Taps on the same view id within 500 ms are ignored.
            if (!ClickGuard.isFastDoubleClickById(view.id, 500)) {
                val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(SkeletonDI.appCmp().accountManager.accountBid)
                // Without a cached entity it fetches one for the current account. Success
                // continues the click; any non-zero code or null result shows a network error
                // toast.
                if (operateEntity == null) {
                    dialog.presenter?.getOperateManager()?.fetchMemberEntity(SkeletonDI.appCmp().accountManager?.accountBid ?: "") { code, result ->
                        if (code == 0 && result != null) {
                            dialog.onLineUpClicked(result)
                        } else {
                            ToastUtils3.show(dialog.activity, "网络错误，请检查网络设置")
                        }
                    }
                } else {
                    dialog.onLineUpClicked(operateEntity)
                }
            }
        }
    }

    companion object {
        private const val ROOM_TYPE_KEY = "ROOM_TYPE"

        /**
         * position defaults to -100; the fragment is shown under the tag friendsRoomLineUpDialog.
         */
        fun show(fm: FragmentManager,
                 presenter: VoiceRoomView?,
                 roomType: Int,
                 position: Int? = -100) {

            VoiceRoomLineUpDialog().also {
                it.arguments = Bundle().also { b -> b.putInt(ROOM_TYPE_KEY, roomType) }
                it.presenter = presenter
                it.position = position
            }.show(fm, "friendsRoomLineUpDialog")
        }
    }
}
