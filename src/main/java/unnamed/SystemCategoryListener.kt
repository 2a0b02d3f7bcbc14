/*
 * Callback that reports a click on a system category entity.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

interface SystemCategoryListener {
    fun onSystemCategoryClick(category: HunterSystemCategoryEntity)
}
