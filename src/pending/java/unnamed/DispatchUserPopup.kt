/*
 * Shows a bottom popup that lists room members to choose from, placed above an anchor view, and
 * reports the chosen entry through the callback with code 0. Which list appears depends on mode:
 * members on the mic, or a stored boss followed by the current dispatch hunter. The dialog and
 * adapter are built lazily on the first show call, and each refresh then rebuilds the list and
 * hands it to the adapter. Both list builders reconcile selectedBid with the new list and report
 * the matching entry, while tapping a row reports that entry and dismisses.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

@Deprecated("未用")
class DispatchUserPopup(var mContext: Context, var mode: Int, var roomId:String, var callback: (Int, VoiceRoomOperateEntity) -> Unit) {
    companion object {
        const val MODE_ON_MIC = 1
        const val MODE_LAST_DISPATCH = 2
    }
    private var popupWindow: BottomPopupDialog? = null
    private var adapter: BaseRecyclerAdapter<VoiceRoomOperateEntity>? = null
    /**
     * An empty value means nothing is chosen yet, and the builders then adopt the first entry's
     * bid.
     */
    private var selectedBid = ""

    init {
        // No adapter exists yet at this point, so only the list building and its callback take
        // effect here.
        refreshData()
    }

    fun show(view: View, hunterId:String) {
        selectedBid = hunterId
        // The dialog is built once and reused, so later calls only refresh and reposition it.
        if (popupWindow == null) {
            val popupView = createPopupView()
            popupWindow = BottomPopupDialog.PopupDialogBuilder(mContext)
                .setCancelable(true)
                ?.setCanceledOnTouchOutside(false)
                ?.setContentView(popupView)
                ?.setSize(DensityUtils.dp2px(mContext, 130f), DensityUtils.dp2px(mContext, 204f))
                ?.build()
        }
        // This runs after selectedBid is set, so the highlighted row and the callback match the
        // hunterId just passed in.
        refreshData()

        // Measure the content to place the popup above the anchor view
        popupWindow?.contentView?.measure(0,0)
        // measure(0,0) passes unspecified specs, which gives the content's natural size; the
        // fallbacks match the size given to setSize.
        val targetHeight = popupWindow?.contentView?.measuredHeight?: DensityUtils.dp2px(mContext, 204f)
        val targetWidth = popupWindow?.contentView?.measuredWidth?: DensityUtils.dp2px(mContext, 130f)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For example, with the anchor at x=300 and a width of 260, x is 170, so the popup is
        // centred on the anchor's left edge. y is the anchor top minus the height, so the popup's
        // bottom meets that top.
        popupWindow?.show(view, 0, location[0] - targetWidth / 2, location[1] - targetHeight)
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    private fun refreshData() {
        val data = if (mode == MODE_ON_MIC) buildOnMicList() else buildDispatchList()
        // The whole list is replaced on each refresh rather than updated in place.
        adapter?.data = data
        adapter?.notifyDataSetChanged()
    }

    private fun createPopupView(): View {
        val popupView = LayoutInflater.from(mContext).inflate(R.layout.view_dispatch_select_user_popwindow, null)
        val recyclerView: RecyclerView = popupView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = createAdapter()
        return popupView
    }

    private fun createAdapter(): BaseRecyclerAdapter<VoiceRoomOperateEntity> {
        adapter = object : BaseRecyclerAdapter<VoiceRoomOperateEntity>(mContext, R.layout.item_dispatch_select_user, mutableListOf()) {
            override fun convert(holder: ViewHolder, t: VoiceRoomOperateEntity, position: Int) {
                holder.getView<TextView>(R.id.tv_hunter_name).text = t.roomMemberEntity.nickname
                // A row counts as selected when its bid equals selectedBid.
                holder.getView<TextView>(R.id.tv_hunter_name).isSelected = t.roomMemberEntity.bid == selectedBid
                if (t.roomMemberEntity.portraits == null) {
                    holder.getView<ImageView>(R.id.iv_hunter_avatar).setImageResource( R.drawable.voiceroom_gift_iv_mic_list_avatar)
                } else {
                    SkeletonDI.appCmp().imageLoader.displayImageWithOptions(t.roomMemberEntity.portraits?.normal_80, holder.getView<ImageView>(R.id.iv_hunter_avatar), ImageOptions.whiteBorderDefaultOptions())
                }
                holder.convertView.setOnClickListener {
                    callback.invoke(0, t)
                    dismissPopup()
                }
            }
        }
        return adapter!!
    }

    // Members on the mic, or a placeholder entry when there are none
    private fun buildOnMicList(): MutableList<VoiceRoomOperateEntity> {
        val data = mutableListOf<VoiceRoomOperateEntity>()
        val defaultEntity = VoiceRoomOperateEntity()
        defaultEntity.roomMemberEntity = VoiceRoomMemberEntity().apply {
            nickname = "当前麦上无可选择的猎人"
            bid = ""
            portraits = null
        }

        // 房间真实成员
        val onMicList = VoiceRoomManager.roomInfoManager.memberList.filter { it.roomMemberEntity.roleType != -1 }.toMutableList()
        if (!onMicList.isNullOrEmpty()) {
            data.addAll(onMicList)
        } else { // 房间无在麦成员时只显示dummy
            // The placeholder has an empty bid, so the selection logic below resolves to it.
            data.add(defaultEntity)
        }

        // 抹除上次派遣信息的时候, 做一个当前派遣用户的自检, 若不存在, 默认转移到第一个成员, 保证在集合中
        if (selectedBid.isNullOrEmpty()) {
            // data always holds at least one entry here, so first() cannot fail. With the list
            // [A(bid "a"), B], selectedBid becomes "a" and A is reported.
            selectedBid = data.firstOrNull()?.roomMemberEntity?.bid?:""
            callback?.invoke(0, data.first())
        } else {
            // If selectedBid is not in the list, the last entry is reported, but selectedBid
            // itself is left unchanged.
            callback?.invoke(0, data.firstOrNull { it.roomMemberEntity.bid == selectedBid } ?: data.last())
        }

        return data
    }

    // Last dispatched boss stored for the room, followed by the current dispatch hunter
    private fun buildDispatchList(): MutableList<VoiceRoomOperateEntity> {
        val data = mutableListOf<VoiceRoomOperateEntity>()

        // The key is a fixed prefix plus roomId, so each room keeps its own stored boss, and an
        // empty result means none is stored.
        val lastDispatchBoss = SkeletonDI.appCmp().preferences.getString("dispatch_last_dispatch_boss_info" + roomId, "")
        val lastDispatchHunter = VoiceRoomManager.roomInfoManager.lastDispatch

        if (lastDispatchBoss.isNotEmpty()) {
            val bossEntity = SkeletonDI.appCmp().gson.fromJson(lastDispatchBoss, VoiceRoomOperateEntity::class.java)
            // The boss is skipped when it has the same bid as the current hunter, so no member is
            // listed twice. With no hunter, the bid is compared to "".
            if (bossEntity != null && bossEntity.roomMemberEntity.bid != (lastDispatchHunter?.roomMemberEntity?.bid ?: "")) {
                data.add(bossEntity)
            }
        }
        if (lastDispatchHunter != null) {
            data.add(lastDispatchHunter)
        }

        // 抹除上次派遣信息的时候, 做一个当前派遣用户的自检, 若不存在, 默认转移到第一个成员, 保证在集合中
        if (selectedBid.isNullOrEmpty()) {
            selectedBid = data.firstOrNull()?.roomMemberEntity?.bid?:""
            data.firstOrNull()?.let { callback?.invoke(0, it) }
        } else {
            (data.firstOrNull { it.roomMemberEntity.bid == selectedBid } ?: data.lastOrNull())?.let { callback?.invoke(0, it) }
        }

        return data
    }
}
