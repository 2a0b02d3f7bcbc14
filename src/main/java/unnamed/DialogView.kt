/*
 * Declares a dialog that is shown through a fragment manager, can be dismissed and reports whether
 * it is showing.
 */
package unnamed

import android.support.v4.app.FragmentManager

interface DialogView {
    fun show(fm: FragmentManager?, tag: String?)
    fun dismiss()
    fun isShowing():Boolean
}
