/*
 * Shows the home page row of view type 5 as a three-column grid of recommended voice rooms. One
 * adapter and one RecycledViewPool are shared across every grid this delegate binds. Tapping
 * either title view calls the listener set through withListener and reports a tab click. Each bind
 * stores an attach-state listener in the RecyclerView's tag under R.id.recycle_view and removes
 * the previous one first, so a grid carries only one. On attach, every room in the list is passed
 * to onMicStateChanged; on detach, every room is passed to onMicUserChanged.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomItemBean

class OrderVoiceRoomDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    /**
     * Created lazily on the first convert, using the first bound RecyclerView's context, and
     * reused afterwards.
     */
    private var voiceRoomAdapter: VoiceRoomAdapter? = null
    /**
     * A null argument to withListener leaves an earlier listener in place; it is read at click
     * time.
     */
    private var actionListener: RankDelegate.RankActionListener? = null
    /**
     * Public and shared, so item views can be reused between the grids this delegate binds.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Returns this so the call can be chained after construction.
     */
    fun withListener(listener: RankDelegate.RankActionListener?): OrderVoiceRoomDelegate {
        listener?.let { actionListener = it }
        return this
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_order_voice_room
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 5
    }

    override fun convert(holder: ViewHolder, bean: HomePageShowDataBean?, po: Int) {
        val recycleView = holder.getView<RecyclerView>(R.id.recycle_view)

        // The grid layout manager is set only once per RecyclerView; a recycled row keeps the one
        // it has.
        if (recycleView?.layoutManager == null) {
            recycleView!!.layoutManager = GridLayoutManager(recycleView.context, 3)
        }
        recycleView?.setRecycledViewPool(recycledViewPool)
        //禁用嵌套滑动模式
        recycleView?.isNestedScrollingEnabled = false
        if (voiceRoomAdapter == null) {
            // The 12 is stored as the adapter's spanCount.
            voiceRoomAdapter = VoiceRoomAdapter(recycleView!!.context, 12)
        }
        // A RecyclerView that already holds an adapter keeps it.
        if (recycleView?.adapter == null) {
            recycleView!!.adapter = voiceRoomAdapter
        }
        //set数据
        if (voiceRoomAdapter?.getData() != bean?.recommendOrderRoomList) {
            voiceRoomAdapter?.setData(bean?.recommendOrderRoomList)
        }

        val tvVoiceTitle = holder.getView<TextView>(R.id.iv_home_page_voice_title)
        // Both title views run the same action: notify the listener with true and report tab "14".
        tvVoiceTitle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                actionListener?.onStateChanged(true)

                DynamicEventReporter.getInstance().reportAppTabClick("14")
            }


        })
        val ivOrderTitle = holder.getView<ImageView>(R.id.ivOrderTitle)
        ivOrderTitle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                actionListener?.onStateChanged(true)

                DynamicEventReporter.getInstance().reportAppTabClick("14")
            }

        })
        (recycleView.getTag(R.id.recycle_view) as? View.OnAttachStateChangeListener)?.let {
            recycleView.removeOnAttachStateChangeListener(it)
        }
        // Captures this bind's bean, so reports use the list bound most recently.
        val attachListener = object : View.OnAttachStateChangeListener{
            override fun onViewDetachedFromWindow(v: View?) {
                reportVoiceRoomShow(bean?.recommendOrderRoomList, 12)
            }

            override fun onViewAttachedToWindow(v: View?) {
                reportOrderRoomExposure(bean?.recommendOrderRoomList, 12)
            }

        }
        recycleView.setTag(R.id.recycle_view, attachListener)
        recycleView.addOnAttachStateChangeListener(attachListener)
    }
    /**
     * For each room it reports its operate id, room id and host bid with reportId. Missing values
     * become 0, "" and "0". For example, a room with no operate data and no user gives (0, roomId,
     * "0", 12).
     */
    private fun reportOrderRoomExposure(list: java.util.ArrayList<HomePageVoiceRoomItemBean>?,
                                        reportId: Int) {
        // A null or empty list reports nothing.
        if (list != null && !list?.isEmpty()!!){
            for (i in 0 until list!!.size) {
                val roomBean = list!![i]
                val operateId =
                        if (roomBean!!.voiceRoomOperate == null) 0 else roomBean!!.voiceRoomOperate?.operateId ?: 0
                //房间id
                val roomId = roomBean!!.voiceRoom?.roomId
                //用户id
                val userBid = roomBean!!.user?.bid ?: "0"

                //上报p麦数据
                SkeletonDI.appCmp().voiceRoomModule().getMicCallback().onMicStateChanged(operateId, roomId ?: "", userBid,
                        reportId)
            }
        }
    }
    /**
     * Makes one onMicUserChanged call per room, passing the room id or "" when it is missing.
     */
    private fun reportVoiceRoomShow(list: java.util.ArrayList<HomePageVoiceRoomItemBean>?,
                                    reportId: Int) {
        if (list != null && !list?.isEmpty()!!){
            for (i in 0 until list!!.size) {
                val roomBean = list!![i]
                //房间id
                val roomId = roomBean!!.voiceRoom?.roomId

                //上报p麦数据
                SkeletonDI.appCmp().voiceRoomModule().getMicCallback().onMicUserChanged(roomId ?: "", reportId)

            }
        }
    }

    inner class VoiceRoomAdapter(context: Context, var spanCount: Int) :
        BaseRecyclerAdapter<HomePageVoiceRoomItemBean?>(
            context, R.layout.item_home_page_order_voice_room,
            java.util.ArrayList<HomePageVoiceRoomItemBean?>()
        ) {

        /**
         * Loads the room icon, plus the icon of the first text tag when one exists.
         */
        override fun convert(holder: ViewHolder, bean: HomePageVoiceRoomItemBean?, pos: Int) {
            //歌房头像
            SkeletonDI.appCmp().imageManager()
                .displayUrlWithOptions(
                    bean?.voiceRoom?.roomIcon, holder.getView<View>(R.id.iv_room_head),
                    DisplayOptions2.errorOptionsSized(5, 3)
                )
            val tvPeopleCount = holder.getView<TextView>(R.id.tv_people_count)
            val ivPeopleCount = holder.getView<ImageView>(R.id.iv_people_count_icon)
            val hostName = holder.getView<TextView>(R.id.tv_voice_room_user)

            val vipNumberText = holder.getView<TextView>(R.id.iv_vip_number)

            //房间标签
            SkeletonDI.appCmp().imageManager()
                .displayFromUrl(bean?.voiceRoomTextTagList?.getOrNull(0)?.tagIcon, holder.getView<View>(R.id.iv_room_tag))
            // A missing count counts as 0. Zero or less hides both the count text and its icon
            // with INVISIBLE, keeping their space. A count of 25 shows "25".
            val peopleCountNum = bean?.voiceRoom?.roomOnlineNum ?: 0
            if (peopleCountNum > 0){
                tvPeopleCount?.visibility = View.VISIBLE
                ivPeopleCount?.visibility=View.VISIBLE
                SkeletonDI.appCmp().imageManager().displayImage(R.drawable.voiceroom_icon_people_count_1, ivPeopleCount)
                tvPeopleCount?.setText(bean?.voiceRoom?.roomOnlineNum.toString())
            }else{
                tvPeopleCount?.visibility = View.INVISIBLE
                ivPeopleCount?.visibility=View.INVISIBLE
            }
            // 贵族标志
            val vipPeopleCount = bean?.voiceRoom?.roomOnlineVipNum ?: 0
            // The same rule applies to the VIP count, with no icon.
            if (vipPeopleCount > 0) {
                vipNumberText.visibility = View.VISIBLE
                vipNumberText.setText(bean?.voiceRoom?.roomOnlineVipNum.toString())
            } else {
                vipNumberText.visibility = View.INVISIBLE
            }
            holder.convertView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignores taps when the bean, its room, or its room id is missing or empty.
                    if (bean == null || bean!!.voiceRoom == null || bean!!.voiceRoom?.roomId == null || bean!!.voiceRoom?.roomId!!.length <= 0) {
                        return
                    }
                    // The operate id falls back to 0 when the operate data or its id is missing.
                    val operateId = if (bean!!.voiceRoomOperate == null) 0 else bean!!.voiceRoomOperate?.operateId ?: 0
                    // ClickGuard.isFastDoubleClickById is checked with the view id and 800 before
                    // entering the room.
                    if (ClickGuard.isFastDoubleClickById(v.id, 800)) {
                        return
                    }
                    // The cast requires the holder's context to be an Activity, otherwise it
                    // throws ClassCastException; the result callback does nothing.
                    SkeletonDI.appCmp().voiceRoomModule()
                        .enterVoiceRoomByEntity(holder.context as Activity, bean?.voiceRoom, "0", { _, _ -> }, operateId, 12)
                }
            })

            val tvVoiceName = holder.getView<TextView>(R.id.tv_voice_room_name)
            tvVoiceName.setText(bean?.voiceRoom?.roomName)
            // The host label is shown only when a user is present, as the "主持:" prefix followed by
            // the nickname.
            if (bean?.user != null) {
                hostName.visibility = View.VISIBLE
                hostName.text = "主持:" + bean?.user?.nickname
            } else {
                hostName.visibility = View.GONE
            }

        }


    }
}
