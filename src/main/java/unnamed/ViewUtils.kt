package unnamed

import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Null-tolerant setters for views found at run time: a null view is skipped.
 */
object ViewUtils {

    @JvmStatic
    fun setTextColor(view: TextView?, @ColorInt color: Int) {
        view?.setTextColor(color)
    }

    @JvmStatic
    fun setBackgroundColor(view: View?, @ColorInt color: Int) {
        view?.setBackgroundColor(color)
    }

    @JvmStatic
    fun setBackgroundResource(view: View?, @DrawableRes resId: Int) {
        view?.setBackgroundResource(resId)
    }

    @JvmStatic
    fun setBackgroundRes(view: View?, @DrawableRes resId: Int) = setBackgroundResource(view, resId)

    @JvmStatic
    fun setBackground(view: View?, @DrawableRes resId: Int) = setBackgroundResource(view, resId)

    @JvmStatic
    fun setImageResource(view: ImageView?, @DrawableRes resId: Int) {
        view?.setImageResource(resId)
    }

    @JvmStatic
    fun setImageRes(view: ImageView?, @DrawableRes resId: Int) = setImageResource(view, resId)

    @JvmStatic
    fun setImage(view: ImageView?, @DrawableRes resId: Int) = setImageResource(view, resId)

    @JvmStatic
    fun setResource(view: ImageView?, @DrawableRes resId: Int) = setImageResource(view, resId)

    @JvmStatic
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }
}
