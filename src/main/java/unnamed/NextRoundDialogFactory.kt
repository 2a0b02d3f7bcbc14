/*
 * Supplies a confirm dialog builder for moving to the next stage, with cancel and confirm buttons
 * and a visible do-not-remind-again checkbox.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

/**
 * Builds the next-round confirm dialog.
 */
object NextRoundDialogFactory : () -> ConfirmDialogBuilder {
    override fun invoke(): ConfirmDialogBuilder {
        return ConfirmDialogBuilder()
            .setMessage("确认进入下一环节吗？")
            .setNegativeButton("取消")
            .setPositiveButton("确定")
            .setCheckboxText("以后不再提醒")
            .setCheckboxVisible(true)
    }
}
