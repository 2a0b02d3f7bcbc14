/*
 * Asks for a winner count in a full-screen, untitled dialog and hands it to the callback given to
 * newInstance. The start button validates the field, invokes the callback with the parsed count,
 * hides the keyboard and dismisses. onDestroyView also invokes the callback with -1. A caller
 * therefore receives the count and then -1 after a successful start, and only -1 on any other
 * close.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.privetix.hunter.starpresale.R
import kotlinx.android.synthetic.main.dialog_star_presale_create_speed_lottery.*

class HandSpeedLotteryDialog : DialogFragment() {

    private var rootView: View? = null

    // Set only by newInstance. When it is null, the start button skips both validation and
    // invocation and just closes the dialog.
    private var callback: ((count: Int) -> Unit)? = null

    companion object {
        const val TAG: String = "CreateHandSpeedLotteryDialog"
        fun newInstance(callback: (count: Int) -> Unit): HandSpeedLotteryDialog {
            val fragment = HandSpeedLotteryDialog()
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first inflated view is cached and returned on later calls. Because it is inflated
        // with a null parent, the inflater generates no container-based layout params for it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_star_presale_create_speed_lottery, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Caps input at five characters, so the largest count is 99999, which fits in an Int.
        et_count_num.filters = arrayOf(InputFilter.LengthFilter(5))

        tv_lottery_start.setOnClickListener {
            // Validation runs only when a callback exists. A failed check returns early, so the
            // dialog stays open and shows a toast.
            if (callback != null && !checkCountInput()) return@setOnClickListener
            callback?.invoke(et_count_num.text.toString().trim().toInt())
            hideSoftKeyboard()
            dismiss()
        }

        et_count_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A leading zero is not allowed, so a lone "0" is cleared
                if (s?.toString() == "0"){
                    // Clearing fires onTextChanged again with an empty string, which does not
                    // match, so this does not loop.
                    et_count_num.setText("")
                }
            }

        })
    }

    override fun onDestroyView() {
        callback?.invoke(-1)
        super.onDestroyView()
    }

    private fun hideSoftKeyboard() {
        val imm = (context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager
        imm?.hideSoftInputFromWindow(dialog?.window?.run { currentFocus }?.windowToken, 0)
    }

    private fun checkCountInput(): Boolean {
        var isSuccess = false
        // Only an empty field fails here; the text is compared as typed, without trimming.
        if (et_count_num.text.toString() != "") {
            isSuccess = true
        } else {
            context?.let { ToastUtils3.showToast(it, "请输入抽奖人数") }
        }
        return isSuccess
    }
}
