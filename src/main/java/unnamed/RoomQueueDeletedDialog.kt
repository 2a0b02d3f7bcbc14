/*
 * Supplies a confirm dialog builder with one button, a fixed message and a fixed confirm label,
 * building a fresh builder on every invocation.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

/**
 * 提示房间插队礼物已被删除，等待下一轮开启
 */
internal object RoomQueueDeletedDialog : (() -> ConfirmDialogBuilder) {
    fun buildDialog() = ConfirmDialogBuilder()
        .setContent("抱歉，系统删除了房间插队礼物。插队暂停，直至本轮插队完成结束才能开启。")
        .setConfirmText("知道了")
        .setSingleButton(true)

    override fun invoke(): ConfirmDialogBuilder = buildDialog()
}
