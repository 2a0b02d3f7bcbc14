/*
 * Lets a load listener be written by overriding only onBitmapLoaded: error, progress and start do
 * nothing, and completion forwards its arguments unchanged, including a null bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View

abstract class ImageLoadAdapter : ImageLoadListener {
    override fun onLoadError(url: String?, view: View?, message: String?) {

    }

    override fun onProgress(url: String?, view: View?, current: Int, total: Int) {

    }

    override fun onLoadComplete(url: String?, view: View?, bitmap: Bitmap?) {

        onBitmapLoaded(url, view, bitmap)
    }

    override fun onLoadStart(url: String?, view: View?) {
    }

    abstract fun onBitmapLoaded(url: String?, view: View?, bitmap: Bitmap?)
}
