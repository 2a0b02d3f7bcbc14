/*
 * Binds each Bitmap item in a multi-type list to an image row, inflating the cover layout and
 * showing the bitmap directly in its image view.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.medialibrary.R
import me.drakeet.multitype.ItemViewBinder

class CoverAdapter : ItemViewBinder<Bitmap, ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.item_video_cover)
    }

    /**
     * The bitmap is set as given, with no scaling or copying here, so the list shows whatever size
     * the caller supplies.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Bitmap) {
        holder.getView<ImageView>(R.id.iv_img).setImageBitmap(item)
    }
}
