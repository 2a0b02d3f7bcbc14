/*
 * Shows editable text as a sticker, with an inner text field set inside the frame that StickerView
 * supplies. The background can come from a color, a resource or a bitmap, which is drawn as a
 * nine-patch when it carries a chunk. Each background path can fix the field's size through
 * setEditSize, which also records editWidth and editHeight. Scale calls go to the field before the
 * superclass, and hiding the controls also dismisses the keyboard and later clears focus.
 */
package com.privetix.medialibrary.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.privetix.medialibrary.R
import kotlinx.android.synthetic.main.text_sticker_view.view.*

import unnamed.DensityUtils
import unnamed.NinePatchChunk

class TextStickerView : StickerView {


    /**
     * Last width and height passed to setEditSize; both 0 means no size has been set yet, which
     * setBgRes checks.
     */
    var editWidth = 0
    var editHeight = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // et_content is looked up in this view's hierarchy, so the content view must already exist
        // once the superclass constructor returns.
        et_content.isLongClickable = false

        et_content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so autoFit runs only after the first layout
                // and not on every later pass.
                et_content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                et_content.autoFit()
            }
        })


    }

    override fun createContentView(container: ViewGroup): View {
        // attachToRoot is false, so this only builds the view and returns it without adding it to
        // container.
        val rootView = LayoutInflater.from(context).inflate(R.layout.text_sticker_view, container, false)

        return rootView
    }

    fun setBgColor(color: Int) {
        et_content.setBackgroundColor(color)

        // Width is 60% of the screen, truncated; for example, a 1080 px screen gives 648 px. The
        // height is WRAP_CONTENT (-2), so editHeight becomes nonzero and a later setBgRes keeps
        // this size.
        setEditSize((DensityUtils.getScreenWidth(context) * 0.6).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        requestLayout()
    }


    fun setBgRes(resId: Int) {
        et_content.setBackgroundResource(resId)

        requestLayout()

        // A default size is applied only if no earlier call set one.
        if (editWidth == 0 && editHeight == 0) {
            val width = DensityUtils.dip2px(context, 122F)
            val height = DensityUtils.dip2px(context, 108F)
            et_content.setMinWidth(width.toFloat())
            et_content.setMinHeight(height.toFloat())

            setEditSize(width, height)
        }
    }

    fun setTextPadding(padding: IntArray) {
        // padding must hold at least four values, in the order left, top, right, bottom; a shorter
        // array throws.
        val left = DensityUtils.dip2pxInt(context, padding[0])
        val top = DensityUtils.dip2pxInt(context, padding[1])
        val right = DensityUtils.dip2pxInt(context, padding[2])
        val bottom = DensityUtils.dip2pxInt(context, padding[3])
        et_content.setPadding(left, top, right, bottom)
    }

    fun setBgBitmap(bitmap: Bitmap) {
        val width = DensityUtils.dip2px(context, 122F)
        val height = DensityUtils.dip2px(context, 108F)
        // The minimum size is set for both plain and nine-patch bitmaps.
        et_content.setMinWidth(width.toFloat())
        et_content.setMinHeight(height.toFloat())

        val chunk = bitmap.getNinePatchChunk()
        // getNinePatchChunk is null for a plain bitmap, so this test sends it to the
        // BitmapDrawable branch.
        if (NinePatch.isNinePatchChunk(chunk)) {
            val decoded = NinePatchChunk.decode(chunk)
            val padding = decoded.padding

            // Nine-patch padding is given in dp and converted to px
            padding.left = DensityUtils.dip2pxInt(context, padding.left)
            padding.right = DensityUtils.dip2pxInt(context, padding.right)
            padding.top = DensityUtils.dip2pxInt(context, padding.top)
            padding.bottom = DensityUtils.dip2pxInt(context, padding.bottom)

            // The padding passed here is the decoded chunk padding, already rescaled in place by
            // the lines above.
            et_content.background = NinePatchDrawable(resources, bitmap, chunk, padding, null)
        } else {
            et_content.background = BitmapDrawable(bitmap)
        }

        setEditSize(width, height)
        requestLayout()
    }


    private fun setEditSize(width: Int, height: Int) {
        editWidth = width
        editHeight = height
        // The existing layout params are changed and then set again, so et_content must already
        // have params.
        val layoutParams = et_content.layoutParams

        layoutParams.width = width
        layoutParams.height = height
        et_content.layoutParams = layoutParams
    }


    override fun hideControls() {
        super.hideControls()
        updateRotateIcon()
        // Focus is cleared 200 ms after the keyboard is hidden, rather than at once.
        et_content.postDelayed(object : Runnable {
            override fun run() {
                et_content.clearFocus()
            }
        }, 200)
    }

    override fun setScale(scale: Float) {
        // The field gets the scale before the superclass applies it to the sticker.
        et_content.setScale(scale)
        super.setScale(scale)
    }

    override fun saveBaseSize() {
        // The field fixes its scale before the superclass records the base size.
        et_content.bakeScale()
        super.saveBaseSize()
    }

    // Hides the soft keyboard
    private fun updateRotateIcon() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(et_content.windowToken, 0)
    }

    fun setContent(content: String) {
        et_content.setText(content)
    }

    fun getEditText(): EditText {
        return et_content
    }

    fun getContent(): String {
        return et_content.text.toString()
    }

    fun setMinTextSize(size: Float) {
        et_content.setMinTextSize(size)
    }

    fun setMaxTextSize(size: Float) {
        et_content.setMaxTextSize(size)
    }

    fun setTextColor(color: Int) {
        et_content.setTextColor(color)
    }
}
