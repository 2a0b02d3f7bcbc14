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
        // The dialog posts MSG_START its blink delay after the countdown starts (the love icon
        // grows in) and MSG_BLINK 1.5 s after a scene-1 match, which shows no countdown (it closes).
        when (msg?.what) {
            BlurDialogFragment.MSG_TICK -> dialog.onTick()
            BlurDialogFragment.MSG_START -> dialog.startLoveAnimation()
            BlurDialogFragment.MSG_BLINK -> dialog.dismissWithAnimation()
        }
    }
}
