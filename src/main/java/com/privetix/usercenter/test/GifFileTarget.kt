/*
 * Takes an animated image file downloaded by Glide, decodes it into a FrameSequenceDrawable, and
 * shows it in the ImageView only if that view still expects the same URL. Results go to callback:
 * 0 when playback finishes and -1 when the download or decoding fails. A successful display
 * reports nothing.
 */
package com.privetix.usercenter.test

import android.graphics.drawable.Drawable
import android.support.rastermill.FrameSequenceDrawable
import android.view.View
import android.widget.ImageView
import java.io.File
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class GifFileTarget(private val view: ImageView,
                    private val callback: (Int) -> Unit,
                    private val url: String?,
                    target: View) : CustomViewTarget<ImageView, File>(view) {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        val stream = resource.inputStream()
        try {
            var drawable = FrameSequenceDrawable(stream)
            drawable?.let {
                it.setLoopCount(Integer.MAX_VALUE)
                it.setLoopBehavior(1)
                it.setOnFinishedListener(object : FrameSequenceDrawable.OnFinishedListener {
                    // destroy() is called and the view cleared before 0 is reported.
                    override fun onFinished(drawable: FrameSequenceDrawable?) {
                        it.destroy()
                        view.setImageDrawable(null)
                        callback(0)
                    }
                })
                // The caller sets view.tag to the URL before requesting. If the tag no longer
                // matches, the view was given another URL in the meantime, so the stale drawable
                // is destroyed instead of shown.
                if (url == view.tag) {
                    view.setImageDrawable(it)
                    it.setVisible(true, true)
                } else {
                    it.destroy()
                    view.setImageDrawable(null)
                }
            }
        } catch (e: Exception) {
            // A decode failure reports -1 just like a failed download, and the finally block still
            // closes the file stream.
            callback(-1)
            e.printStackTrace()
        } finally {
            stream.close()
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback(-1)
    }
}
