/*
 * Shows a full-screen, untitled dialog built from the star presale lottery layout, whose only
 * wired behaviour is a close control that dismisses it. The factory puts the title into the
 * arguments bundle under the key "title", and views are wired in onViewCreated once the layout
 * view exists.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.privetix.hunter.starpresale.R

class StarPresaleLotteryDialog : BasePresenterDialog() {

    companion object {
        const val TAG = "StarPresaleLotteryDialog"

        fun newInstance(title: String): StarPresaleLotteryDialog {
            val dialog = StarPresaleLotteryDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog and its view are built, so the full-screen style
        // applies to them.
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Called from onViewCreated, so view is already non-null when the close listener is attached.
     */
    override fun initViews() {
        /**
         * 关闭
         */
        view!!.findViewById<TextView>(R.id.tv_close)
                .setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_star_presale_lottery
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
