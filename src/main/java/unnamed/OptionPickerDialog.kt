package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * Lets the user pick one of a list of options: a titled dialog with the options, the one at
 * selectedIndex checked. Picking one closes the dialog and hands its position to onSelected.
 */
class OptionPickerDialog {

    fun show(context: Context?, title: String?, options: List<String>?, selectedIndex: Int, onSelected: (Int) -> Unit = {}) {
        if (context == null || options.isNullOrEmpty()) {
            return
        }
        val checked = if (selectedIndex in options.indices) selectedIndex else -1
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(options.toTypedArray(), checked) { d, which ->
                d.dismiss()
                onSelected(which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
