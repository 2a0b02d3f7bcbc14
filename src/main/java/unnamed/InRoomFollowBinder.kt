/*
 * MultiType binder for a followed user who is currently in a room. Each row shows the user's
 * avatar and nickname, plays a WebP background animation, and on click enters that room through
 * InRoomFollowClickListener. The binder is typed on Any, so onBindViewHolder casts both the holder
 * and the item. Registering it for any other item class fails with a ClassCastException at bind
 * time.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.InRoomFollowUser
import com.privetix.ui.R
import com.privetix.ui.view.WebPImageView

/**
 * the binder of room in follow item

 */
class InRoomFollowBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindFollowUser((holder as InRoomFollowViewHolder), (item as InRoomFollowUser))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InRoomFollowViewHolder {
        val itemView = inflater.inflate(R.layout.renvilin_dy_item_follow_inroom, parent, false)
        return InRoomFollowViewHolder(itemView)
    }

    protected fun bindFollowUser(holder: InRoomFollowViewHolder, item: InRoomFollowUser) {
        // A missing user or portrait gives an empty URL, and a missing nickname shows blank text.
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(item.user?.getPortraitUrl(2) ?: ""
                , holder.avatarView, DisplayOptions2.whiteBorderDefaultOptions())
        holder.tv_nickname.text = item.user?.nickname ?: ""
        // A failure while loading the animation is only printed, so the rest of the row stays
        // bound.
        try {
            holder.animView?.let {
                it.loadWebP("ic_inroom_bg.webp", Integer.MAX_VALUE, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A new listener is set on each bind, so a recycled row acts on the item it shows now.
        holder.itemView.setOnClickListener(InRoomFollowClickListener(holder,item))
    }

    /**
     * Views are looked up once, when the holder is created, and reused on every bind.
     */
    class InRoomFollowViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val avatarView = convertView.findViewById<ImageView>(R.id.iv_avatar)
        val tv_nickname = convertView.findViewById<TextView>(R.id.tv_nickname)
        val animView = convertView.findViewById<WebPImageView>(R.id.iv_anim)
    }
}
