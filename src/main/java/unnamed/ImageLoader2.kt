/*
 * Declares image loading into ImageViews from a URL, an input stream, or a resource used as
 * placeholder. It includes variants bounded by width or height and a circular crop. Every load
 * reports back through a callback taking an Int, whose meaning the implementation sets. It also
 * offers a check for whether a URL is cached and an animation started on any View with an Animator
 * listener.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.ImageView
import java.io.InputStream

interface ImageLoader2 {
    fun loadImageWithPlaceholder(context: Context, imageView: ImageView, resId: Int, url: String, placeholder: Function1<Int, Unit>)

    fun loadImageWithSize(context: Context, imageView: ImageView, url: String, targetWidth: Int, callback: Function1<Int, Unit>)

    fun loadImage(context: Context, imageView: ImageView, url: String, callback: Function1<Int, Unit>)

    fun loadImageFromStream(imageView: ImageView, inputStream: InputStream?, height: Int, callback: Function1<Int, Unit>)

    fun loadImageFromUrl(imageView: ImageView, url: String, height: Int, callback: Function1<Int, Unit>)

    fun isImageCached(url: String): Boolean

    fun loadImageAsCircle(imageView: ImageView, url: String, height: Int, callback: Function1<Int, Unit>)

    fun startAnimation(imageView: View, listener: Animator.AnimatorListener)
}
