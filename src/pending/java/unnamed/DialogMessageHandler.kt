/*
 * Forwards the tick, blink and hide message codes to a FavorMatchDialog held through a weak
 * reference. Messages that arrive after the dialog has been collected are dropped.
 */
package unnamed

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Handler() binds to the looper of the thread that creates it.
 */
class DialogMessageHandler() : Handler() {

    var dialogRef: WeakReference<FavorMatchDialog>? = null

    constructor(dialog: FavorMatchDialog) : this() {
        dialogRef = WeakReference(dialog)
    }

    override fun handleMessage(msg: Message?) {
        val dialog = dialogRef?.get() ?: return
        when (msg?.what) {
            FavorMatchDialog.MSG_TICK -> {
                dialog.tickCountdown()
            }
            FavorMatchDialog.MSG_BLINK -> {
                dialog.startLoveAnimation()
            }
            FavorMatchDialog.MSG_HIDE -> {
                dialog.hideWithAnimation()
            }
        }
    }

}
