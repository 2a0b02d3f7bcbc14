package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View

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

    /** The same picker, for a caller that names the view it is shown over (the dialog needs none). */
    fun show(context: Context?, title: String?, options: List<String>?, selectedIndex: Int, parent: View?, onSelected: (Int) -> Unit) {
        show(context, title, options, selectedIndex, onSelected)
    }
}
