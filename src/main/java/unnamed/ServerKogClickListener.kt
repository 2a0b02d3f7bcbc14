/*
 * Handles a click on the server row by showing a picker of the options in
 * dataSet.kogServerOptions. The title comes from the kogCategoryConfig entry whose id equals
 * configIds.configType.server.id, or a fixed label when none matches. Picking an entry stores it
 * as dataSet.serverKOG, relabels tvKogScoreServer and calls onTabChanged(1).
 */
package unnamed

import android.view.View

internal class ServerKogClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent ${fragment.dataSet == null} ${fragment.dataSet?.kogServerOptions}"
        )
        val selectedId = fragment.configIds.configType?.server?.id
        val selectedConfig =
            fragment.dataSet?.kogCategoryConfig?.find { it.id == selectedId }
        val title = selectedConfig?.configName ?: "区服"
        val serverList = fragment.dataSet?.kogServerOptions?.map { it.option } ?: emptyList()
        // A null dataSet, null server options or an empty list ends the click without opening a
        // dialog.
        if (fragment.dataSet?.kogServerOptions == null || serverList.isEmpty()) {
            return
        }
        // Falls back to the first entry when the current selection is not in the list
        val index =
            serverList.indexOfFirst { it == fragment.dataSet?.serverKOG?.option }.coerceAtLeast(0)
        OptionPickerDialog().show(fragment.context, title, serverList, index) { index ->
            fragment.dataSet?.serverKOG = fragment.dataSet?.kogServerOptions?.get(index)
            fragment.tvKogScoreServer.text =
                fragment.buildLabelSpan(fragment.dataSet?.serverKOG?.option ?: "").create()
            fragment.onTabChanged(1)
        }
    }
}
