/*
 * Shows a full-width, centered dialog that lists the filtered seat operation entries from
 * VoiceRoomManager.roomInfoManager so the user can pick one member's nickname. onViewCreated first
 * writes each entry's seat position. It then builds AtUserAdapter with the two bids it compares
 * against, and wires the adapter's callback to forward the pick, mark selected and dismiss.
 * onStart installs a dismiss listener that reports onDismissed only when no pick happened, so
 * closing after a pick does not also report a dismissal.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import kotlinx.android.synthetic.main.vocie_room_at_dialog.*

class AtDialogFragment : DialogFragment() {

    private var rootView: View? = null
    private var adapter: AtUserAdapter? = null
    // Outer listener, set through setCallback or Factory.show before the dialog is shown; while
    // null, picks and dismissals go unreported.
    private var callback: Callback2? = null
    // Set once a nickname is picked and reset on each view creation, so a re-shown dialog starts
    // unpicked. The dismiss listener reads it to decide whether onDismissed fires.
    private var selected = false

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in rootView and returned again on later calls instead of being
        // inflated anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vocie_room_at_dialog, null);
        }

        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selected = false
        val userList: List<VoiceRoomOperateEntity>? = VoiceRoomManager.roomInfoManager.getSeatOperateListFiltered()
        // With no context, or a null list from the manager, no adapter or layout manager is
        // attached and the list stays empty.
        if (context != null && userList != null) {
            // Seat positions are written before the adapter is built, so convert reads the updated
            // values.
            assignSeatPositions(userList)
            adapter = AtUserAdapter(context, userList)

            adapter?.let {
                // ownerBid drives the owner label in seatLabel, while currentUserBid chooses the
                // host-icon branch in convert.
                it.ownerBid = VoiceRoomManager.roomInfoManager.getSeatOneBid()
            }
            adapter?.let {
                it.currentUserBid = VoiceRoomManager.roomInfoManager.getSeatZeroBid()
            }
            adapter?.setCallback(object : Callback2 {
                override fun onSelected(nickname: String?) {
                    callback?.onSelected(nickname)
                    // selected must be true before dismiss() runs, so the dismiss listener skips
                    // onDismissed for this pick.
                    selected = true
                    dismiss()
                }

                override fun onDismissed() {
                    callback?.onDismissed()
                }
            })

            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = adapter
        }
    }

    // 更新麦位
    fun assignSeatPositions(data: List<VoiceRoomOperateEntity>) {
        // Mutates the shared entities in place, replacing each member's seatPos with the manager's
        // seat status for its bid; a missing bid is looked up as an empty string.
        for (operation in data) {
            operation.roomMemberEntity.seatPos = VoiceRoomManager.roomInfoManager.getSeatStatusOf(operation.roomMemberEntity?.bid ?: "")
        }
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
        // Every dismissal of the dialog reaches this listener, and one that follows a pick is not
        // reported as onDismissed.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                if (!selected) {
                    callback?.onDismissed()
                }
                this@AtDialogFragment.dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Binds each entry to a row with avatar, nickname and an identity marker, and reports the
    // tapped row's nickname through its callback.
    class AtUserAdapter(context: Context?, data: List<VoiceRoomOperateEntity>) : BaseRecyclerAdapter<VoiceRoomOperateEntity>(context, R.layout.voice_room_item_at_micro_user, data) {
        var ownerBid: String = ""
        var currentUserBid: String = ""
        private var callback: Callback2? = null

        /**
         * A null argument is ignored, leaving any earlier callback in place.
         */
        fun setCallback(callback: Callback2?) {
            if (callback != null) {
                this.callback = callback
            }
        }

        override fun convert(holder: ViewHolder?, operation: VoiceRoomOperateEntity?, position: Int) {
            val entity: VoiceRoomMemberEntity? = operation?.roomMemberEntity
            holder?.setImageUrl(R.id.iv_user_head, entity?.portraits?.normal_220)
            holder?.setText(R.id.tv_nickname, entity?.nickname)
            // Rows whose bid differs from currentUserBid and whose roleType is not 3 show the text
            // label; all others show the host icon. Both views are set in each branch because rows
            // are reused.
            if (!entity?.bid.equals(currentUserBid) && entity?.roleType != 3) {
                // 在麦上
                val seatPos: Int = entity?.seatPos ?: 9
                holder?.setVisible(R.id.iv_identity_host, false)
                holder?.setVisible(R.id.tv_identity_other, true)
                holder?.setText(R.id.tv_identity_other, seatLabel(entity, seatPos))
            } else {
                // 老板
                holder?.setVisible(R.id.iv_identity_host, true)
                holder?.setVisible(R.id.tv_identity_other, false)
            }
            /** render end **/
            if (holder?.itemView != null) {
                // ItemView 添加事件
                holder.itemView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Reports the nickname of the entity captured at bind time; the dialog's
                        // adapter callback then marks the pick and dismisses.
                        callback?.onSelected(entity?.nickname)
                    }
                })
            }
        }

        /**
         * Returns the owner string when the bid equals ownerBid or roleType is -1. Otherwise,
         * status 2 in a room whose mic limit is 4 gets the other fixed string, and any other
         * status is shown as status minus one before the seat suffix; for example, status 3 gives
         * the label numbered 2.
         */
        fun seatLabel(entity: VoiceRoomMemberEntity?, status: Int): String {
            return if (entity?.bid.equals(ownerBid) || entity?.roleType == -1) {
                "老板"
            } else {
                if (status == 2 && VoiceRoomManager.roomInfoManager.getMicLimit() == 4) "歌手" else "${status - 1}号麦"
            }

        }

    }

    companion object Factory {

        /**
         * Creates a fresh dialog and attaches the callback before show, so it is in place when
         * onViewCreated wires the adapter; the dialog is added under the tag at_dialog.
         */
        fun show(fragmentManager: FragmentManager, callback: Callback2) {
            AtDialogFragment().apply {
                setCallback(callback)
                show(fragmentManager, "at_dialog")
            }
        }
    }

    // Outcome contract: onSelected carries the picked nickname, which may be null, and onDismissed
    // signals closing without a pick.
    interface Callback2 {
        fun onSelected(nickname: String?)
        fun onDismissed()
    }
}
