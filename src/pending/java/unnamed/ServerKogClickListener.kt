package unnamed

import android.view.View

internal class ServerKogClickListener(private val fragment: QuickOrderFragment2) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger2.info(
            "tanzy",
            "QuickOrderKOGFragment.initContent ${fragment.dataSet == null} ${fragment.dataSet?.getKogServerOptions()}"
        )
        val selectedId = fragment.presenter.configType?.server?.id
        val selectedConfig =
            fragment.dataSet?.getKogCategoryConfig()?.find { it.id == selectedId }
        // The title is computed before the options null check. A missing dataSet still reaches the
        // return below.
        val title = selectedConfig?.configName ?: "区服"
        val serverList = fragment.dataSet?.getKogServerOptions()?.map { it.option } ?: emptyList()
        if (fragment.dataSet?.getKogServerOptions() == null || serverList.isEmpty()) {
            return
        }
        // Falls back to the first entry when the current selection is not in the list
        val index =
            serverList.indexOfFirst { it == fragment.dataSet?.getServerKOG()?.option }.coerceAtLeast(0)
        OptionPickerDialog().show(fragment.context, title, serverList, index) { index ->
            fragment.dataSet?.setServerKOG(fragment.dataSet?.getKogServerOptions()?.get(index))
            fragment.tvKogScoreServer.text =
                fragment.buildLabelSpan(fragment.dataSet?.getServerKOG()?.option ?: "").build()
            fragment.onTabChanged(1)
        }
    }
}
