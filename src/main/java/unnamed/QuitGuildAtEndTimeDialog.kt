/*
 * A centered, screen-wide dialog that offers to quit now, quit at end time, or cancel. Each of the
 * first two choices calls the matching listener from the caller and then dismisses. Cancel, or a
 * tap outside, only dismisses.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.privetix.usercenter.R

class QuitGuildAtEndTimeDialog : Dialog {

    private var quitNowListener: View.OnClickListener? = null

    private var quitAtEndTimeListener: View.OnClickListener? = null

    constructor(context: Context, quitNowListener: View.OnClickListener, quitAtEndTimeListener: View.OnClickListener) : super(context, R.style.base_loading_dialog) {
        // setupViews runs before the listeners are assigned. This works because the click lambdas
        // read the fields when tapped, not when they are set up.
        setupViews()
        this.quitNowListener = quitNowListener
        this.quitAtEndTimeListener = quitAtEndTimeListener
    }

    private fun setupViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_quit_guild_at_end_time, null)
        setCanceledOnTouchOutside(true)
        // The width is the full screen width taken from the application context, and the height
        // wraps the content.
        val screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().appContext)
        val window = window
        val params: WindowManager.LayoutParams? = window?.attributes
        window?.setGravity(Gravity.CENTER)
        params?.width = screenWidth
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        view.findViewById<TextView>(R.id.tv_quit_now).setOnClickListener {
            // The listener runs before dismiss, so it can still use the dialog's state.
            quitNowListener?.onClick(it)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_quit_at_end_time).setOnClickListener {
            quitAtEndTimeListener?.onClick(it)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        setContentView(view)
    }

}
