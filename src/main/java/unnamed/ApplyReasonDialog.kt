/*
 * Collects one line of free text in a fixed-width, centred dialog and hands it to a ReasonCallback
 * when the submit view is tapped. show() puts the type and any starting text into the fragment
 * arguments and puts the callback into a field. onViewCreated then picks a length limit, hint and
 * title from the type, fills in the starting text and wires the two buttons. Only the cancel and
 * submit views close the dialog, and only submit reaches the callback.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.privetix.hunter.starpresale.R

class ApplyReasonDialog : DialogFragment() {
    companion object {
        const val ARG_TYPE = "type"
        const val ARG_CONTENT = "content"

        /**
         * Type and content travel in the arguments Bundle, so they can be read again after the
         * framework recreates the fragment.
         */
        fun show(fm: FragmentManager, type: Int, content: String, callback: ReasonCallback) {
            ApplyReasonDialog().apply {
                this.callback = callback
                this.arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putString(ARG_CONTENT, content)
                }
            }.show(fm, "reasonDialog")
        }
    }

    /**
     * Read once on first use. It is 1 when the key is absent and null when there are no arguments
     * at all; in that case the when below falls through to its else branch.
     */
    private val type by lazy { arguments?.getInt(ARG_TYPE, 1) }

    private val content by lazy { arguments?.getString(ARG_CONTENT) ?: "" }


    interface ReasonCallback {
        fun onReasonSubmitted(reason: String)
    }

    private var callback: ReasonCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated by the framework has lost the field; it takes its host's callback.
        if (callback == null) callback = (parentFragment ?: activity) as? ReasonCallback
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // 271dp is converted to pixels for the current screen density, and the height follows the
        // content.
        dialog.window!!.attributes.width = DensityUtils.dp2px(context, 271f)
        dialog.window!!.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_apply_reason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Together these stop the back key and outside taps from closing the dialog, so it ends
        // only through the cancel or submit view.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        // Cuts input beyond the length limit and shows a toast when that happens
        val inputFilter1 =
            InputFilter { source, start, end, dest, dstart, dend ->
                var keep: Int = 30 - (dest.length - (dend - dstart))
                // keep is the room left once the replaced span dend-dstart is taken out of the
                // current text. For example, 28 chars with a 5-char paste and nothing selected
                // gives keep = 2, so the toast shows and only the first 2 pasted chars are kept.
                if (keep < end - start) {
                    val toast = Toast.makeText(
                        context,
                        getString(R.string.toast_input_number_limit, 30),
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                // An empty string rejects the input, null accepts it unchanged, and a subsequence
                // accepts only the part that fits.
                if (keep <= 0) ""
                else if (keep >= end - start) null else source.subSequence(start, start + keep)
            }

        val inputFilter2 =
            InputFilter { source, start, end, dest, dstart, dend ->
                var keep: Int = 500 - (dest.length - (dend - dstart))
                if (keep < end - start) {
                    val toast = Toast.makeText(
                        context,
                        getString(R.string.toast_input_number_limit, 500),
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                if (keep <= 0) ""
                else if (keep >= end - start) null else source.subSequence(start, start + keep)
            }
        when (type) {
            1 -> {
                view.findViewById<EditText>(R.id.et_content).apply {
                    filters = arrayOf(inputFilter1)
                    hint = getString(R.string.et_hint_act_name)
                    setText("")
                }
                view.findViewById<TextView>(R.id.title).text = getString(R.string.title_act_name)
            }
            2 -> {
                view.findViewById<EditText>(R.id.et_content).apply {
                    filters = arrayOf(inputFilter2)
                    hint = getString(R.string.et_hint_act_desc)
                    setText("")
                }
                view.findViewById<TextView>(R.id.title).text = getString(R.string.title_act_desc)
            }
            else -> {
                view.findViewById<EditText>(R.id.et_content).apply {
                    filters = arrayOf(inputFilter2)
                    hint = getString(R.string.et_hint_act_other_desc)
                    setText("")
                }
                view.findViewById<TextView>(R.id.title).text = getString(R.string.title_onter_desc)
            }
        }
        // This runs after the filter is installed, and setText passes text through the field's
        // filters, so preset content longer than the limit is cut and the toast shows. The cursor
        // is then placed at the end of the text.
        if (content.isNotEmpty()) {
            view.findViewById<EditText>(R.id.et_content).apply {
                setText(content)
                setSelection(content.length)
                val inputManager = this@ApplyReasonDialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInputFromInputMethod(windowToken, 0)
            }
        }
        // Cancel hides the keyboard and closes without calling the callback.
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val inputManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.et_content).windowToken, 0)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_summit).setOnClickListener {
            val inputManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.et_content).windowToken, 0)
            // The text is passed exactly as typed, including an empty string. If no callback was
            // set or found, nothing is called here.
            callback?.onReasonSubmitted(view.findViewById<EditText>(R.id.et_content).text.toString())
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
