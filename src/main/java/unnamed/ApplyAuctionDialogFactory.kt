/*
 * Supplies a confirm dialog builder asking whether to apply for auction, with a cancel button and
 * an apply button.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

/**
 * Builds the apply-for-auction confirm dialog.
 */
object ApplyAuctionDialogFactory : (() -> ConfirmDialogBuilder) {
  override fun invoke(): ConfirmDialogBuilder = ConfirmDialogBuilder()
      .setMessage("确定申请拍卖吗？")
      .setNegativeButton("取消")
      .setPositiveButton("申请拍卖")
}
