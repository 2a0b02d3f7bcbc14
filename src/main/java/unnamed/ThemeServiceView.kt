/*
 * Theme service screen contract that shows loading and the theme info.
 */
package unnamed

import com.privetix.hunter.order.data.entity.HunterThemeServiceInfo

interface ThemeServiceView : ProgressView {
    fun showLoading()

    fun showThemeInfo(content: HunterThemeServiceInfo)
}
