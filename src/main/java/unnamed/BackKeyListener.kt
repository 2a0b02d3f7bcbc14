package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Returning true consumes only the back key; every other key keeps default handling.
 */
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Consume the back key so the dialog can't be closed with it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
