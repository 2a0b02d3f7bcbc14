/*
 * Shows a centered, full-width dialog where the user types a hyperlink and confirms it. On
 * confirm, non-empty text is saved in pendingUrl and passed to AddHtmlPresenter.loadHtml. The
 * presenter is built with this dialog as its DialogCallback, and the dialog has two result paths:
 * onStatusChanged and onMessageReceived. Both paths dismiss the dialog. The listener must be
 * supplied through show(); if it is missing, results are dropped but the dialog still closes.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.privetix.dialog.R

/**
 * 检查超链接弹窗
 */
class AddHtmlDialog : DialogFragment(), DialogCallback {

    /**
     * Set only by show(); when null, onStatusChanged and onMessageReceived skip delivery but still
     * dismiss.
     */
    private var callback: TextListener? = null
    /**
     * Lazy, so the presenter is first built on the first confirm tap that has non-empty input.
     */
    private val mPresenter by lazy { AddHtmlPresenter(this) }
    /**
     * Keeps the submitted text until a status arrives, so the non-10399 branch of onStatusChanged
     * can hand it to the callback; it is empty before any confirm.
     */
    private var pendingUrl = ""

    companion object {
        fun show(fm: FragmentManager, callback: TextListener) {
            AddHtmlDialog().apply {
                this.callback = callback
            }.show(fm, "检查超链对话框")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_html, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is full width and content height, and tapping outside cancels it.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.apply {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Click binding uses requireView(), so it has to run here, after onCreateView has inflated
        // the layout.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_left).setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            val content = requireView().findViewById<EditText>(R.id.et_content)
            // Empty input shows a toast and keeps the dialog open without a request; text of only
            // spaces passes this check.
            if (content.text.toString().isEmpty()) {
                SkeletonDI.appCmp().getToast().show("请输入超链接")
                return@setOnClickListener
            }
            // Stored before loadHtml so the value is already in place if the presenter answers
            // straight away.
            pendingUrl = requireView().findViewById<EditText>(R.id.et_content).text.toString()
            mPresenter.loadHtml(requireView().findViewById<EditText>(R.id.et_content).text.toString())
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.et_content).windowToken, 0)
    }

    override fun onStatusChanged(msg: String, code: Int) {
        // Code 10399 only toasts msg; any other code, for example 200, calls onText with
        // pendingUrl. In both cases the dialog dismisses afterwards.
        when (code) {
            10399 -> SkeletonDI.appCmp().getToast().show(msg)
            else -> {
                callback?.let {
                    it.onText(pendingUrl)
                }
            }
        }
        dismiss()
    }

    /**
     * Forwards a name and URL pair through onTextPair instead of the raw text that was typed.
     */
    override fun onMessageReceived(name: String, url: String) {
        callback?.onTextPair(name, url)
        dismiss()
    }

    private fun isHttpUrl(it: String) = it.startsWith("http") || it.startsWith("https")

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
