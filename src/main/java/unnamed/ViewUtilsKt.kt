package unnamed

import android.content.res.Resources
import android.view.View

// 显示隐藏View
inline fun View.hide() {
    this.visibility = View.GONE
}

inline fun View.show() {
    this.visibility = View.VISIBLE
}

inline fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Truncates both input and result and uses system density: at 2.75, 10.5.dp() gives 27.
 */
inline fun Number.dp() = (this.toInt() * Resources.getSystem().displayMetrics.density).toInt()
inline fun Number.px2dp() = (this.toInt() / Resources.getSystem().displayMetrics.density).toInt()
