package unnamed

import android.view.View

internal class GodLevelClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener {

    override fun onClick(v: View) {
        // This is the same category lookup by configIds.gameId as the system picker. selectedId
        // holds that category's config list.
        val selectedId =
            fragment.dataSet?.godCategoryResponse?.find { it.hunterSystemCategory.id == fragment.configIds.gameId }?.hunterSystemCategoryConfigList
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent $selectedId"
        )
        if (selectedId == null) {
            return
        }
        val selectedConfig =
            selectedId.find { it.hunterSystemCategoryConfig.id == fragment.configIds.configType?.level?.id }
        val title = selectedConfig?.hunterSystemCategoryConfig?.configName ?: "段位"
        val optionList = selectedConfig?.hunterSystemCategoryConfigOptionList
        val levelList =
            optionList?.map { it.option } ?: emptyList()
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent $optionList"
        )
        if (optionList == null || optionList.isEmpty() || levelList.isEmpty()) {
            return
        }
        // Falls back to the first entry when the current selection is not in the list
        val index = levelList.indexOfFirst { it == fragment.godSexOption?.option }.coerceAtLeast(0)
        OptionPickerDialog().show(fragment.context, title, levelList, index) { index ->
            fragment.godSexOption = optionList[index]
            fragment.tvGodLevel.text = fragment.buildLabelSpan(
                fragment.godSexOption?.option ?: ""
            ).create()
            fragment.onTabChanged(2)
        }
    }
}
