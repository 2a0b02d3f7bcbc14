/*
 * Shows a horizontal picker of guard seats, filtered to the guard types passed in by the caller,
 * and reports the chosen seat back through a callback. The static show method puts the allowed
 * types into the arguments Bundle and stores the callback on the instance before the dialog
 * appears. When the view is set up, the lazy adapter is built from the fixed seat list, keeping
 * only allowed entries. A click on a seat asks the room manager for a free seat, then either shows
 * a toast or invokes the callback and closes.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import me.drakeet.multitype.MultiTypeAdapter

class RadioChooseGuardTypeDialog : BaseDialogFragment() {

    /**
     * Set only by show and kept on the instance, not in the arguments Bundle.
     */
    private var callback: ((Int, String) -> Unit)? = null

    private val supportGuards: ArrayList<String>? by lazy {
        arguments?.getStringArrayList(guardsKey)
    }

    /**
     * Built once, on first use, by buildGuardList.
     */
    private val list: List<GuardSeatInfo> by lazy {
        buildGuardList()
    }

    /**
     * Registers onGuardClick when first used in initViews; that property is set while the object
     * is constructed, so it is already non-null here. If supportGuards is null, containsGuard is
     * false for every entry and the adapter starts empty.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(GuardSeatInfo::class.java, GuardSeatAdapter(onGuardClick))
            val tempList = mutableListOf<GuardSeatInfo>()
            list.forEach {
                if (containsGuard(it.guardType)) {
                    tempList.add(it)
                }
            }
            setItems(tempList)
        }
    }

    companion object {
        var guardsKey = "hunter_guards"
        @JvmStatic
        fun show(manager: FragmentManager, hunter_guards: ArrayList<String>, callback: (Int, String) -> Unit) {
            val dialog = RadioChooseGuardTypeDialog()
            val args = Bundle()
            args.putStringArrayList(guardsKey, hunter_guards)
            dialog.arguments = args

            dialog.callback = callback
            dialog.show(manager, "radio_choose_guard_type")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_layout_choose_guard_type
    }

    override fun initViews() {
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.adapter = mAdapter
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
        mAdapter.notifyDataSetChanged()

        view?.findViewById<ImageView>(R.id.iv_close_dialog)?.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnDismissListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Four fixed entries; two are built with the same string "1", so allowing only "1" keeps both
     * of them.
     */
    private fun buildGuardList(): List<GuardSeatInfo> {
        val list = mutableListOf<GuardSeatInfo>()
        list.add(GuardSeatInfo("3", 1))
        list.add(GuardSeatInfo("2", 2))
        list.add(GuardSeatInfo("1", 3))
        list.add(GuardSeatInfo("1", 4))
        return list
    }


    private fun containsGuard(guardType: String): Boolean =
            supportGuards?.contains(guardType) ?: false

    /**
     * Any value not matched, including an unknown type, gets the same label as BRONZE.
     */
    private fun toLabel(type: String): String {
        return when (type) {
            GuardLevel.GOLD.value -> "黄金"
            GuardLevel.SILVER.value -> "白银"
            GuardLevel.BRONZE.value -> "青铜"
            else -> "青铜"
        }
    }

    /**
     * Types are checked again here, although the adapter holds only allowed entries. A seat index
     * of -1 means no free seat, so the dialog stays open with a toast; otherwise the callback gets
     * the entry's seatPos and guardType before the dialog closes.
     */
    private val onGuardClick: ((GuardSeatInfo) -> Unit) = {
        if (containsGuard(it.guardType)) {
            val seatIndex = VoiceRoomManager.getRoomInfoManager().getGuardSeatIndex(it.guardType)
            if (seatIndex == -1) {
                SkeletonDI.get().toaster().show("当前没有合适的空麦位")
            } else {
                callback?.invoke(it.seatPos, it.guardType)
                dismiss()
            }
        } else {
            val label = toLabel(it.guardType)
            SkeletonDI.get().toaster().show("该用户还没开通${label}守护")
        }
    }
}
