package com.privetix.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

/**
 * An ImageView that shows a WebP image from the app's assets. An animated one plays loopCount
 * rounds (Int.MAX_VALUE = for ever) of loopNum loops each, where the platform can animate it
 * (Android 9 on); elsewhere its first frame is shown. onLoaded, when given, is told whether the
 * asset could be shown.
 */
class WebPImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    @JvmOverloads
    fun loadWebP(assetName: String?, loopCount: Int = Int.MAX_VALUE, loopNum: Int = 1, onLoaded: ((Boolean) -> Unit)? = null) {
        val loaded = !assetName.isNullOrEmpty() && try {
            show(assetName, loopCount, loopNum)
            true
        } catch (e: Exception) {
            Log.w("WebPImageView", "cannot show $assetName: ${e.message}")
            false
        }
        onLoaded?.invoke(loaded)
    }

    private fun show(assetName: String, loopCount: Int, loopNum: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.assets, assetName))
            if (drawable is AnimatedImageDrawable) {
                val plays = loopCount.toLong() * loopNum.coerceAtLeast(1)
                drawable.repeatCount = if (loopCount == Int.MAX_VALUE || plays - 1 >= Int.MAX_VALUE) {
                    AnimatedImageDrawable.REPEAT_INFINITE
                } else {
                    (plays - 1).coerceAtLeast(0).toInt()
                }
                setImageDrawable(drawable)
                drawable.start()
            } else {
                setImageDrawable(drawable)
            }
        } else {
            context.assets.open(assetName).use { setImageBitmap(BitmapFactory.decodeStream(it)) }
        }
    }
}
