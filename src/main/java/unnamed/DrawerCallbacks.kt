/*
 * Adapts DrawerLayout.DrawerListener to four optional Kotlin lambdas. Each setter stores one
 * lambda, replacing any earlier one, and the matching callback forwards its arguments to it. A
 * callback does nothing while its lambda is unset.
 */
package unnamed

import android.support.v4.widget.DrawerLayout
import android.view.View

class DrawerCallbacks : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(v: View, f: Float) {
        slideListener?.invoke(v, f)
    }

    /**
     * The lambda's View is declared nullable, so it also accepts the non-null view that
     * onDrawerSlide passes; f is forwarded unchanged.
     */
    fun setOnDrawerSlideListener(listener: (v: View?, f: Float) -> Unit) {
        slideListener = listener
    }

    private var slideListener: ((v: View?, f: Float) -> Unit)? = null

    override fun onDrawerOpened(v: View) {
        openedListener?.invoke(v)
    }

    fun setOnDrawerOpenedListener(listener: (v: View?) -> Unit) {
        openedListener = listener
    }

    private var openedListener: ((v: View?) -> Unit)? = null

    override fun onDrawerClosed(v: View) {
        closedListener?.invoke(v)
    }

    fun setOnDrawerClosedListener(listener: (v: View?) -> Unit) {
        closedListener = listener
    }

    private var closedListener: ((v: View?) -> Unit)? = null

    /**
     * newState is the raw int from DrawerLayout, passed on without mapping.
     */
    override fun onDrawerStateChanged(newState: Int) {
        stateChangedListener?.invoke(newState)
    }

    fun setOnDrawerStateChangedListener(listener: (newState: Int) -> Unit) {
        stateChangedListener = listener
    }

    private var stateChangedListener: ((newState: Int) -> Unit)? = null
}
