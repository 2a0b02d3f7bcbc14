/*
 * Lazy initializer that loads the next-progress icon from the application context and sets its
 * bounds to the intrinsic size, so that compound-drawable setters draw it. It returns null if the
 * drawable cannot be loaded.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.privetix.hunter.voicerecptionhall.R

internal object NextIconFactory : Function0<Drawable?> {
    override fun invoke(): Drawable? = createNextIcon()

    private fun createNextIcon(): Drawable? {
        return ContextCompat.getDrawable(SkeletonDI.appComponent().applicationContext(), R.drawable.voice_icon_next_progress)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }
}
