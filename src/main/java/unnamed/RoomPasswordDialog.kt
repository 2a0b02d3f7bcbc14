/*
 * Asks for a room password and reports the outcome to a caller-supplied callback as a code and a
 * message. Confirm sends the typed password and the room id to
 * VoiceRoomService.verifyEnterPassword. Code 0 reports success and dismisses; errors and other
 * codes report failure, keep the dialog open and call show() on the error hint. Tapping
 * outsideView or cancelling the dialog reports -2 with "cancel". Pending requests are held in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class RoomPasswordDialog : DialogFragment() {

    companion object Factory {

        const val ROOM_ID_KEY = "room_id"

        fun newInstance(roomId: String, callback: (Int, String) -> Unit): RoomPasswordDialog {
            val dialog = RoomPasswordDialog()
            dialog.callback = callback
            val args = Bundle()
            args.putString(ROOM_ID_KEY, roomId)
            dialog.arguments = args
            return dialog
        }

    }

    private val roomId by lazy { arguments?.getString(ROOM_ID_KEY) ?: "" }

    private val httpRequest by lazy { VoiceRoomService.getInstance() }

    /**
     * Set only by newInstance and not stored in the arguments, so a fragment recreated by the
     * system has a null callback and every invoke is skipped.
     */
    private var callback: ((Int, String) -> Unit)? = null

    /**
     * Cleared rather than disposed in onDestroyView, so a later view of the same instance can
     * still add requests. Clearing drops any response that arrives after the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_voice_room_locked, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps are handled by outsideView below, which reports -2 itself. dismiss() does
        // not go through onCancel, so that path reports cancel only once.
        dialog.setCanceledOnTouchOutside(false)

        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Taps that ClickGuard treats as a fast repeat on this id are ignored, so a double tap
            // does not send two verification requests.
            if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                submitPassword()
            }
        }

        view.findViewById<View>(R.id.outsideView).setOnClickListener {
            this.dismiss()
            callback?.invoke(-2, "cancel")
        }
    }

    /**
     * A back press or other cancellation reports -2, the same code as an outside tap.
     */
    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)
        callback?.invoke(-2, "cancel")
    }

    private fun submitPassword() {
        val password = view!!.findViewById<EditText>(R.id.etPassword).text.toString()
        // An empty field only shows a toast; no request is sent and the callback is not invoked.
        if (TextUtils.isEmpty(password)) {
            ToastUtils3.showToast(activity, getString(R.string.toast_empty_password))
        } else {
            // A transport error reports (-1, "failed"). Server code -1 is passed through
            // unchanged, and any other nonzero code is reported as -1 with the server's message,
            // so code 5 with msg "x" becomes (-1, "x").
            disposables += httpRequest.verifyEnterPassword(roomId, password).subscribeBy(
                    onError = {
                        callback?.invoke(-1, "failed")
                        view!!.findViewById<TextView>(R.id.tvErrorHint).show()
                    },
                    onNext = {
                        when(it.code) {
                            -1 -> {
                                callback?.invoke(it.code, it.msg)
                                view!!.findViewById<TextView>(R.id.tvErrorHint).show()
                            }
                            // Only code 0 closes the dialog. The callback runs before dismiss, so
                            // the caller learns of success while the dialog is still attached.
                            0 -> {
                                callback?.invoke(it.code, it.msg)
                                view!!.findViewById<TextView>(R.id.tvErrorHint).invisible()
                                dismiss()
                            }
                            else -> {
                                callback?.invoke(-1, it.msg)
                                view!!.findViewById<TextView>(R.id.tvErrorHint).show()
                            }
                        }
                    }
            )
        }

    }

}
