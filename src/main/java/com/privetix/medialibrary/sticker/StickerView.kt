/*
 * Wraps content that a subclass supplies in a sticker frame with a delete button and a rotate/zoom
 * handle. Construction inflates the frame, and it calls createContentView from the superclass
 * constructor, before any subclass property initializers have run. Touches on the content go to
 * StickerTouchHandler, and the handle is driven by StickerAdjustHelper, which receives each change
 * to canZoom and canRotate. showControls and hideControls switch edit mode, and a touch on a
 * non-editable sticker turns edit mode back on. setScale resizes the content from a base size that
 * is captured once.
 */
package com.privetix.medialibrary.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.medialibrary.R
import unnamed.StickerAdjustHelper
import unnamed.StickerTouchHandler

abstract class StickerView : FrameLayout {

    private var editable = true
    var deleteListener: (() -> Unit)? = null
    /**
     * The setter forwards the flag to the helper and refreshes the handle. The initial value never
     * passes through the setter, so initView pushes both defaults to the helper itself.
     */
    var canZoom = false
        set(value) {
            field = value
            stickerAdjustHelper.setCanZoom(value)
            updateRotateIcon()
        }
    var canRotate = false
        set(value) {
            field = value
            stickerAdjustHelper.setCanRotate(value)
            updateRotateIcon()
        }
    var canMove = false

    abstract fun createContentView(parent: ViewGroup): View

    /**
     * Built once, with the container as parent. The lookup needs the inflated layout, so first
     * access must come after the inflate call in initView.
     */
    private val contentView by lazy { findViewById<RelativeLayout>(R.id.content_container).let { createContentView(it) } }
    private val stickerAdjustHelper by lazy { StickerAdjustHelper(this, findViewById(R.id.iv_rotate_zoom)) }

    /**
     * A value of -1 means no base size has been captured yet.
     */
    private var baseWidth = -1
    private var baseHeight = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.sticker_view, this, true)
        // The view returned by createContentView is added here, so it must not already have a
        // parent, or addView throws.
        findViewById<RelativeLayout>(R.id.content_container).addView(contentView)
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            deleteListener?.invoke()
        }
        stickerAdjustHelper.setCanRotate(canRotate)
        stickerAdjustHelper.setCanZoom(canZoom)
        val stickerTouchHandler = StickerTouchHandler(this)
        // Only the content area gets the drag listener, so the delete and handle buttons keep
        // their own clicks.
        contentView.setOnTouchListener { v, event -> stickerTouchHandler.onTouch(v, event) }
    }

    open fun showControls() {
        editable = true
        findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.content_container).setBackgroundResource(R.drawable.shape_sticker_edit_frame)
        // The handle is shown only when zooming or rotating is allowed.
        if (canZoom || canRotate) {
            findViewById<ImageView>(R.id.iv_rotate_zoom).visibility = View.VISIBLE
        }
    }

    open fun hideControls() {
        editable = false
        findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_rotate_zoom).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.content_container).background = null
    }

    // Scales relative to the content size captured on first use or by saveBaseSize()
    open fun setScale(newScale: Float) {
        if (baseWidth == -1) {
            baseWidth = contentView.width
        }
        if (baseHeight == -1) {
            baseHeight = contentView.height
        }

        val lp = contentView.layoutParams
        // The base is fixed after its first capture, so scales do not compound. Example: base
        // 200x100 with scale 1.5 gives 300x150, and scale -0.5 gives 100x50 because of abs.
        lp.height = kotlin.math.abs((baseHeight * newScale).toInt())
        lp.width = kotlin.math.abs((baseWidth * newScale).toInt())
        contentView.layoutParams = lp
    }

    open fun saveBaseSize() {
        // The base is taken from contentView rather than the container, so later scales count from
        // the content's own size.
        baseWidth = contentView.width
        baseHeight = contentView.height
    }

    private fun updateRotateIcon() {
        // The handle stays gone while both zoom and rotate are off.
        if (canZoom || canRotate) {
            findViewById<ImageView>(R.id.iv_rotate_zoom).visibility = View.VISIBLE
            when {
                canZoom && canRotate -> findViewById<ImageView>(R.id.iv_rotate_zoom).setImageResource(R.drawable.icon_sticker_rotate)
                canRotate -> findViewById<ImageView>(R.id.iv_rotate_zoom).setImageResource(R.drawable.icon_sticker_rotate)
                canZoom -> findViewById<ImageView>(R.id.iv_rotate_zoom).setImageResource(R.drawable.icon_sticker_rotate)
            }
        } else {
            findViewById<ImageView>(R.id.iv_rotate_zoom).visibility = View.GONE
        }
    }

    // A touch on a sticker that is not in edit mode only brings its controls back
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!editable) {
            showControls()
            // Returning false lets the same event continue to the child views.
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
