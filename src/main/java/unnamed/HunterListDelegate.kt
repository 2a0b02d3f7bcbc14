/*
 * Binds a search row that shows hunters in a horizontal RecyclerView. Each bind rebuilds the
 * layout manager and adapter from dynamicEntity.hunterList. It reuses one divider decoration held
 * by the delegate. It also swaps in a fresh scroll listener, kept in the view's tag so the next
 * bind can remove it. A mask view shows while there are more than four hunters and the list can
 * still scroll right. In each hunter cell, the name or avatar opens a chat page, and the room
 * label enters the hunter's voice room when there is one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R
import com.privetix.ui.recyclerview.InterceptRecyclerView
import com.privetix.ui.viewgroup.identification.IdentificationAvatar

class HunterListDelegate(adapterCallback: DynamicFeedView2) : AbsDynamicDelegate(adapterCallback, false) {
    override val layoutRes: Int
        get() = R.layout.item_search_hunter_list

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val hunterList = dynamicEntity.hunterList
        val hunterView = holder.getView<InterceptRecyclerView>(R.id.rv_hunter_info)

        val layoutManager = LinearLayoutManager(holder.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        hunterView.layoutManager = layoutManager

        // Taps on the tag area go to the callback's retryClickListener when it is set.
        holder.getView<View>(R.id.fl_hunter_tag).setOnClickListener { v ->
            adapterCallback.retryClickListener?.onClick(v)
        }

        // The decoration is made on the first bind only: a 30dp gap converted to pixels, in white.
        if (itemDecoration == null) {
            itemDecoration = ListDividerDecoration(DensityUtils.dp2px(holder.context, 30f), Color.parseColor("#ffffff"))
        }
        // Removing before adding stops a recycled RecyclerView from stacking the same decoration
        // twice.
        itemDecoration?.let {
            hunterView.removeItemDecoration(it)
            hunterView.addItemDecoration(it)
        }

        val maskView = holder.getView<View>(R.id.view_search_hunter_mask)
        // Sets the starting mask state. Five hunters show the mask, while four, fewer or a null
        // list hide it.
        if (hunterList != null && hunterList!!.size > 4) {
            maskView.visibility = View.VISIBLE
        } else {
            maskView.visibility = View.GONE
        }

        (hunterView.getTag(R.id.rv_hunter_info) as? RecyclerView.OnScrollListener)?.let {
            hunterView.removeOnScrollListener(it)
        }
        // The old listener was found through the tag keyed by R.id.rv_hunter_info and removed
        // above. This keeps a recycled view from running listeners that hold an older hunter list
        // or mask.
        val scrollListener = HunterScrollListener(hunterView, maskView, hunterList)
        hunterView.setTag(R.id.rv_hunter_info, scrollListener)
        hunterView.addOnScrollListener(scrollListener)

        // The same list is passed twice: once kept as HunterAdapter's own field, and once as the
        // items for BaseRecyclerAdapter.
        hunterView.adapter = HunterAdapter(
                hunterList,
                holder.context,
                R.layout.item_search_hunter_info,
                hunterList)
    }

    /**
     * Shared by every row this delegate binds; it stays null until the first bind.
     */
    var itemDecoration: ListDividerDecoration? = null

    /**
     * Keeps the mask in step with the scroll position, using the list captured at bind time.
     */
    private class HunterScrollListener(private val hunterView: InterceptRecyclerView, private val maskView: View, private val hunterList: List<*>?) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        /**
         * After each scroll, canScrollHorizontally(1) being false means the right end is reached,
         * so the mask hides. Otherwise the mask comes back only when the list has more than four
         * entries, so with four or fewer it is never set visible here.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!hunterView.canScrollHorizontally(1)) {
                maskView.visibility = View.GONE
            } else {
                if (hunterList != null && hunterList.size > 4) {
                    maskView.visibility = View.VISIBLE
                }
            }
        }
    }

    private class HunterAdapter(private val hunterList: List<BaseHunterInfoEntity>?, context: Context, layoutRes: Int, items: List<BaseHunterInfoEntity>?) : BaseRecyclerAdapter<BaseHunterInfoEntity>(context, layoutRes, items) {

        /**
         * Fills one hunter cell: avatar, voice-room badge and portrait, nickname, and three click
         * handlers.
         */
        override fun convert(holder: ViewHolder, baseHunterInfoEntity: BaseHunterInfoEntity, position: Int) {
            val ivAvatar = holder.getView<IdentificationAvatar>(R.id.iv_avatar)
            ivAvatar.setUserInfo(baseHunterInfoEntity.user)
            ivAvatar.setInVoiceRoom(baseHunterInfoEntity.VoiceRoom)
            ivAvatar.setAvatarImage(baseHunterInfoEntity.user.getPortraitUrl(2))
            // Read once at bind time; the room click below depends on it.
            val isRoom = baseHunterInfoEntity.VoiceRoom != null
            val tvHunterName = holder.getView<TextView>(R.id.tv_hunter_name)
            tvHunterName.text = baseHunterInfoEntity.user.nickname
            val tvRoomNum = holder.getView<TextView>(R.id.tv_order_num)
            // Opens the chat page with the user's bid, nickname and portrait; the avatar tap below
            // does the same.
            tvHunterName.setOnClickListener {
                SkeletonDI.appCmp().orderMod().openImPage(holder.context, baseHunterInfoEntity.user.bid, baseHunterInfoEntity.user.nickname, baseHunterInfoEntity.user.getPortraitUrl(2),
                        1)
            }
            tvRoomNum.setOnClickListener {
                // Nothing happens unless a VoiceRoom existed at bind time and is still non-null. A
                // null presenter bid is passed as an empty string, and the tapped view's context
                // must be an Activity.
                if (isRoom) {
                    val voiceRoom = baseHunterInfoEntity.VoiceRoom
                    if (voiceRoom != null) {
                        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(it.context as Activity,
                                voiceRoom.getCocosRoomId(),
                                voiceRoom.getVoiceRoomId().toString(),
                                voiceRoom.getRoomType(),
                                voiceRoom.getPresenterBid() ?: ""
                                , voiceRoom.getRoomStatusFormat())
                    }
                }
            }
            ivAvatar.setOnClick {
                SkeletonDI.appCmp().orderMod().openImPage(holder.context, baseHunterInfoEntity.user.bid, baseHunterInfoEntity.user.nickname, baseHunterInfoEntity.user.getPortraitUrl(2),
                        1)
            }
        }

    }
}
