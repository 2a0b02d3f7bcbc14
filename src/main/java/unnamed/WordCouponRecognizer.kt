/*
 * Reads the clipboard's primary clip on the main thread and extracts its last item's text on a
 * worker thread. Any non-empty text is posted as a RedeemCodeEvent on the event bus. A volatile
 * flag, set on the main thread and cleared on the worker, drops calls that overlap a read in
 * progress. clearClipboard overwrites the clip with empty plain text.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.privetix.skeleton.modules.app.entity.RedeemCodeEvent

object WordCouponRecognizer {

  // 禁止连续读取 ----
  @Volatile
  private var recognizing: Boolean = false

  // 外部接口 ----

  // 读取剪贴板中的口令
  fun recognize() {
    ThreadUtils.runOnMain(Runnable {
      if (recognizing) {
        Logger2.info("口令红包", "正在处理剪贴板数据")
        return@Runnable
      }

      val clipboard = SkeletonDI.appCmp().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // A null clip or one with zero items returns before the flag is set, so later calls are not
      // blocked.
      val clipData = clipboard.getPrimaryClip()
      if (clipData == null || clipData.itemCount <= 0) {
        Logger2.info("口令红包", "剪贴板没有数据")
        return@Runnable
      }

      // Calls that arrive while this clip is queued or being processed are dropped, not queued.
      recognizing = true
      ThreadUtils.runOnWorker(Runnable {
        // 读取处理 ----
        val word = extractCouponText(clipData)
        // An empty result means the clip had no description, or its last item had no text; nothing
        // is posted in that case.
        if (TextUtils.isEmpty(word)) {
          Logger2.info("口令红包", "待处理口令为空，doRecognize 失败")
        } else {
          Logger2.info("口令红包", "待处理口令" + (word))
          EventBusHelper.post(RedeemCodeEvent(word))
        }
        // 结束处理 ----
        recognizing = false
      })
    })
  }

  /**
   * Replaces the clip with empty plain text. Returns true when that worked.
   */
  fun clearClipboard(): Boolean {
    try {
      val clipboard = SkeletonDI.appCmp().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      val clip = ClipData.newPlainText("", "")
      clipboard.setPrimaryClip(clip)
      return true
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  // 解析功能 ----

  // 取剪贴板最后一项的文本，没有则返回空串
  private fun extractCouponText(mClipboard: ClipData): String {
    if (mClipboard.description == null) {
      Logger2.info("口令红包", "doRecognize result：description == null")
      return ""
    }
    // recognize only gets here after checking that itemCount is above zero, so the index is at
    // least 0; with three items, index 2 is read.
    val clipItem = mClipboard.getItemAt(mClipboard.itemCount - 1)
    if (clipItem != null) {
      val textPassword = clipItem.text
      if (textPassword != null) {
        return textPassword.toString()
      }
    }
    return ""
  }
}
