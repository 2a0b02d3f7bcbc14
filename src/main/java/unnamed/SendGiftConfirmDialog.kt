/*
 * Shows a confirmation dialog before a gift is sent. It reads room, gift, count and recipient from
 * its argument bundle and asks the API for the paying price text. On success, the confirm button
 * saves the checkbox state as a tip setting, both locally and on the server, and then dismisses.
 * On error, it swaps to a single close button. Callers can set confirmListener and cancelListener,
 * which run before dismissal. The price request is disposed in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.giftlibrary.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voiceroom_dialog_send_gift_confirm.*

class SendGiftConfirmDialog : DialogFragment() {

    // Keys for the Bundle passed to show; each one is read lazily by the matching property below.
    companion object {
        val roomIdKey = "dialog_room_id"
        val giftIdKey = "dialog_gift_id"
        val giftNumKey = "dialog_gift_num"
        val toBidKey = "dialog_gift_toBid"

        fun show(fm: FragmentManager, params: Bundle) {
            SendGiftConfirmDialog().apply {
                arguments = params
            }?.show(fm, "")
        }
    }

    // Read on first access in onViewCreated, after the arguments are attached; null if the key is
    // absent.
    val roomId by lazy {
        arguments?.getString(roomIdKey)
    }

    val giftId by lazy {
        arguments?.getString(giftIdKey)
    }

    val giftNum by lazy {
        // Falls back to 1 both when the key is missing and when there are no arguments.
        arguments?.getInt(giftNumKey, 1) ?: 1
    }

    val toBid by lazy {
        arguments?.getString(toBidKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voiceroom_dialog_send_gift_confirm, container, false)
    }

    // Optional hooks; each runs before dismiss() on its button.
    var confirmListener: View.OnClickListener? = null
    var cancelListener: View.OnClickListener? = null

    // Kept so onDestroyView can stop the price request before the views it updates go away.
    private var giftInfoDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userCenter = SkeletonDI.appCmp().userCenterMod()
        val giftInfoObservable = userCenter.hunterApi.getGiftPayingPrice(giftId, giftNum, toBid, roomId)

        // Results are moved to the main thread because both handlers update views.
        giftInfoDisposable = giftInfoObservable.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = {
                tv_sub_title.text = it.showText
                tv_sub_title.apply {
                    gravity = Gravity.LEFT
                    paint.isFakeBoldText = true
                }
                iamgeTips.visibility = View.VISIBLE
                ll_no_more_tips.visibility = View.VISIBLE
                tv_right.setOnClickListener {
                    if (confirmListener != null) {
                        confirmListener?.onClick(it)
                    }
                    val isCheck = iv_check.isSelected
                    // With the box checked (the default), 0 is stored and the tip is not shown;
                    // unchecked stores 1.
                    val showTips = if (isCheck) 0 else 1// 1 显示提示框,0 不显示提示框
                    SkeletonDI.appCmp().giftTipSettings().showState = showTips
                    SkeletonDI.appCmp().userCenterMod().hunterApi.updateShowTips(showTips).doOnError {
                        Logger2.log("jdoe", "VoiceRoomSendGiftConfirmDialog.onViewCreated set show tips dialog error")
                        it.printStackTrace()
                    }.doOnNext {
                        Logger2.log("jdoe", "VoiceRoomSendGiftConfirmDialog.onViewCreated set show tips dialog success $showTips")
                    }.subscribeBy(onError = {})
                    dismiss()
                }
            },
            onError = {
                tv_sub_title.text = it.message
                ll_double_btn.visibility = View.GONE
                ll_no_more_tips.visibility = View.GONE
                fl_single_btn.visibility = View.VISIBLE
            }
        )

        // Starts checked, so confirming without touching it stores 0.
        iv_check.isSelected = true// 多选框默认选中

        tv_left.setOnClickListener {
            if (cancelListener != null) {
                cancelListener?.onClick(it)
            }
            dismiss()
        }

        // This button is visible only after the error path, and it routes through cancelListener.
        fl_single_btn.setOnClickListener {
            if (cancelListener != null) {
                cancelListener?.onClick(it)
            }
            dismiss()
        }

        iv_check.setOnClickListener {
            iv_check.isSelected = !iv_check.isSelected
        }
    }

    override fun onDestroyView() {
        // Disposed before super so no late price result updates views being torn down.
        giftInfoDisposable?.dispose()
        super.onDestroyView()
    }
}
