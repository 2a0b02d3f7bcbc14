/*
 * Opens an option picker for the server choice of the current game and stores the pick in the
 * fragment. It finds the game's category by configIds.gameId, then the config whose id matches
 * configType.server.id. Its option texts are shown with the current godLevelOption preselected. A
 * selection updates godLevelOption and the server label, then switches to tab 2.
 */
package unnamed

import android.view.View

class HunterCategoryClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener {
    override fun onClick(view: View) {
        // 弹出选择器
        val hunterSystemCategoryConfigList = fragment.dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == fragment.configIds.gameId }?.hunterSystemCategoryConfigList
        Logger2.info("jdoe", "QuickOrderKOGFragment.initContent $hunterSystemCategoryConfigList")
        // Nothing opens unless a category matches configIds.gameId.
        hunterSystemCategoryConfigList?.let {
            val hunterSystemCategoryConfig = it.firstOrNull { it.hunterSystemCategoryConfig.id == fragment.configIds.configType?.server?.id }?.hunterSystemCategoryConfig

            // The dialog title falls back to "大区" when no config matches the server id.
            val serverName = hunterSystemCategoryConfig?.configName ?: "大区"
            val hunterSystemCategoryConfigOptionList = it.firstOrNull { it.hunterSystemCategoryConfig.id == fragment.configIds.configType?.server?.id }?.hunterSystemCategoryConfigOptionList

            val optionList = hunterSystemCategoryConfigOptionList?.map { it.option } ?: arrayListOf()

            Logger2.info("jdoe", "QuickOrderKOGFragment.initContent $hunterSystemCategoryConfigOptionList")
            if (hunterSystemCategoryConfigOptionList != null) {
                // A missing or empty option list shows no dialog.
                if (hunterSystemCategoryConfigOptionList.isNotEmpty() && optionList.isNotEmpty()) {

                    // 获取当前选中的索引
                    val currentIndex = optionList.indexOfFirst { it == fragment.godLevelOption?.option }

                    val dialog = OptionPickerDialog()
                    // When the current option is unset or not in the list, indexOfFirst gives -1
                    // and the picker starts at the first entry.
                    dialog.show(fragment.context, serverName, optionList, if (currentIndex==-1) 0 else currentIndex) { index ->
                        fragment.godLevelOption = hunterSystemCategoryConfigOptionList.get(index)

                        // 更新 UI
                        fragment.tvGodServer.text = fragment.buildLabelSpan(fragment.godLevelOption?.option?:"").create()
                        fragment.onTabChanged(2)
                    }
                }
            }
        }
    }
}
