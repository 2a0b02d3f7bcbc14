/*
 * Shows a SquareFollowUserList as a nested horizontal list. The outer binder inflates a row
 * holding a RecyclerView. Each bind merges the row's two user lists into one list and hands it to
 * a MultiTypeAdapter, which picks a binder by each element's class.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.dynamic.entity.InRoomFollowUser
import com.privetix.skeleton.modules.dynamic.entity.OtherFollowUser
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import com.privetix.ui.R
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class FollowUserListDelegate(adapterCallback: DynamicFeedView2) : ItemViewBinder<SquareFollowUserList, FollowUserListDelegate.FollowViewHolder>() {

    class FollowViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val recyclerFollow: RecyclerView = itemView.findViewById(R.id.recycler_follow)
    }

    /**
     * Built once per delegate on first use and set on every bound row's RecyclerView.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(InRoomFollowUser::class.java, InRoomFollowBinder())
            register(OtherFollowUser::class.java, OtherFollowBinder())
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowViewHolder {
        val view = inflater.inflate(com.privetix.ui.R.layout.renvilin_dy_item_follow, parent, false)
        return FollowViewHolder(view)
    }

    override fun onBindViewHolder(holder: FollowViewHolder, item: SquareFollowUserList) {
        holder.recyclerFollow.adapter = mAdapter
        // A new horizontal LinearLayoutManager is made on every bind.
        holder.recyclerFollow.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)

        val list = ArrayList<Any>()
        // A null inRoom or other list adds nothing, and in-room users always come first. For
        // example, 2 in-room and 3 other users give five items, with the in-room pair at positions
        // 0 and 1.
        list.addAll(item.inRoom ?: arrayListOf())
        list.addAll(item.other ?: arrayListOf())
        mAdapter.setItems(list)
    }
}
