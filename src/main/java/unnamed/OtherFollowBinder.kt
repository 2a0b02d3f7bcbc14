/*
 * MultiType binder for another followed user. It inflates renvilin_dy_item_follow_other, shows the
 * avatar and nickname, and on click opens a share page through OtherFollowClickListener. Because
 * it is typed on Any, both the holder and the item are cast in onBindViewHolder. Binding any other
 * item class throws a ClassCastException.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.OtherFollowUser
import com.privetix.ui.R

/**
 * 其他关注

 */
class OtherFollowBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindFollowUser((holder as OtherFollowViewHolder), (item as OtherFollowUser))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OtherFollowViewHolder {
        val itemView = inflater.inflate(R.layout.renvilin_dy_item_follow_other, parent, false)
        return OtherFollowViewHolder(itemView)
    }

    protected fun bindFollowUser(holder: OtherFollowViewHolder, item: OtherFollowUser) {
        // The avatar uses portrait size 2, while the click listener shares size 3. A missing user
        // gives an empty URL and blank nickname.
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(item.user?.getPortraitUrl(2) ?: ""
                , holder.avatarView, DisplayOptions2.whiteBorderDefaultOptions())
        holder.tv_nickname.text = item.user?.nickname ?: ""
        // The listener is recreated per bind, capturing this holder and the current item.
        holder.itemView.setOnClickListener(OtherFollowClickListener(holder,item))
    }

    class OtherFollowViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val avatarView = convertView.findViewById<ImageView>(R.id.iv_avatar)
        val tv_nickname = convertView.findViewById<TextView>(R.id.tv_nickname)
    }
}
