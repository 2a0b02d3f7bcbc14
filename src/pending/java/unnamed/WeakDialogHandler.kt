package unnamed

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Holds the dialog only weakly, so pending messages do not keep it alive.
 */
class WeakDialogHandler : Handler {
    var dialogRef: WeakReference<BlurDialogFragment>? = null

    constructor()

    constructor(dialog: BlurDialogFragment) : this() {
        dialogRef = WeakReference(dialog)
    }

    override fun handleMessage(msg: Message?) {
        // Messages are dropped once the dialog has been collected, or when the no-argument
        // constructor was used.
        val dialog = dialogRef?.get() ?: return
        when (msg?.what) {
            BlurDialogFragment.TICK_WHAT -> dialog.onTick()
            BlurDialogFragment.BLINK_WHAT -> dialog.startLoveAnimation()
            BlurDialogFragment.DISMISS_WHAT -> dialog.dismissWithAnimation()
        }
    }
}
