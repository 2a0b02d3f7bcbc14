package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * The timer of the make-friend match dialog (BlurDialogFragment) on the main thread: MSG_TICK
 * counts the countdown down, MSG_START grows the love icon in, MSG_BLINK starts the countdown
 * (scene 1, which plays no animation first). The dialog is held weakly, so a message left after
 * it is gone does nothing. Written from BlurDialogFragment.
 */
class MatchScenneHandler(fragment: BlurDialogFragment) : Handler(Looper.getMainLooper()) {

    private val fragmentRef = WeakReference(fragment)

    override fun handleMessage(msg: Message) {
        val fragment = fragmentRef.get() ?: return
        when (msg.what) {
            BlurDialogFragment.MSG_TICK -> fragment.onTick()
            BlurDialogFragment.MSG_START -> fragment.startLoveAnimation()
            BlurDialogFragment.MSG_BLINK -> fragment.startCountdown()
        }
    }
}
