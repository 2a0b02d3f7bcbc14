package unnamed

import android.content.Context

/**
 * Has no base interface; bindContext and unbindContext both take the Context as an argument.
 */
interface GuideController {
    fun setPermission(permissions:Int,granted:Boolean)
    fun bindContext(context: Context)
    fun unbindContext(context: Context)
}
