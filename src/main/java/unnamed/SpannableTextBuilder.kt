/*
 * Collects text, icon and bitmap segments in order, then build concatenates their text into one
 * SpannableStringBuilder and attaches styling spans over each segment's character range. The
 * append methods return the builder so calls can be chained, and clear empties the list so the
 * builder can be reused. Icon and bitmap segments insert a single space that ResourceImageSpan
 * paints over, with the image centred vertically on the text line. A text segment gets its
 * ClickableSpan if one was given, plus either a rounded background span when a highlight colour is
 * set or else a plain foreground colour span. Colours and icons are resource ids, resolved through
 * the context only when build runs.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import com.privetix.hunter.voicerecptionhall.R

//构建span字符串，可点击
class SpannableTextBuilder {
    /**
     * Context taken from SkeletonDI.appCmp() when the builder is created; build uses it to resolve
     * every resource id.
     */
    var context = SkeletonDI.appCmp().getAppContext()

    var list = ArrayList<SpanSegment>()

    /**
     * color and highlightColor are colour resource ids; an icon of 0 means no icon, and a
     * highlightColor of -1 means no background.
     */
    class SpanSegment constructor(var text: String, var color: Int
                                  , var icon: Int
                                  , val bitmap: Bitmap? = null
                                  , var clickSpan: ClickableSpan? = null
                                  , var highlightColor: Int = -1)

    fun appendClickable(text: String, color: Int, clickSpan: ClickableSpan): SpannableTextBuilder {
        list.add(SpanSegment(text, color, 0, null, clickSpan))
        return this
    }

    fun appendText(text: String, color: Int): SpannableTextBuilder {
        list.add(SpanSegment(text, color, 0))
        return this
    }

    fun appendColored(text: String, color: Int, highlightColor: Int): SpannableTextBuilder {
        list.add(SpanSegment(text, color, 0, null, null, highlightColor))
        return this
    }

    fun appendIcon(resId: Int): SpannableTextBuilder {
        // The space is a one-character placeholder for the image; the white colour is never
        // applied because the icon branch in build takes priority.
        list.add(SpanSegment(" ", R.color.white, resId))
        return this
    }

    fun appendBitmap(bitmap: Bitmap): SpannableTextBuilder {
        list.add(SpanSegment(" ", R.color.white, 0, bitmap))
        return this
    }

    fun clear() {
        list.clear()
    }

    fun build(): Spannable {
        val spanBuilder = SpannableStringBuilder()
        // Tracks where the next segment begins: appending "ab" then "cde" gives the ranges 0 to 2
        // and 2 to 5.
        var accumulatedLength = 0

        list.forEach { spanSegment ->
            val partial = spanSegment.text
            val count = partial.length
            val start = accumulatedLength
            val end = start + count
            accumulatedLength = end

            spanBuilder.append(partial)
            // Branches are checked in order, so a segment with both an icon and a bitmap shows
            // only the icon, and image segments never get click or colour spans.
            when {
                spanSegment.icon != 0 -> {
                    val drawable = context.resources.getDrawable(spanSegment.icon)
                    // Bounds start out empty and a drawable draws nothing until they are set, so
                    // they are sized to the drawable's minimum width and height.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    spanBuilder.setSpan(ResourceImageSpan(this, drawable), start, end, 1)
                }

                spanSegment.bitmap != null -> {
                    val drawable = BitmapDrawable(context.resources, spanSegment.bitmap)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    spanBuilder.setSpan(ResourceImageSpan(this, drawable), start, end, 1)
                }
                else -> {
                    //是否可点击
                    spanSegment.clickSpan?.let { spanBuilder.setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

                    //是否高亮背景
                    if (spanSegment.highlightColor != -1) {
                        // A highlighted segment gets this span instead of a ForegroundColorSpan,
                        // so its text colour is passed in here together with a radius of 3.5dp and
                        // a 12sp size, both converted to pixels.
                        spanBuilder.setSpan(RoundedBackgroundSpan(ContextCompat.getColor(context, spanSegment.highlightColor)
                                , ContextCompat.getColor(context, spanSegment.color)
                                , DensityUtils.dpToPx(context, 3.5f)
                                , DensityUtils.spToPx(context, 12.0f).toFloat()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        spanBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, spanSegment.color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }

        return spanBuilder
    }

    /**
     * 设置表情垂直居中
     */
    class ResourceImageSpan : ImageSpan {
        private val builder: SpannableTextBuilder

        constructor(builder: SpannableTextBuilder, drawable: Drawable) : super(drawable) {
            this.builder = builder
        }

        constructor(builder: SpannableTextBuilder, bitmap: Bitmap) : super(bitmap) {
            this.builder = builder
        }

        override fun draw(canvas: Canvas, text: CharSequence,
                          start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            // image to draw
            val b = drawable
            // font metrics of text to be replaced
            val fm = paint.fontMetricsInt
            // Centres the image on the text: with baseline y 100, ascent -40 and descent 10, the
            // text midpoint is (110 + 60) / 2 = 85; for a 30px-high image this gives 85 - 15 - 2 =
            // 68.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2 - 2
            // save and restore confine the translation to this image, so later drawing on the
            // canvas is not shifted.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
