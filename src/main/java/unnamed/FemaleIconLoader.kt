/*
 * Loads the female icon drawable and sets its bounds to its intrinsic size, because
 * setCompoundDrawables draws using the drawable's existing bounds.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import renvilin.midezo.com.socail.R

object FemaleIconLoader {
    fun loadIcon(): Drawable? {
        return ContextCompat.getDrawable(SkeletonDI.appCmp().application, R.drawable.social_icon_famale)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }
}
