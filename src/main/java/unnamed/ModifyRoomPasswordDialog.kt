/*
 * Dialog for changing a room's entry password, built through newInstance, which stores the
 * callback and puts the room id into the arguments that roomId reads lazily. Confirm stays
 * disabled until the field holds six or more characters. Confirming sends updateEnterPassword and
 * reports through the callback: 0 on success, -1 on a non-zero response code or an error, and -2
 * on cancel. The request's Disposable is kept so onDestroyView can cancel it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class ModifyRoomPasswordDialog : DialogFragment() {
    /**
     * Receives (code, message, field text). Only newInstance sets it, so a dialog created any
     * other way reports nothing.
     */
    private var callback: ((Int, String, String) -> Unit)? = null
    /**
     * Empty string when no arguments or no room id were supplied.
     */
    private val roomId: String by lazy { arguments?.getString(ROOM_ID_ARG) ?: "" }
    private val httpRequest by lazy { VoiceRoomService.getInstance() }
    private var passwordDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }


    //追加参数 宽度
    override fun onStart() {
        super.onStart()
        // Both dimensions are MATCH_PARENT, so the dialog fills the whole window.
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_modify_room_password, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Clears the field on every resume. This also fires the text watcher, which disables
        // confirm again.
        view!!.findViewById<EditText>(R.id.etPassword).setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        setCancelable(true)

        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickGuard reports as a fast repeat within the 1000 ms window are
                // ignored, so a burst of taps sends one request.
                if (ClickGuard.isFastDoubleClickById(v.id, 1000)) return
                submitPassword()
            }
        })

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Code -2 marks a user cancel, and the password slot is empty.
                callback?.invoke(-2, "cancel", "")
                flashSoftInput()
                dismiss()
            }
        })
        // Tapping the outside view behaves exactly like cancel.
        view.findViewById<View>(R.id.viewOutside).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callback?.invoke(-2, "cancel", "")
                flashSoftInput()
                dismiss()
            }
        })

        view.findViewById<TextView>(R.id.tvConfirm).setTextColor(Color.parseColor("#999999"))
        view.findViewById<TextView>(R.id.tvConfirm).isEnabled = false
        view.findViewById<EditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: five characters keep confirm disabled, and six or more enable it and
                // switch to the second colour.
                if (s.isNullOrEmpty() || s.length < 6) {
                    view.findViewById<TextView>(R.id.tvConfirm).setTextColor(Color.parseColor("#999999"))
                    view.findViewById<TextView>(R.id.tvConfirm).isEnabled = false
                } else {
                    view.findViewById<TextView>(R.id.tvConfirm).setTextColor(Color.parseColor("#333333"))
                    view.findViewById<TextView>(R.id.tvConfirm).isEnabled = true
                }
            }
        })
    }

    /**
     * Shows and then hides the soft keyboard for the password field. Because the hide call runs
     * last, the keyboard ends up closed before each dismiss.
     */
    private fun flashSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view!!.findViewById<EditText>(R.id.etPassword), InputMethodManager.SHOW_FORCED)
        imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.etPassword).windowToken, 0)
    }

    private fun submitPassword() {
        val mPassword = view!!.findViewById<EditText>(R.id.etPassword).text.toString()
        // A second check behind the disabled button: an empty field shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtils3.showToast(activity, getString(R.string.toast_empty_password))
            return
        }

        // Each callback passes the field's text as read when the result arrives, not the submitted
        // mPassword.
        passwordDisposable = httpRequest.updateEnterPassword(roomId, mPassword).subscribeBy(onError = {
            callback?.invoke(-1, getString(R.string.toast_modify_pw_failed), view!!.findViewById<EditText>(R.id.etPassword).text.toString())
            ToastUtils3.showToast(activity, getString(R.string.toast_modify_pw_failed))
        }, onNext = { r ->
            when (r.code) {
                // Response code 0 dismisses the dialog. Any other code keeps it open and toasts
                // the message.
                0 -> {
                    callback?.invoke(0, r.msg, view!!.findViewById<EditText>(R.id.etPassword).text.toString())
                    flashSoftInput()
                    dismiss()
                }
                else -> {
                    callback?.invoke(-1, r.msg, view!!.findViewById<EditText>(R.id.etPassword).text.toString())
                    ToastUtils3.showToast(activity, r.msg)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Disposing first cancels a pending request, so its handlers, which dereference view!!, do
        // not run after the view is destroyed.
        passwordDisposable?.dispose()
        super.onDestroyView()
    }

    companion object Factory {
        const val ROOM_ID_ARG = "room_id"
        /**
         * Assigns the callback directly and passes roomId in the arguments under ROOM_ID_ARG.
         */
        fun newInstance(roomId: String, callback: (Int, String, String) -> Unit): ModifyRoomPasswordDialog {
            val dialog = ModifyRoomPasswordDialog()
            dialog.callback = callback
            val bundle = Bundle()
            bundle.putString(ROOM_ID_ARG, roomId)
            dialog.arguments = bundle
            return dialog
        }
    }
}
