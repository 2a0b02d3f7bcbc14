package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget

/**
 * A bitmap load target bound to an image view, which the app's load options take
 * (DisplayOptions.into): Glide's CustomViewTarget for a Bitmap, as the app's ImageRequestListener.
 * Subclasses show the bitmap (onResourceReady) and clear it (onResourceCleared, onLoadFailed).
 */
abstract class BitmapTarget(view: ImageView) : CustomViewTarget<ImageView, Bitmap>(view), ImageRequestListener<Bitmap>
