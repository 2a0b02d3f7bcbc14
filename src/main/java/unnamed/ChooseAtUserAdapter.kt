/*
 * Binds each user row: the avatar is loaded from portraits.normal_220 with white-border display
 * options, then the nickname and bidFormat prefixed with "ID:" are set. The row's divider line is
 * hidden only on the last row, so the list ends without a trailing separator.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class ChooseAtUserAdapter(context: Context) : BaseRecyclerAdapter<BaseUserInfo>(context, R.layout.item_choose_at_user, ArrayList()) {

    override fun convert(holder: ViewHolder?, info: BaseUserInfo?, position: Int) {
        SkeletonDI.appCmp().imageManager().displayUrlWithOptions(info?.portraits?.normal_220, holder?.getView(R.id.iv_avatar), DisplayOptions2.whiteBorderDefaultOptions())
        holder?.getView<TextView>(R.id.tv_user_nickname)?.text = info?.nickname
        holder?.getView<TextView>(R.id.tv_user_bid)?.text = "ID:${info?.bidFormat}"
        // Only the final row matches dataList.size - 1; with 5 users, position 4 gets an INVISIBLE
        // divider that still keeps its space.
        if (position == dataList.size - 1) {
            holder?.getView<View>(R.id.lineView)?.visibility = View.INVISIBLE
        } else {
            holder?.getView<View>(R.id.lineView)?.visibility = View.VISIBLE
        }
    }
}
