/*
 * Shows a thumbnail of a picked image with a delete icon, and reports taps on each to clickAction
 * or deleteAction by row position. Only items with a compressed or original path are claimed, and
 * the compressed path is preferred for display.
 */
package unnamed

import android.text.TextUtils
import android.widget.ImageView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia

class LocalMediaBinder(val deleteAction: (Int) -> Unit = {}, val clickAction: (Int) -> Unit = {})
    : ItemViewDelegate<LocalMedia> {

    override fun convert(holder: ViewHolder?, item: LocalMedia, position: Int) {
        val iv_img = holder?.getView<ImageView>(R.id.iv_img)
        val iv_delete = holder?.getView<ImageView>(R.id.iv_delete)
        SkeletonDI.appCmp()
                .imageLoader()
                .display(getImagePath(item), iv_img, DisplayOptions2.errorOptionsSized(5, 15))
        iv_img?.setOnClickListener {
            clickAction.invoke(position)
        }
        iv_delete?.setOnClickListener {
            deleteAction.invoke(position)
        }
    }

    override fun getItemViewLayoutId(): Int = R.layout.order_layout_select_img

    // TextUtils.isEmpty treats null as empty, so an item with neither path is left to other
    // delegates.
    override fun isForViewType(item: LocalMedia, position: Int): Boolean = !TextUtils.isEmpty(item.compressPath) || !TextUtils.isEmpty(item.path)

    // This falls back to path when compressPath is empty; for example, compressPath "" and path
    // "/a.jpg" return "/a.jpg".
    private fun getImagePath(img: LocalMedia): String {
        var url = ""
        if (!TextUtils.isEmpty(img.compressPath)) {
            url = img.compressPath
        } else {
            url = img.path
        }
        return url
    }
}
