/*
 * Collects a winner count and a draw time for a timed lottery and passes both to the callback
 * given to newInstance, in the order time then count. The start button validates both fields and
 * invokes the callback only if they pass, then always hides the keyboard and dismisses.
 * onDestroyView also invokes the callback with -1, -1. A caller therefore sees the real values
 * followed by that pair after a successful start, and only the pair otherwise.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import com.privetix.hunter.starpresale.R
import kotlinx.android.synthetic.main.dialog_star_presale_create_time_lottery.*

class TimeLimitLotteryDialog : BasePresenterDialog() {

    private var callback: ((time: Int, count: Int) -> Unit)? = null

    companion object {
        const val TAG: String = "CreateTimeLimitLotteryDialog"

        fun newInstance(callback: (time: Int, count: Int) -> Unit): TimeLimitLotteryDialog {
            val fragment = TimeLimitLotteryDialog()
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_star_presale_create_time_lottery
    }

    override fun initViews() {
        tv_lottery_start.let {
            it.setOnClickListener { _ ->
                if (checkInputs() && callback != null) {
                    val lotteryCount = et_lottery_count.text.trim().toString().toInt()
                    val timeCount = et_time_count.text.trim().toString().toInt()
                    // Time is passed first, matching the callback's declared (time, count) order,
                    // even though count is parsed first.
                    callback?.invoke(timeCount, lotteryCount)
                }
                hideSoftKeyboard()
                dismiss()

            }
        }

        et_lottery_count.let {
            // Five characters allow counts up to 99999.
            it.filters = arrayOf(InputFilter.LengthFilter(5))
        }

        et_lottery_count
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Only a field whose entire text is "0" is cleared. Resetting to empty
                        // re-enters this method with "", which does not match, so it stops there.
                        if (s?.toString() == "0") {
                            et_lottery_count.setText("")
                        }
                    }
                })

        et_time_count.let {
            // Four characters allow times up to 9999.
            it.filters = arrayOf(InputFilter.LengthFilter(4))
        }

        et_time_count
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                            after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                            count: Int) {
                        if (s?.toString() == "0") {
                            et_time_count.setText("")
                        }
                    }
                })
    }

    override fun onDestroyView() {
        callback?.invoke(-1, -1)
        super.onDestroyView()
    }

    private fun hideSoftKeyboard() {
        val imm = (context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as? InputMethodManager
        // This is called before dismiss, while the dialog's window still exists to supply the
        // focused view's token. Any null in the chain yields a null token.
        imm?.hideSoftInputFromWindow(dialog?.window?.run { currentFocus }?.windowToken, 0)
    }

    private fun checkInputs(): Boolean {
        var isSuccess = false
        // Both fields are trimmed before the empty check and checked in order, so only the first
        // missing field gets a toast.
        if (et_lottery_count.text.trim().toString() == "") {
            context?.let { ToastUtils3.showToast(it, "请输入中奖人数") }
        } else if (et_time_count.text.trim().toString() == "") {
            context?.let { ToastUtils3.showToast(it, "请输入抽奖时间") }
        } else {
            isSuccess = true
        }
        return isSuccess
    }
}
