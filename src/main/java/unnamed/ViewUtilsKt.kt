package unnamed

import android.content.res.Resources
import android.support.v4.app.Fragment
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

/**
 * The fragment's root view, as Fragment.requireView gives it in later Fragment releases (the
 * support Fragment here has no such method): throws when called before onCreateView or after
 * onDestroyView, where getView is null.
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
