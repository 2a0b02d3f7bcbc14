package unnamed

import android.view.View

internal class GodSystemClickListener(private val fragment: QuickOrderFragment2) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val selectedId = fragment.configIds.gameId
        // Option configs come from the hunter category whose id equals configIds.gameId. No
        // match gives null, and the click then ends below.
        val selectedConfig = fragment.dataSet?.godCategoryResponse
            ?.find { it.hunterSystemCategory.id == selectedId }?.hunterSystemCategoryConfigList
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent $selectedConfig"
        )
        if (selectedConfig == null) {
            return
        }
        // Within that category, the config matched by configIds.configType.system.id supplies the title
        // and the picker's options.
        val selectedSystem =
            selectedConfig.find { it.hunterSystemCategoryConfig.id == fragment.configIds.configType?.system?.id }
        val title = selectedSystem?.hunterSystemCategoryConfig?.configName ?: "系统"
        val optionList = selectedSystem?.hunterSystemCategoryConfigOptionList
        val systemList = optionList?.map { it.option }
            ?: emptyList()
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent $optionList"
        )
        if (optionList == null || optionList.isEmpty() || systemList.isEmpty()) {
            return
        }
        // Falls back to the first entry when the current selection is not in the list
        val index = systemList.indexOfFirst { it == fragment.kogScoreOption?.option }.coerceAtLeast(0)
        OptionPickerDialog().show(fragment.context, title, systemList, index) { index ->
            fragment.kogScoreOption = optionList[index]
            fragment.tvGodSystem.text = fragment.buildLabelSpan(
                fragment.kogScoreOption?.option ?: ""
            ).create()
            fragment.onTabChanged(2)
        }
    }

}
