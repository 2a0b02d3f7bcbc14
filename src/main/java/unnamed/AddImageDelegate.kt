/*
 * Renders the add-image slot of a media list. It matches only media items whose compressPath and
 * path are both empty, and a tap on the slot's ImageView root runs the callback given to the
 * constructor.
 */
package unnamed

import android.text.TextUtils
import android.widget.ImageView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia

class AddImageDelegate(
    private var callback: () -> Unit = {}
) : ItemViewDelegate<LocalMedia> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.order_layout_select_img_add
    }


    // An item without any image path stands for the "add image" slot
    override fun isForViewType(item: LocalMedia, position: Int): Boolean {
        return TextUtils.isEmpty(item.compressPath) && TextUtils.isEmpty(item.path)
    }

    override fun convert(holder: ViewHolder?, t: LocalMedia, position: Int) {

        (holder?.getConvertView() as ImageView).setOnClickListener({
            callback.invoke()
        })
    }

}
