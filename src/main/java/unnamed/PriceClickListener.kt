/*
 * Opens a picker of hourly price options for the current game and stores the pick as the
 * fragment's godTimeOption. The game category is found by configIds.gameId, and its config by
 * configType.godHunter.id. The labels carry the price, and the current option is preselected. A
 * choice refreshes the price label and selects tab 2.
 */
package unnamed

import android.view.View

class PriceClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener {
    override fun onClick(view: View) {
        // 弹出选择器
        val hunterSystemCategoryConfigList = fragment.dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == fragment.configIds.gameId }?.hunterSystemCategoryConfigList
        Logger2.info("jdoe", "QuickOrderKOGFragment.initContent $hunterSystemCategoryConfigList")
        hunterSystemCategoryConfigList?.let {
            val hunterSystemCategoryConfig = it.firstOrNull { it.hunterSystemCategoryConfig.id == fragment.configIds.configType?.godHunter?.id }

            val hunterSystemCategoryConfigOptionList = hunterSystemCategoryConfig?.hunterSystemCategoryConfigOptionList

            // Each label appends timeModePrice divided by 100 with a per-hour suffix, so a value
            // of 2500 appears as 25.
            val optionList = hunterSystemCategoryConfigOptionList?.map { "${it.option}[${it.timeModePrice/100}元/小时]" } ?: arrayListOf()

            Logger2.info("jdoe", "QuickOrderKOGFragment.initContent $hunterSystemCategoryConfigOptionList")
            if (hunterSystemCategoryConfigOptionList != null) {
                // No dialog opens when the matching config has no options.
                if (hunterSystemCategoryConfigOptionList.isNotEmpty() && optionList.isNotEmpty()) {

                    // 获取当前选中的索引（显示文本带价格后缀，按原始选项比较）
                    val currentIndex = hunterSystemCategoryConfigOptionList.indexOfFirst { it.option == fragment.godTimeOption?.option }

                    val dialog = OptionPickerDialog()
                    // Picker indices line up with the option list because the labels are mapped
                    // from it in order; a current option that is not found starts the picker at
                    // index 0.
                    dialog.show(fragment.context, "价格", optionList, if (currentIndex==-1) 0 else currentIndex) { index ->
                        fragment.godTimeOption = hunterSystemCategoryConfigOptionList.get(index)

                        // 更新 UI
                        fragment.tvGodPrice.text = fragment.buildHourlyPriceSpan(fragment.godTimeOption?.option?:"", fragment.godTimeOption?.timeModePrice?:0).create()
                        fragment.onTabChanged(2)
                    }
                }
            }
        }
    }
}
