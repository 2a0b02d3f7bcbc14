/*
 * Shows a centered dialog where the user types a remark for the user identified by bid, sends it
 * to RemarkNamePresenter on confirm, and gets the result back through the MessageCallback methods.
 * The companion show call puts the current remark and bid into the arguments bundle and sets the
 * listener before showing, and the lazy fields read them back later. When showError is called, the
 * new remark goes to the listener and the dialog closes, while showWarning only shows the message
 * as a toast.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.privetix.dialog.R
import com.privetix.skeleton.modules.order.entity.IRemarkNameListener
import kotlinx.android.synthetic.main.dialog_remark_name.*

class RemarkNameDialog : DialogFragment(), MessageCallback {

    companion object {
        const val REMARK_NAME_KEY = "remark_name"
        const val USER_BID_KEY = "user_bid"

        fun show(remark: String?, bid: String, fm: FragmentManager, remarkNameListener:IRemarkNameListener) {
            val dialog = RemarkNameDialog()
            dialog.arguments = Bundle().apply {
                putString(REMARK_NAME_KEY, remark)
                putString(USER_BID_KEY, bid)
            }
            // The listener is set on this instance directly rather than put in the bundle, so only
            // the instance built here holds it.
            dialog.remarkNameListener = remarkNameListener
            dialog.show(fm, "备注对话框")
        }
    }
    private var remarkNameListener:IRemarkNameListener?=null

    private val bid by lazy {
        // A missing bid becomes an empty string, which is still passed to the presenter on save.
        arguments?.getString(USER_BID_KEY) ?: ""
    }
    private val remarkName by lazy {
        arguments?.getString(REMARK_NAME_KEY)
    }

    // Built on first use and then reused by every later save click.
    private val mPresenter by lazy { RemarkNamePresenter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_remark_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        bindClickListeners()

        updateTitle()
    }

    private fun updateTitle() {
        // A null or empty remark counts as adding a new one. Otherwise the field is prefilled and
        // the cursor goes to the end, so for "abc" the selection is 3.
        if (TextUtils.isEmpty(remarkName)) {
            tv_title.text = "添加备注"
        } else {
            tv_title.text = "修改备注"
            et_content.setText(remarkName)
            et_content.setSelection(et_content.text.toString().length)
        }
    }

    private fun bindClickListeners() {
        tv_left.setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        tv_right.setOnClickListener {
            // The text is sent as typed, even if empty. The dialog stays open until the presenter
            // calls back.
            mPresenter.saveRemarkName(et_content.text.toString(), bid)
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(et_content.windowToken, 0)
    }

    override fun showError(remarkName: String) {
        // This checks the remark the dialog opened with, not the parameter, so the toast depends
        // on whether the dialog started empty.
        if (TextUtils.isEmpty(this.remarkName)) {
           SkeletonDI.appCmp().getToastManager().show("添加备注成功")
        } else {
           SkeletonDI.appCmp().getToastManager().show("修改备注成功")
        }
        remarkNameListener?.setRemarkName(remarkName)
        Log.d("mytag","修改之后的备注:" + remarkName)

        // Closes only after the listener has the new remark.
        dismiss()
    }

    override fun showWarning(message: String) {
       SkeletonDI.appCmp().getToastManager().show(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
