/*
 * Shows a dialog for editing and saving a welcome text. newInstance seeds the text and listener,
 * and initViews fills the input. On OK, non-empty input is URL-encoded and sent through the
 * promotion service. A zero response code shows a success toast, notifies the listener with the
 * unencoded text, hides the keyboard and dismisses. Any other code shows the server's message.
 * Requests are held in a CompositeDisposable that is cleared when the view is destroyed.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.privetix.hunter.promotionlibrary.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_set_push_new_user_welcome.*
import java.net.URLEncoder

class WelcomeDialog : DialogFragment() {
    val business by lazy { PromotionService.getInstance() }

    /**
     * Text shown in the input. It must be set before the view is created, because initViews reads
     * it there.
     */
    var welcome = ""
    var listener: OnWelcomeSavedListener? = null
    /**
     * Collects the save requests so onDestroyView can dispose all of them at once.
     */
    private val disposables = CompositeDisposable()

    interface OnWelcomeSavedListener {
        fun onWelcomeSaved(welcome: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_dim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the layout root's own layout params are dropped. The
        // dialog's size comes from the window layout set in onViewCreated.
        return inflater.inflate(R.layout.dialog_set_push_new_user_welcome, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.CENTER)
        // Makes the window full width, with its height wrapping the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initViews()
    }

    private fun initViews() {
        et_input_welcome.setText(welcome)
        // Puts the cursor after the seeded text; for example, a 5-character welcome places it at
        // index 5.
        et_input_welcome.setSelection(welcome.length)
        tv_cancel.setOnClickListener { dismiss() }
        tv_ok.setOnClickListener {
            val welcomeContentTextView = et_input_welcome
            val welcome = welcomeContentTextView.text.toString()
            // The server receives the URL-encoded form, where for example a space becomes "+". The
            // listener later gets the raw text.
            val encoded = URLEncoder.encode(welcome, "UTF-8")
            // Empty input only shows a toast; no request is sent.
            if (welcome.length == 0) {
                SkeletonDI.appCmp().toaster().show("请先输入打招呼内容")
            } else {
                // Each tap adds one request to disposables. Clearing them in onDestroyView drops
                // any response that arrives after the view is gone.
                disposables.add(business.setWelcomeMessage(encoded).subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonDI.appCmp().toaster().show("数据请求失败，请稍后再试")
                }, onNext = {
                    if (it.code == 0) {
                        SkeletonDI.appCmp().toaster().show("保存成功")
                        // The listener receives the text as typed, not the encoded form.
                        listener?.onWelcomeSaved(welcome)

                        // Safe cast, so a missing context or view skips hiding the keyboard.
                        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(et_input_welcome?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                        dismiss()
                    } else {
                        // A non-zero code keeps the dialog open and shows the message from the
                        // response.
                        SkeletonDI.appCmp().toaster().show(it.msg)
                    }
                }))
            }
        }
    }

    override fun onDestroyView() {
        // Clearing before super cancels pending save requests, so their callbacks no longer touch
        // the dialog's views after they are destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    companion object WelcomeDialogFactory {
        /**
         * Sets the seeded text and listener as fields on the new instance before it is shown.
         */
        fun newInstance(activity: Activity, welcome: String, callback: OnWelcomeSavedListener): WelcomeDialog {
            val dialog = WelcomeDialog()
            dialog.welcome = welcome
            dialog.listener = callback
            return dialog
        }
    }
}
