/*
 * Supplies a confirm dialog builder telling the user their coin balance is too low, with cancel
 * and recharge buttons.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

/**
 * Builds the recharge dialog.
 */
object RechargeDialogFactory : (() -> ConfirmDialogBuilder) {
  override fun invoke(): ConfirmDialogBuilder = ConfirmDialogBuilder()
      .setMessage("猎游币余额不足，赶快去充值吧~")
      .setNegativeButton("取消")
      .setPositiveButton("去充值")
}
