/*
 * Binds each account row: it loads the icon with a white-border style, shows a shortened nickname
 * and an unread badge, and passes row taps to the listener. setListener returns the adapter, so it
 * can be chained right after construction.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.AccountInfo

class AccountListAdapter(context: Context, list: MutableList<AccountInfo>?) : BaseRecyclerAdapter<AccountInfo>(context, R.layout.account_item_layout, list) {

    private var listener: AccountCallback? = null

    fun setListener(listener: AccountCallback): AccountListAdapter {
        this.listener = listener
        return this
    }

    override fun convert(holder: ViewHolder?, item: AccountInfo?, position: Int) {

        SkeletonDI.appCmp().imageLoader().displayImage(item?.icon, holder?.getView<ImageView>(R.id.iv_user_account_icon), DisplayOptions2.whiteBorderDefaultOptions())

        // Nicknames longer than 8 characters are cut to their first 8 plus "...", so a
        // 10-character name shows 8 characters and the dots, while an 8-character name stays
        // whole.
        holder?.getView<TextView>(R.id.iv_user_account_nickname)?.text = if ((item?.nickname?.length ?: 0) > 8) {
            item?.nickname?.substring(0, 8) + "..."
        } else {
            item?.nickname
        }

        val unreadTv = holder?.getView<TextView>(R.id.tv_account_unread)

        val count = item?.count ?: 0

        // A count of 150 shows "99+" and a count of 42 shows "42"; the branch below then decides
        // whether the badge is visible at all.
        if (count > 99) {
            unreadTv?.text = "99+"
        } else {
            unreadTv?.text = "${item?.count}"
        }

        // Both branches set visibility because recycled holders keep the previous row's badge
        // state.
        if (count > 0) {
            unreadTv?.visibility = View.VISIBLE
        } else {
            unreadTv?.visibility = View.GONE
        }

        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps along with the item and its bound position.
        holder?.itemView?.setOnClickListener {
            listener?.onAccount(item, position)
        }

    }
}
