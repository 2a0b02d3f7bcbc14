/*
 * Shows a small popup anchored under a view, listing a synthetic "all users on mic" row followed
 * by the room's seat entries whose roleType is not -1. The popup, its RecyclerView and the adapter
 * are built once on the first show and then reused. Every show stores hunterId, rebuilds the list
 * from VoiceRoomManager and then displays the popup. Rows whose bid equals hunterId render as
 * selected, and tapping a row calls callback(0, entity) and dismisses the popup.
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

/**
 * 点歌的麦上用户弹窗
 */
class SongSelectorPopup(
    var mContext: Context,
    var callback: (type: Int, entity: VoiceRoomOperateEntity) -> Unit
) {


    /**
     * Created on the first show and kept for every later show.
     */
    private var popupWindow: BottomPopupDialog? = null
    private var adapter: BaseRecyclerAdapter<VoiceRoomOperateEntity>? = null
    /**
     * Compared with each row's bid during binding to mark the selected row; show sets it before
     * refreshList binds the rows.
     */
    private var hunterId: String = ""

    fun show(view: View, hunterId: String) {
        this.hunterId = hunterId
        if (popupWindow == null) {
            val contentView = createPopupView()

            // Built only once, with a fixed size of 166 by 234 dp.
            popupWindow =
                BottomPopupDialog.PopupDialogBuilder(mContext).setFocusable(true)?.setOutsideTouchable(false)
                    ?.setContentView(contentView)?.setSize(
                        DensityUtils.dp2px(mContext, 166f),
                        DensityUtils.dp2px(mContext, 234f)
                    )?.build()

        }

        // Rebuilds the rows on every show, so seat changes since the last show appear.
        refreshList()

        // Places the popup directly below the anchor, shifted 75 dp to the left of the anchor's
        // left edge.
        popupWindow?.showAsDropDown(
            view,
            -DensityUtils.dp2px(mContext, 75f),
            0
        )

    }

    private fun hidePopup() {
        popupWindow?.dismiss()
    }

    private fun refreshList() {
        val newList = ArrayList<VoiceRoomOperateEntity>()

        // The synthetic first row carries only a nickname and null portraits, so the binder gives
        // it the default avatar.
        val allUser = VoiceRoomOperateEntity()
        val roomMemberEntity = VoiceRoomMemberEntity()
        roomMemberEntity.nickname = "麦上所有用户"
        roomMemberEntity.bid = ""
        roomMemberEntity.portraits = null
        allUser.roomMemberEntity = roomMemberEntity

        newList.add(allUser)
        newList.addAll(getActiveMembers())
        adapter?.setData(newList)
        adapter?.notifyDataSetChanged()
    }

    private fun createPopupView(): View {
        val contain: View =
            LayoutInflater.from(mContext).inflate(R.layout.view_hot_song_singer_selector, null)
        val recyclerView: RecyclerView = contain.findViewById(R.id.recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = createAdapter()
        recyclerView.adapter = adapter

        val newList = ArrayList<VoiceRoomOperateEntity>()

        val allUser = VoiceRoomOperateEntity()
        val roomMemberEntity = VoiceRoomMemberEntity()
        roomMemberEntity.nickname = "麦上所有用户"
        roomMemberEntity.bid = ""
        roomMemberEntity.portraits = null
        allUser.roomMemberEntity = roomMemberEntity

        newList.add(allUser)
        newList.addAll(getActiveMembers())

        adapter?.setData(newList)
        adapter?.notifyDataSetChanged()
        return contain
    }

    /**
     * Also assigns the adapter field, so the returned value and the field are the same object.
     */
    private fun createAdapter(): BaseRecyclerAdapter<VoiceRoomOperateEntity>? {
        adapter = object : BaseRecyclerAdapter<VoiceRoomOperateEntity>(
            mContext,
            R.layout.item_hot_song_singer_selector,
            ArrayList()
        ) {
            override fun convert(
                holder: ViewHolder,
                item: VoiceRoomOperateEntity,
                position: Int
            ) {
                holder.getView<TextView>(R.id.tv_hunter_name).text =
                    item.roomMemberEntity.nickname

                holder.getView<TextView>(R.id.tv_hunter_name).isSelected =
                    item.roomMemberEntity.bid == hunterId

                // A null portraits gets the bundled default avatar; otherwise the normal_80 URL is
                // loaded with white-border display options.
                if (item.roomMemberEntity.portraits == null) {
                    holder.getView<ImageView>(R.id.iv_hunter_avatar)
                        .setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
                } else {
                    SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                        item.roomMemberEntity.portraits?.normal_80,
                        holder.getView<ImageView>(R.id.iv_hunter_avatar),
                        DisplayOptions2.whiteBorderDefaultOptions()
                    )
                }

                // The listener is reattached on every bind, so a recycled row always reports the
                // item it currently shows.
                holder.getConvertView().setOnClickListener {
                    callback(0, item)
                    hidePopup()
                }
            }
        }
        return adapter
    }

    /**
     * Example: seats with roleType 0, -1 and 2 yield two entries, and the popup then shows three
     * rows including the synthetic one. The order follows getSeatOperateList.
     */
    private fun getActiveMembers(): List<VoiceRoomOperateEntity> {
        val collection = VoiceRoomManager.getRoomInfoManager().getSeatOperateList()
        val list: MutableList<VoiceRoomOperateEntity> = ArrayList()
        for (entity in collection) {
            if (entity.roomMemberEntity.roleType != -1) {
                list.add(entity)
            }
        }
        return list.toMutableList()
    }
}
