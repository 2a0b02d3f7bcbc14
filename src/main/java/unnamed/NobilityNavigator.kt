package unnamed

import android.content.Context

interface NobilityNavigator {
    fun openNobilityCenter(context: Context)
    fun openNobilityPage(context: Context)
    fun showNobilityLevel(context: Context, clickType: Int, nobleLev: Int, isRenew: Boolean)
    /**
     * Default arguments live on the interface; overriding functions inherit them and may not
     * redeclare them.
     */
    fun startNobilityDetailPage(context: Context, source: Int = 4, moduleId: String = "", pageId: String = "", mode: Int = 0)
}
