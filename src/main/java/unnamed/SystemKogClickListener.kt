/*
 * Shows a picker of dataSet.kogSystemOptions when the system row is clicked. The title comes from
 * the kogCategoryConfig entry matching configIds.configType.system.id, or a fixed label when none
 * matches. The chosen option is written to dataSet.systemKOG and shown in tvKogScoreSystem, then
 * onTabChanged(1) is called, the same tab index the server picker uses.
 */
package unnamed

import android.view.View

internal class SystemKogClickListener(private val fragment: QuickOrderFragment2) :
    View.OnClickListener {

    override fun onClick(v: View) {
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent ${fragment.dataSet == null} ${fragment.dataSet?.kogSystemOptions}"
        )
        // Null options, which includes a null dataSet, end the click before any lookup.
        if (fragment.dataSet?.kogSystemOptions == null) {
            return
        }
        val selectedId = fragment.configIds.configType?.system?.id
        val selectedConfig = fragment.dataSet?.kogCategoryConfig?.find { it.id == selectedId }
        val title = selectedConfig?.configName ?: "系统"
        val systemList = (fragment.dataSet?.kogSystemOptions?.map { it.option } ?: emptyList())
        // An empty option list opens no dialog.
        if (systemList.isNotEmpty()) {
            // Falls back to the first entry when the current selection is not in the list
            val index =
                systemList.indexOfFirst { it == (fragment.dataSet?.systemKOG?.option) }
                    .coerceAtLeast(0)
            // newIndex indexes kogSystemOptions directly, since systemList keeps its order.
            OptionPickerDialog().show(fragment.context, title, systemList, index) { newIndex ->
                fragment.dataSet?.systemKOG = fragment.dataSet?.kogSystemOptions?.get(newIndex)
                fragment.tvKogScoreSystem.text = fragment.buildLabelSpan(
                    fragment.dataSet?.systemKOG?.option ?: ""
                ).create()
                fragment.onTabChanged(1)
            }
        }
    }

}
