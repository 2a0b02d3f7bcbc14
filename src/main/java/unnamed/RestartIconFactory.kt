/*
 * Lazy initializer that loads the restart-progress icon from the application context and gives it
 * bounds equal to its intrinsic size, so compound-drawable setters can draw it.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.privetix.hunter.voicerecptionhall.R

internal object RestartIconFactory : Function0<Drawable?> {
    override fun invoke(): Drawable? = createRestartIcon()

    private fun createRestartIcon(): Drawable? {
        return ContextCompat.getDrawable(SkeletonDI.appComponent().applicationContext(), R.drawable.voice_icon_restart_progress)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }
}
