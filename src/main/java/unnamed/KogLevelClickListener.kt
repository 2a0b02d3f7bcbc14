/*
 * Opens a picker over the dataset's level options and applies the choice to the fragment. The
 * title comes from the kogCategoryConfig entry matching configType.level.id, and the current
 * levelKOG is preselected. The chosen option is stored back as levelKOG. Then the level row, its
 * notice and its price label are refreshed, and tab 1 is selected.
 */
package unnamed

import android.view.View

class KogLevelClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener{
    override fun onClick(view: View) {
        // 弹出选择器
        Logger2.info("jdoe", "QuickOrderKOGFragment.initContent ${fragment.dataSet==null} ${fragment.dataSet?.kogSystemOptions}")
        fragment.dataSet?.kogLevelOptions?.let { options ->

            val kogLevelName = fragment.dataSet?.kogCategoryConfig?.firstOrNull { it.id == fragment.configIds.configType?.level?.id }?.configName?: "技术水平"

            val optionList = fragment.dataSet?.kogLevelOptions?.map { it.option } ?: arrayListOf()
            if (optionList.isNotEmpty()) {

                // 获取当前选中的索引
                val currentIndex = optionList.indexOfFirst { it == fragment.dataSet?.levelKOG?.option }

                val dialog = OptionPickerDialog()
                dialog.show(fragment.context, kogLevelName, optionList, if(currentIndex==-1) 0 else currentIndex) { index ->
                    fragment.dataSet?.levelKOG = fragment.dataSet?.kogLevelOptions?.get(index)

                    // 更新 UI
                    if (fragment.dataSet?.levelKOG?.tips?.isNotEmpty() == true) {
                        fragment.rlKogScoreLevel.layoutParams.height = DensityUtils.dp2px(fragment.context, 59f)
                        fragment.tvKogScoreLevelNotice.visibility = View.VISIBLE
                        fragment.tvKogScoreLevelNotice.text = fragment.dataSet?.levelKOG?.tips
                    } else {
                        fragment.rlKogScoreLevel.layoutParams.height = DensityUtils.dp2px(fragment.context, 44f)
                        fragment.tvKogScoreLevelNotice.visibility = View.GONE
                    }

                    // A missing option text or roundModePrice is shown as an empty label and 0.
                    fragment.tvKogScoreLevel.text = fragment.buildPriceSpan(fragment.dataSet?.levelKOG?.option?:"", fragment.dataSet?.levelKOG?.roundModePrice?:0).create()
                    fragment.onTabChanged(1)
                }
            }
        }
    }
}
