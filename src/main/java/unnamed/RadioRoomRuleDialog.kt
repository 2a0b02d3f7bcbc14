/*
 * Shows a full-screen room notice dialog with the notice text and an optional room topic, closing
 * on any tap on the root layout. The static show method places both strings in the arguments
 * Bundle, and lazy properties read them back, using an empty string when one is absent.
 * onCreateView inflates the layout once and returns the same view on later calls. onViewCreated
 * then fills the text, and onStart stretches the window to fill the screen.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

class RadioRoomRuleDialog : DialogFragment() {

    private var rootView: View? = null

    /**
     * Read from the arguments on first access and never updated after that.
     */
    private val mNotices: String by lazy {
        arguments?.getString(noticesKey) ?: ""
    }

    private val mTopic: String by lazy {
        arguments?.getString(topicKey) ?: ""
    }

    companion object {
        var noticesKey = "radio_room_notices"
        var topicKey = "radio_room_topic"

        fun show(manager: FragmentManager, content: String, topic: String) {
            val dialog = RadioRoomRuleDialog()
            val args = Bundle()
            args.putString(noticesKey, content)
            args.putString(topicKey, topic)
            dialog.arguments = args
            dialog.show(manager, "radio_room_notices")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This style is applied in onCreate, before the dialog and its window exist.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root size is ignored; onStart sets the window
        // size instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_radio_room_rule, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateContent()
    }

    private fun updateContent() {
        // 内容
        view?.findViewById<TextView>(R.id.tv_content)?.let {
            it.text = mNotices
        }

        // 房间话题
        if (mTopic.isNotEmpty()) {
            view?.findViewById<View>(R.id.view_topic_top)?.let{
                it.visibility = View.VISIBLE
            }
            view?.findViewById<LinearLayout>(R.id.ll_topic)?.let{
                it.visibility = View.VISIBLE
            }
            view?.findViewById<View>(R.id.view_topic_bottom)?.let{
                it.visibility = View.VISIBLE
            }

            view?.findViewById<TextView>(R.id.tv_topic)?.let{
                it.text = mTopic
            }
        } else {
            view?.findViewById<View>(R.id.view_topic_top)?.let{
                it.visibility = View.GONE
            }
            view?.findViewById<LinearLayout>(R.id.ll_topic)?.let{
                it.visibility = View.GONE
            }
            view?.findViewById<View>(R.id.view_topic_bottom)?.let{
                it.visibility = View.GONE
            }
        }

        // close
        view?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // MATCH_PARENT in both directions makes the window fill the screen, unlike the guard
        // picker, which wraps its content.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnDismissListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
