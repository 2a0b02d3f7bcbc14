/*
 * Supplies a confirm dialog builder asking whether to clear the heartbeat value guests gained this
 * round, with cancel and clear buttons.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

/**
 * Builds the clear-heartbeat confirm dialog.
 */
object ClearHeartbeatDialogFactory : () -> ConfirmDialogBuilder {
    override fun invoke(): ConfirmDialogBuilder {
        return ConfirmDialogBuilder()
            .setMessage("确定将嘉宾在本轮交友过程中获得的心动值清空吗？")
            .setNegativeButton("取消")
            .setPositiveButton("清空心动值")
    }
}
