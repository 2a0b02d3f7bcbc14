/*
 * Shows a full-screen guide dialog whose buttons record a choice in the key-value store under one
 * key and then close it. The close icon only dismisses. One button stores -1 and launches
 * TestActionLauncher, another stores the current time in milliseconds, and the suggestion text
 * opens a web page.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.usercenter.R

class MarketGuideDialog : DialogFragment() {
    companion object {

        fun newInstance(): MarketGuideDialog {
            val dialog = MarketGuideDialog()
            // An empty Bundle; nothing in this class reads the arguments.
            dialog.arguments = Bundle()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog and its window exist once super.onStart has run. The
        // window fills the screen in both directions.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_market_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btn_five_start).setOnClickListener {
            // -1 can never equal a real timestamp, so readers of this key can tell this choice
            // apart from the reject button's.
            SkeletonDI.appCmp().keyValueStore.put("last_show_markte_guide", -1)
            TestActionLauncher.launch(context)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btn_reject).setOnClickListener {
            // Stores the moment of refusal in milliseconds under the same key the other button
            // writes -1 to.
            SkeletonDI.appCmp().keyValueStore.put("last_show_markte_guide", System.currentTimeMillis())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_suggestion).setOnClickListener {
            // Unlike the buttons, this leaves the dialog open after the page is opened.
            SkeletonDI.appCmp().webModule().openUrl(context, "http://m.app.example/about.html#/feedback")
        }
    }

}
