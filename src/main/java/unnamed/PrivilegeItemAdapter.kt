/*
 * Binds each privilege entity to a row of the watch info layout, putting its name in the text view
 * and loading its icon into the image view through the app's shared image loader.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.intimate.entity.PrivilegeEntity

class PrivilegeItemAdapter(context: Context?, data: MutableList<PrivilegeEntity>) : BaseRecyclerAdapter<PrivilegeEntity>(context, R.layout.item_watch_info_privilege, data) {

    override fun convert(holder: ViewHolder?, entity: PrivilegeEntity?, position: Int) {
        holder?.setText(R.id.tv_gift_name, entity?.name)
        val imageView: ImageView? = holder?.getView(R.id.iv_gift)

        SkeletonDI.appCmp().imageLoader().display(entity?.icon, imageView)
    }
}
