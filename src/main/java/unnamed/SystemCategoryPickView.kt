/*
 * Picker contract that receives category selection and deselection, each tagged with the
 * originating fragment name, plus messages.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

interface SystemCategoryPickView : BaseView {

    fun onCategorySelected(item: HunterSystemCategoryEntity, fromFragment: String)
    fun onCategoryDeselected(item: HunterSystemCategoryEntity, fromFragment: String)

    fun showMessage(message: String)
}
