/*
 * Builds the intent that opens VoiceRoomActivity, then uses the server's enter code to either open
 * the room or show an upgrade prompt or toast. Each public enter method stores the report position
 * and ad id in the shared voiceRoomModule.reportState and creates the intent with its own
 * createIntent flags. It then copies the same two values into the intent as extras and hands off
 * to handleEnterResult. showUpgradeDialog uses builderDialog to keep more than one upgrade dialog
 * from being shown. Callers share one lazily created companion instance.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.rxkotlin.subscribeBy

internal class VoiceRoomPageManager {

  private var builderDialog: DialogWrapper? = null

  fun enterRoomWithReport(
    activity: Activity,
    cocosRoomId: String,
    roomId: String,
    roomType: Int,
    hostId: String,
    enterCode: Int,
    result: ((Int, Map<Any, Any>) -> Unit)?,
    reportAdId: Int? = 0,
    reportPosition: Int? = 7,
    isShowGift: Boolean? = false
  ) {
    // Null report values fall back to 7 for position and 0 for ad id. The extras below use the
    // same fallbacks, so the shared state and the intent agree.
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportPosition(reportPosition ?: 7)
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportAdId(reportAdId ?: 0)
    // isShowGift goes into createIntent's seventh argument. enterRoomByType puts false there and
    // uses the fifth and sixth slots for its own flag and enterFrom.
    val roomDetailIntent = VoiceRoomActivity.createIntent(
      activity, roomId, cocosRoomId,
      roomType, false, 0,
      isShowGift ?: false, false
    )
    roomDetailIntent.putExtra("reportAdId", reportAdId ?: 0)
    roomDetailIntent.putExtra("reportPosition", reportPosition ?: 7)

    handleEnterResult(activity, cocosRoomId, enterCode, false, roomDetailIntent)
  }

  fun enterRoomWithCallback(
    activity: Activity,
    cocosRoomId: String,
    roomId: String,
    roomType: Int,
    hostId: String,
    enterCode: Int,
    result: ((Int, Map<Any, Any>) -> Unit)?,
    reportAdId: Int? = 0,
    reportPosition: Int? = 7
  ) {
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportPosition(reportPosition ?: 7)
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportAdId(reportAdId ?: 0)
    val roomDetailIntent = VoiceRoomActivity.createIntent(activity, roomId, cocosRoomId, roomType)
    roomDetailIntent.putExtra("reportAdId", reportAdId ?: 0)
    roomDetailIntent.putExtra("reportPosition", reportPosition ?: 7)

    handleEnterResult(activity, cocosRoomId, enterCode, false, roomDetailIntent)
  }

  /**
   * 通过 Flowable 调用 enterRoomByType，enterFrom 固定为 3
   */
  fun enterRoomInBackground(
    activity: Activity,
    cocosRoomId: String,
    roomId: String,
    roomType: Int,
    hostId: String,
    enterCode: Int,
    reportAdId: Int? = 0,
    reportPosition: Int? = 7
  ) {

    // No scheduler is applied, so the work runs synchronously on the calling thread when
    // subscribeBy is called below. The emitted string is dropped by the empty onNext.
    val flowable = Flowable.create(FlowableOnSubscribe<String> { emitter ->
      enterRoomByType(
        activity, cocosRoomId, roomId, roomType, hostId,
        enterCode, false, 3, reportAdId, reportPosition
      )

      emitter.onNext("成功")
    }, BackpressureStrategy.BUFFER)
    flowable.subscribeBy(onNext = {})
  }

  fun enterRoomByType(
    activity: Activity,
    cocosRoomId: String,
    roomId: String,
    roomType: Int,
    hostId: String,
    enterCode: Int,
    isShowFullScreenGiftDialog: Boolean,
    enterFrom: Int,
    reportAdId: Int? = 0,
    reportPosition: Int? = 7
  ) {
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportPosition(reportPosition ?: 7)
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportAdId(reportAdId ?: 0)
    val roomDetailIntent = VoiceRoomActivity.createIntent(
      activity,
      roomId,
      cocosRoomId, roomType,
      isShowFullScreenGiftDialog, enterFrom,
      false, false
    )
    roomDetailIntent.putExtra("reportAdId", reportAdId ?: 0)
    roomDetailIntent.putExtra("reportPosition", reportPosition ?: 7)
    handleEnterResult(activity, cocosRoomId, enterCode, false, roomDetailIntent)
  }

  fun enterRoomReplace(
    activity: Activity, cocosRoomId: String, roomId: String, roomType: Int, hostId: String,
    enterCode: Int, reportAdId: Int? = 0, reportPosition: Int? = 7
  ) {
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportPosition(reportPosition ?: 7)
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportAdId(reportAdId ?: 0)
    // The fifth createIntent argument is true here, and handleEnterResult also gets true.
    val roomDetailIntent = VoiceRoomActivity.createIntent(
      activity, roomId, cocosRoomId, roomType,
      true
    )
    roomDetailIntent.putExtra("reportAdId", reportAdId ?: 0)
    roomDetailIntent.putExtra("reportPosition", reportPosition ?: 7)

    handleEnterResult(activity, cocosRoomId, enterCode, true, roomDetailIntent)
  }

  fun enterRoomNotifying(
    activity: Activity, cocosRoomId: String, roomId: String, roomType: Int, hostId: String,
    enterCode: Int, reportAdId: Int? = 0, reportPosition: Int? = 7
  ) {
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportPosition(reportPosition ?: 7)
    SkeletonDI.appCmp().voiceRoomModule.reportState.setReportAdId(reportAdId ?: 0)
    // Only the last createIntent flag is true. Like enterRoomReplace, this passes true to
    // handleEnterResult.
    val roomDetailIntent = VoiceRoomActivity.createIntent(
      activity,
      roomId,
      cocosRoomId, roomType, false, 0, false, true
    )
    roomDetailIntent.putExtra("reportAdId", reportAdId ?: 0)
    roomDetailIntent.putExtra("reportPosition", reportPosition ?: 7)
    handleEnterResult(activity, cocosRoomId, enterCode, true, roomDetailIntent)
  }

  private fun handleEnterResult(
    activity: Activity, cocosRoomId: String, enterCode: Int,
    isAccompanyOrder: Boolean, roomDetailIntent: Intent
  ) {
    /**
     * 进房 code 值
     * 0：进房成功
     * 1：代表该房间为全新版本房间，需要客户端升级
     * 2：代表该房间已升级为新版本，需要升级客户端
     * 3：全新版本，暂不支持，请耐心等待
     * 4：已升级为新版本，暂不支持
     * 其他：其他未知错误类型
     */
    if (enterCode == 0) {        //进入房间
      // This runs only when a different, non-empty room id is current: chat enabling follows
      // isAccompanyOrder and room info is marked not initialised. Example: with room A current,
      // entering B through enterRoomReplace sets chat enabled to true; entering A again, or
      // entering with no current room, skips both steps.
      if (AppUtils.getRoomId().isNotEmpty() && AppUtils.getRoomId() != cocosRoomId) {
        ChatActionManager.getInstance().setChatEnabled(isAccompanyOrder)
        VoiceRoomManager.roomInfoManager.setInitialized(false)
      }
      startRoomActivity(activity, roomDetailIntent)
      // When called from inside VoiceRoomActivity, the old screen finishes after the new one
      // starts, so room screens do not stack.
      if (activity is VoiceRoomActivity) {
        activity.finish()
      }
      return
    }
    // Codes 1 and 2 differ only in the dialog text. Code 4 and every unknown code show the same
    // toast.
    when (enterCode) {
      1 -> {
        showUpgradeDialog(
          "该房间为全新类型房间，需升级到最新版本才可进入哦。", "取消", "更新应用",
          View.OnClickListener {
            // The update button only registers a callback on upgradeChecker. Its confirm shows a
            // checking loader on this activity and its cancel hides it.
            SkeletonDI.appCmp().upgradeChecker.setOptionListener(object :
              OptionPicker.OptionCallback {
              override fun onConfirm() {
                SkeletonDI.appCmp().dialogManager.showLoading(activity, "检查中...")
              }

              override fun onCancel() {
                SkeletonDI.appCmp().dialogManager.hideLoading()
              }
            })
          }
        )
      }
      2 -> {
        showUpgradeDialog("该类型房间升级了新功能，需升级到最新版本才可进入哦。", "取消", "更新应用",
          View.OnClickListener {
            SkeletonDI.appCmp().upgradeChecker.setOptionListener(object :
              OptionPicker.OptionCallback {
              override fun onConfirm() {
                SkeletonDI.appCmp().dialogManager.showLoading(activity, "检查中...")
              }

              override fun onCancel() {
                SkeletonDI.appCmp().dialogManager.hideLoading()
              }
            })
          })
      }
      3 -> SkeletonDI.appCmp().toaster.showToast("该房间为全新类型房间，请耐心等待升级")
      4 -> SkeletonDI.appCmp().toaster.showToast("该类型房间升级了新功能，请耐心等待升级")
      else -> SkeletonDI.appCmp().toaster.showToast("该类型房间升级了新功能，请耐心等待升级")
    }
  }

  private fun startRoomActivity(activity: Activity, intent: Intent) {
    activity.startActivity(intent)
    // The entering screen slides in from the right, and 0 gives the leaving screen no animation.
    activity.overridePendingTransition(R.anim.slide_in_from_right, 0)
  }

  fun showUpgradeDialog(content: String, leftText: String, rightText: String, clickListener: View.OnClickListener?) {
    // builderDialog acts as a guard: while it is set, further upgrade dialogs are skipped. Only
    // onNegativeClick clears it.
    if (builderDialog != null) {
      return
    }
    val convertView = ConfirmDialogBuilder()
      .setCancelable(true)
      .setMessage(content)
    // An empty rightText switches the dialog to a single button labelled with leftText.
    if (rightText.isNotEmpty()) {
      convertView.setLeftText(leftText)
      convertView.setRightText(rightText)
      convertView.setRightColor(Color.parseColor("#FF2741"))
    } else {
      convertView.setSingleButtonText(leftText)
      convertView.setSingleButtonColor(Color.parseColor("#FF2741"))
    }
    SkeletonDI.appCmp().dialogManager.showConfirmDialog(AgentInit.context, convertView,
      object : DialogCallback2 {
        override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
          builderDialog = iBuilderDialog
          // A null clickListener returns before anything is attached. builderDialog has already
          // been set by then, so later calls stay blocked until a negative click.
          builderDialog?.setNegativeListener(clickListener ?: return)
        }

        override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
          builderDialog = null
        }
      }
    )
  }

  companion object {
    /**
     * by lazy is synchronized by default, so all callers get the same instance.
     */
    val instance by lazy { VoiceRoomPageManager() }
  }
}
