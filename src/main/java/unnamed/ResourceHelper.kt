/*
 * Reads display density, colors and strings from the application context obtained through
 * SkeletonDI.appCmp().
 */
package unnamed

import android.support.annotation.ColorRes
import android.support.annotation.StringRes

object ResourceHelper {


    /**
     * Rounds to the nearest pixel: at density 2.0, 10.3 dp gives 21.1, so 21 px. Without a
     * density, dp is truncated, so 10.3 gives 10.
     */
    fun dpToPx(dp: Float): Int {
        var context = SkeletonDI.appCmp()?.applicationContext()
        var scale: Float? = context?.resources?.displayMetrics?.density
        return if (null == scale) {
            dp.toInt()
        } else {
            (dp * scale.toFloat() + 0.5f).toInt()
        }
    }

    fun getColor2(@ColorRes resId: Int) = SkeletonDI.appCmp().applicationContext().resources.getColor(resId)

    /**
     * default is returned only when the chain yields null; an unknown resId still makes
     * Resources.getString throw.
     */
    fun getString(@StringRes resId: Int, default: String = ""): String {
        return SkeletonDI.appCmp()?.applicationContext()?.resources?.getString(resId) ?: default
    }

}
