/*
 * Handles a tap on the dialog's line-up button. It returns early when ClickGuard flags the view id
 * within a 500 ms window. Otherwise it takes the account's operate entity from the room manager,
 * or fetches it when absent, and calls requestLineUp; a failed or empty fetch shows a
 * network-error toast.
 */
package unnamed

import android.view.View

internal class LineUpClickListener(private val lineUpDialog: LineUpDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickGuard.isFastDoubleClickById(v!!.id, 500L)) return
        val operatEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntity(SkeletonDI.appCmp().accountManager.accountBid)
        if (operatEntity == null) {
            lineUpDialog.controller?.getOperateManager()?.fetchMemberEntity(SkeletonDI.appCmp().accountManager.accountBid) { code, entity ->
                if (code == 0 && entity != null) {
                    lineUpDialog.requestLineUp(entity)
                } else {
                    ToastUtils3.show(lineUpDialog.activity, "网络错误，请检查网络设置")
                }
            }
        } else {
            lineUpDialog.requestLineUp(operatEntity)
        }
    }
}
