/*
 * Shows room rules text in a dialog that spans the screen width, with a close button that
 * dismisses it. The rule string passed to newInstance is read from the arguments each time a view
 * is created, and setupViews binds it to tv_content. An empty or missing rule leaves whatever text
 * the layout already holds.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

/**
 * 房间规则
 */
class RoomRuleDialog : DialogFragment() {
    private var ruleView: View? = null;
    private var rule: String = ""

    companion object Factory {
        fun newInstance(rule: String?): RoomRuleDialog {
            val dialog = RoomRuleDialog()
            val args = Bundle()
            args.putString("rule", rule)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once per view lifecycle and released in onDestroyView. With a null parent,
        // the layout_ attributes of the XML root are not applied.
        if (null == ruleView) {
            ruleView = inflater.inflate(R.layout.voicehall_dialog_roomlist_rule, null)
        }
        return ruleView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ruleView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null rule passed to newInstance is stored as null and reads back here as an empty
        // string.
        rule = arguments?.getString("rule") ?: ""
        setupViews()
    }

    private fun setupViews() {
        (view!!).findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        if (rule.isEmpty()) return
        view!!.findViewById<TextView>(R.id.tv_content)?.text = rule
    }

    override fun onStart() {
        super.onStart()
        // Only the width is forced to fill the screen; the height stays as the style and layout
        // set it.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }
}
