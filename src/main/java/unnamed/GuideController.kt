package unnamed

import android.content.Context

/**
 * Contract for a guide shown by role and VIP flag, with Context bind and unbind calls; it extends
 * nothing.
 */
interface GuideController {
    fun showGuideStepOne(role: Int, vip: Boolean)
    fun bindContext(context: Context)
    fun unbindContext(context: Context)
}
