/*
 * Supplies a confirm-dialog builder. It warns that cancelling the queue makes the user's queue
 * jump invalid and labels the buttons cancel and continue.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

class QueueCancelDialogProvider private constructor() : Function0<ConfirmDialogBuilder> {
    override fun invoke(): ConfirmDialogBuilder = buildQueueCancelDialog()

    /**
     * Each call starts from a new ConfirmDialogBuilder instead of a shared one.
     */
    fun buildQueueCancelDialog(): ConfirmDialogBuilder =
        ConfirmDialogBuilder().setMessage("取消排队将会导致你的插队失效，是否继续？").setLeftText("取消").setRightText("继续")

    companion object {
        val instance = QueueCancelDialogProvider()
    }
}
