/*
 * Loads a label from josn into an ImageView; preloadLabels prepares image strings in advance.
 */
package unnamed

import android.widget.ImageView

interface LabelLoader {
    fun loadLabel(josn: String, target: ImageView, isTablayout: Boolean = true, showImage: Boolean = false)
    fun preloadLabels(images: List<String>)
}
