package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.UserAccountInfo

/**
 * The accounts saved on this phone, one row each (portrait and nickname); accounts stays null
 * until setAccounts hands the presenter's list over.
 */
class UserAccountListAdapter(context: Context, list: MutableList<UserAccountInfo>?) : BaseRecyclerAdapter<UserAccountInfo>(context, R.layout.account_item_layout, list) {

    private var listener: AccountItemListener? = null

    val accounts: List<UserAccountInfo>?
        get() = dataList

    fun setAccounts(list: List<UserAccountInfo>) {
        setData(list)
    }

    fun setListener(listener: AccountItemListener): UserAccountListAdapter {
        this.listener = listener
        return this
    }

    override fun convert(holder: ViewHolder?, item: UserAccountInfo?, position: Int) {
        SkeletonDI.appCmp().imageLoader().displayImage(item?.portraits?.normal_80, holder?.getView<ImageView>(R.id.iv_user_account_icon), DisplayOptions2.whiteBorderDefaultOptions())
        holder?.getView<TextView>(R.id.iv_user_account_nickname)?.text = item?.nickname
        holder?.getView<TextView>(R.id.tv_account_unread)?.visibility = View.GONE
        holder?.itemView?.setOnClickListener { listener?.switchAccount(item, position) }
        holder?.itemView?.setOnLongClickListener {
            listener?.showAccountMenu(item, position)
            true
        }
    }
}
