package com.privetix.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.support.rastermill.FrameSequenceDrawable
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import java.io.InputStream

/**
 * An ImageView that shows a WebP image from the app's assets. An animated one plays loopCount
 * rounds (Int.MAX_VALUE = for ever) of loopNum loops each, where the platform can animate it
 * (Android 9 on); elsewhere its first frame is shown. onLoaded, when given, is told whether the
 * asset could be shown. setImageInputStream plays an animated WebP read from a stream, with the
 * loop count and behaviour and the finished listener set before.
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

    /** Hears the end of a stream animation (setImageInputStream). */
    interface OnFinishedListener {
        fun onFinished()
    }

    private var streamLoopCount = 1
    private var streamLoopBehavior = 0
    private var onFinishedListener: OnFinishedListener? = null
    private var sequenceDrawable: FrameSequenceDrawable? = null

    fun setLoopCount(loopCount: Int) {
        streamLoopCount = loopCount
        sequenceDrawable?.setLoopCount(loopCount)
    }

    fun setLoopBehavior(loopBehavior: Int) {
        streamLoopBehavior = loopBehavior
        sequenceDrawable?.setLoopBehavior(loopBehavior)
    }

    fun setOnFinishedListener(listener: OnFinishedListener?) {
        onFinishedListener = listener
    }

    /** Shows and starts the animation the stream holds; an earlier one is released first. */
    fun setImageInputStream(ins: InputStream) {
        release()
        val drawable = FrameSequenceDrawable(ins)
        drawable.setLoopCount(streamLoopCount)
        drawable.setLoopBehavior(streamLoopBehavior)
        drawable.setOnFinishedListener(FrameSequenceDrawable.OnFinishedListener { onFinishedListener?.onFinished() })
        sequenceDrawable = drawable
        setImageDrawable(drawable)
        drawable.start()
    }

    fun stop() {
        sequenceDrawable?.stop()
    }

    /** Stops the animation that loadWebP plays; the frame it stopped on stays shown. */
    fun stopWebp() {
        (drawable as? Animatable)?.stop()
    }

    /** Frees the stream animation; the view keeps its drawable until it is replaced. */
    fun release() {
        sequenceDrawable?.destroy()
        sequenceDrawable = null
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
