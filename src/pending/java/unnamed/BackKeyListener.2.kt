package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes the back key so the dialog cannot be closed with it.
internal class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes every back event, both down and up. Other keys pass through.
        return keyCode == 4
    }
}
