/*
 * Binds a tab entry of the voice hall list, where each entry holds an inner RecyclerView laid out
 * as a 3-column grid, and its RoomListAdapter shows one card per room in
 * item.voiceRoomResourcePositionList. All inner grids bound by one binder instance share one
 * RecycledViewPool, so room card views can be reused across the grids. Each card loads the room
 * icon and tag images and shows the online and VIP counts only when they are positive. It names
 * the host when a user is present and opens the room on a guarded tap. Two private helpers walk a
 * room list and pass each room's ids to the voice room service's mic callback.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomItemBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VocieHallTabResources

/**
 * 语音厅标签页的房间列表
 */
class VoiceHallTabBinder : ItemViewBinder<VocieHallTabResources, ViewHolder>() {

    /**
     * One pool per binder instance, handed to every inner grid in onBindViewHolder and returned to
     * callers by getRecycledViewPool.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool {
        return recycledViewPool
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.item_voice_hall_tab_recycle)
    }

    /**
     * Holds only the adapter of the grid bound most recently; each onBindViewHolder overwrites it,
     * so it is not per-row state.
     */
    private var roomAdapter: RoomListAdapter? = null

    override fun onBindViewHolder(holder: ViewHolder, item: VocieHallTabResources) {
        val recycleView = holder.getView<RecyclerView>(R.id.recycle_view)

        // The layout manager, pool and adapter stay on the inner view, so a rebound holder keeps
        // them and a rebind mostly just updates the data.
        if (recycleView?.layoutManager == null) {
            recycleView.layoutManager = GridLayoutManager(recycleView.context, 3)
        }
        recycleView?.setRecycledViewPool(recycledViewPool)
        recycleView?.isNestedScrollingEnabled = false
        roomAdapter = recycleView?.adapter as? RoomListAdapter
        if (roomAdapter == null) {
            // Created once per inner grid view; a rebound view reuses its own adapter.
            roomAdapter = RoomListAdapter(recycleView.context, 7)
        }
        // The adapter is assigned only when the view has none, so an existing adapter and its
        // scroll state are not reset.
        if (recycleView?.adapter == null) {
            recycleView.adapter  = roomAdapter
        }
        // != compares by equals, so setData runs only when the new list differs from the adapter's
        // current data; an equal list leaves the grid as it is.
        if (roomAdapter?.getData() != item.voiceRoomResourcePositionList) {
            roomAdapter?.setData(item.voiceRoomResourcePositionList)
        }


    }

    /**
     * 房间列表适配器
     */
    inner class RoomListAdapter(context: Context, var spanCount: Int) :
        BaseRecyclerAdapter<HomePageVoiceRoomItemBean>(
            context,
            R.layout.item_voice_hall_tab_room,
            ArrayList()
        ) {


        /**
         * Each view's state is set in both branches on every bind, because cards are recycled
         * through the shared pool and would otherwise keep the previous room's visibility and
         * text.
         */
        override fun convert(holder: ViewHolder, bean: HomePageVoiceRoomItemBean?, i: Int) {

            val imageLoader = SkeletonDI.appCmp().imageLoader
            imageLoader.displayUrlWithOptions(
                bean?.voiceRoom?.roomIcon,
                holder.getView(R.id.iv_room_head),
                DisplayOptions2.errorOptionsSized(5, 3)
            )

            val tvPeopleCount = holder.getView<TextView>(R.id.tv_people_count)
            val ivPeopleCountIcon = holder.getView<ImageView>(R.id.iv_people_count_icon)
            val hostName = holder.getView<TextView>(R.id.tv_voice_room_user)
            val vipNumberText = holder.getView<TextView>(R.id.iv_vip_number)

            //房间文本标签
            val ivTagIcon = holder.getView<View>(R.id.iv_room_tag)
            // Only the first text tag and the first image tag are shown; getOrNull(0) gives null
            // for an empty or null list, and that null url is still passed to the loader.
            val ivTagUrl = bean?.voiceRoomTextTagList?.getOrNull(0)?.tagIcon
            imageLoader.displayFromUrl(ivTagUrl, ivTagIcon)
            val ivRoomTagLabel = holder.getView<View>(R.id.iv_room_tag_label)
            val tagImage = bean?.voiceRoomImageTagList?.getOrNull(0)?.tagImages
            imageLoader.displayFromUrl(tagImage, ivRoomTagLabel)


            // A null count is treated as 0, which hides both the icon and the number; INVISIBLE
            // keeps their space. For example, roomOnlineNum 12 shows "12".
            if ((bean?.voiceRoom?.roomOnlineNum ?: 0)> 0 ) {
                tvPeopleCount?.visibility = View.VISIBLE
                ivPeopleCountIcon?.visibility = View.VISIBLE
                imageLoader.displayImage(R.drawable.voiceroom_icon_people_count_1,ivPeopleCountIcon)
                tvPeopleCount?.text = bean?.voiceRoom?.roomOnlineNum.toString()
            } else {
                tvPeopleCount?.visibility = View.INVISIBLE
                ivPeopleCountIcon?.visibility = View.INVISIBLE
            }

           // The VIP count follows the same rule: null or 0 hides the text, and any positive value
           // is shown as is.
           if ((bean?.voiceRoom?.roomOnlineVipNum ?: 0)> 0) {
               vipNumberText.visibility = View.VISIBLE
               vipNumberText.text = bean?.voiceRoom?.roomOnlineVipNum.toString()
           } else {
               vipNumberText.visibility =  View.INVISIBLE
           }

            holder.convertView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {


                    val roomId = bean?.voiceRoom?.roomId

                    // A tap on a room with a null or empty roomId does nothing; opt falls back to
                    // 0 when the room has no operate entry.
                    if (!roomId.isNullOrEmpty()) {
                        val opt = bean?.voiceRoomOperate?.operateId ?: 0
                        //防止在快速点击
                        if (!ClickGuard.isFastDoubleClickById(v.id, 800)) {
                            // holder.context is cast to Activity, so the grid must live in an
                            // Activity context. The lambda passed here ignores its room and scene
                            // ids.
                            SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByEntity(holder.context as Activity,
                                bean?.voiceRoom, "0", { mRoomId, mSceneId -> }, opt!!, 12)

                        }

                    }

                }

            })

            val tvRoomName = holder.getView<TextView>(R.id.tv_voice_room_name)
            tvRoomName.text = bean?.voiceRoom?.roomName
            // With a user attached, the host line reads 主持: followed by the nickname; otherwise it
            // is hidden but keeps its space.
            if (bean?.user != null){
                hostName.visibility = View.VISIBLE
                hostName.text = "主持:"+bean?.user?.nickname

            } else{

                hostName.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * Returns at once on a null or empty list; otherwise it calls onMicStateChanged once per room,
     * in list order, with operateId 0, roomId "" and bid "0" used for missing values.
     */
    private fun reportVoiceRoomExposure(
        voiceRoomList: ArrayList<HomePageVoiceRoomItemBean>?,
        pageSource: Int
    ) {
        if (voiceRoomList == null || voiceRoomList!!.isEmpty()) {
            return
        }

        val size = voiceRoomList!!.size

        for (i in 0 until size) {
            val bean = voiceRoomList!![i]

            //V房间曝光
            val opt = bean?.voiceRoomOperate?.operateId ?: 0
            val roomId = bean?.voiceRoom?.roomId ?: ""


            val bid = bean?.user?.bid ?: "0"
            SkeletonDI.appCmp().voiceRoomService.getMicCallback().onMicStateChanged(opt, roomId, bid, pageSource)
        }

    }

    /**
     * Walks the list like reportVoiceRoomExposure but passes only roomId (empty when missing) and
     * pageSource, to onMicUserChanged.
     */
    private fun reportVoiceRoomIdExposure(
        voiceRoomList: ArrayList<HomePageVoiceRoomItemBean>?,
        pageSource: Int
    ) {
        if (voiceRoomList == null || voiceRoomList!!.isEmpty()) {
            return
        }
            var size = voiceRoomList!!.size

            for (i in 0 until size) {
                val bean = voiceRoomList!![i]
                //V房间曝光
                val roomId = bean?.voiceRoom?.roomId ?: ""
                SkeletonDI.appCmp().voiceRoomService.getMicCallback().onMicUserChanged(roomId, pageSource)

                }

    }



}
