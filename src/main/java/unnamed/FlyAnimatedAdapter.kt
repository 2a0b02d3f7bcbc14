/*
 * Base adapter that lays out rows as a header, data items, a footer and extra "other" rows, and
 * lets subclasses supply each holder type. It can also animate a row "flying" to a point. A bitmap
 * snapshot of the row is added to the RecyclerView's parent, the real row is hidden, the snapshot
 * is translated, and FlyAnimationListener removes it and shows the row again when the animation
 * ends.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

abstract class FlyAnimatedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TYPE_HEADER = 0
        var TYPE_ITEM = 1
            private set
        var TYPE_FOOTER = 2
            private set
        var TYPE_OTHER = 3
            private set

        var MODE_SINGLE = 1
            private set
        var MODE_DOUBLE = MODE_SINGLE + 1
            private set

        var ANIMATION_DELAY = 100L
            private set
        var ANIMATION_DURATION = 360L
            private set
    }

    var flyingItemId: Long = 0

    var listener: CategoryListener? = null
    val handler: Handler = Handler()

    fun registerListener(listener: CategoryListener) {
        this.listener = listener
    }


    /**
     * The parent of the RecyclerView must be a ViewGroup, or the cast fails. The offsets are
     * measured from the view's left and top inside the RecyclerView. For example, with toX 300 and
     * a left of 100, the snapshot moves 200 pixels to the right.
     */
    protected fun animateFly(recyclerView: RecyclerView, currentView: View, toX: Float, toY: Float) {
        val container =  (recyclerView.parent as ViewGroup)
        val imageView = createFlyingImage(container, recyclerView, currentView)

        val flyAnimation = createFlyAnimation(toX - currentView.left, toY - currentView.top)

        //隐藏原始view
        currentView.visibility = View.INVISIBLE

        //执行动画
        imageView.startAnimation(flyAnimation)

        // 设置动画监听器
        flyAnimation.setAnimationListener(FlyAnimationListener(container, imageView, currentView))

    }


    protected fun createFlyAnimation(xOffset: Float, yOffset: Float): TranslateAnimation {

        // Starts at the snapshot's own position (a zero self-relative delta) and ends at the
        // absolute pixel offsets. fillAfter keeps the snapshot at the end point until the listener
        // removes it.
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, xOffset,
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, yOffset)
        anim.duration = ANIMATION_DURATION
        anim.fillAfter = true

        return anim
    }


    protected fun createFlyingImage(parent: ViewGroup, recyclerView: RecyclerView, view: View): ImageView {

        // Clearing the old cache before enabling it means drawingCache reflects the view as it
        // looks now.
        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = true

        // iv是被拖动的项的屏幕快照
        val itemContext = recyclerView.context
        val imageView = ImageView(itemContext)

        val bitmap = Bitmap.createBitmap(view.drawingCache)
        imageView.setImageBitmap(bitmap)
        view.isDrawingCacheEnabled = false

        val currentLocation = IntArray(2)
        view.getLocationOnScreen(currentLocation)

        val containerLocation = IntArray(2)
        recyclerView.getLocationOnScreen(containerLocation)

        // 创建被拖动项的屏幕快照并设置它的位置
        val flyingLayoutParams = FrameLayout.LayoutParams(bitmap.width, bitmap.height)
        // The left margin is the view's screen x, and the top margin is its screen y minus the
        // RecyclerView's screen y. For example, a view at (40, 500) in a list at y 200 is placed
        // at margins 40 and 300.
        flyingLayoutParams.setMargins(currentLocation[0], currentLocation[1] - containerLocation[1], 0, 0)

        parent.addView(imageView, flyingLayoutParams)

        return imageView
    }

    abstract fun createHeaderHolder(parent: ViewGroup): EditButtonViewHolder

    abstract fun createItemHolder(parent: ViewGroup): CategoryTitleViewHolder

    abstract fun createFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDataCount(): Int

    abstract fun createOtherHolder(parent: ViewGroup): TextHolder

    abstract fun getCount(): Int

    class FlyAnimationListener(private val container: ViewGroup, private val imageView: ImageView, private val currentView: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }


        /**
         * Runs once the translation finishes. It removes the snapshot and then makes the original
         * row visible again, but only if it is still INVISIBLE.
         */
        override fun onAnimationEnd(animation: Animation) {
            // 隐藏飞行图片
            container.removeView(imageView)

            //显示原始项
            if (currentView.visibility == View.INVISIBLE) {
                currentView.visibility = View.VISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation) {

        }

    }


    override fun getItemViewType(position: Int): Int {

        // With getDataCount() = 3, position 0 is the header, 1 to 3 are items and 4 is the footer.
        // Position 5 and above become TYPE_OTHER, and getCount() decides whether such rows exist.
        if (position == 0) return FlyAnimatedAdapter.TYPE_HEADER

        if (position == getDataCount() + 1) return FlyAnimatedAdapter.TYPE_FOOTER

        return if (position > 0 && position < getDataCount() + 1) FlyAnimatedAdapter.TYPE_ITEM else FlyAnimatedAdapter.TYPE_OTHER

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when {
            viewType == FlyAnimatedAdapter.TYPE_HEADER -> createHeaderHolder(parent)
            viewType == FlyAnimatedAdapter.TYPE_ITEM -> createItemHolder(parent)
            viewType == FlyAnimatedAdapter.TYPE_FOOTER -> createFooterHolder(parent)
            // Any type outside the four constants falls back to an item holder.
            viewType == FlyAnimatedAdapter.TYPE_OTHER -> createOtherHolder(parent)
            else -> createItemHolder(parent)
        }

    }

    override fun getItemCount(): Int {
        return getCount()
    }

}
