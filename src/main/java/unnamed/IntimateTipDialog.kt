/*
 * Shows a centered tip with a user's nickname and portrait, styled by intimacy level, that closes
 * itself after a delay. Callers build it through newInstance with a Bundle keyed by the companion
 * constants. The lazy properties read those arguments once and fall back to defaults when a key or
 * the whole Bundle is missing. onViewCreated sizes the window, fills the views through bindContent
 * and starts a Timer that dismisses the dialog after count milliseconds. onPause and onDestroy
 * cancel that Timer, and onPause also dismisses at once.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import java.util.Timer
import java.util.TimerTask

class IntimateTipDialog : DialogFragment() {
    /**
     * Held so the pending auto-dismiss can be cancelled. It is null before onViewCreated, after
     * the task has run, and after cleanup.
     */
    private var countdownTimer: Timer? = null

    companion object Factory {
        const val NICK_NAME_KEY = "nickName"
        const val PORTRAIT_KEY = "portrait"

        const val INTIMATE_LEVEL_KEY = "intimateLevel"

        //持续时间
        const val COUNT_KEY = "count"

        fun newInstance(args: Bundle): IntimateTipDialog {
            val dialog = IntimateTipDialog()
            dialog.arguments = args
            return dialog
        }
    }

    private val nickName by lazy { arguments?.getString(NICK_NAME_KEY, "...") ?: "..." }
    private val portrait by lazy { arguments?.getString(PORTRAIT_KEY, "") ?: "" }
    private val intimateLevel by lazy { arguments?.getInt(INTIMATE_LEVEL_KEY, 0) ?: 0 }
    /**
     * Delay before auto-dismiss in milliseconds, 2000 when not supplied, passed straight to
     * Timer.schedule.
     */
    private val count by lazy { arguments?.getLong(COUNT_KEY, 2000L) ?: 2000L }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_loading_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.voicehall_dialog_intimate_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        bindContent()
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the Timer's own thread. Clearing the field first lets onPause
                // and onDestroy skip cancelling a timer whose task has already run.
                countdownTimer = null
                dismiss()
            }
        }, count)
    }

    private fun bindContent() {

        // Level 3 gets its own bottom background, avatar frame and tag images; every other level,
        // including the default 0, uses the brown set.
        if (intimateLevel == 3) {
            view!!.findViewById<RelativeLayout>(R.id.ll_dialog_botoom).setBackgroundResource(R.drawable.item_intimate_third_bottom_bg)
            view!!.findViewById<ImageView>(R.id.item_dialog_avator_bg).setImageResource(R.drawable.item_intimate_thrid_bg)
            view!!.findViewById<ImageView>(R.id.item_dialog_avator_tag).setImageResource(R.drawable.item_intimate_purple_room)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.ll_dialog_botoom).setBackgroundResource(R.drawable.item_intimate_brown_bottom_bg)
            view!!.findViewById<ImageView>(R.id.item_dialog_avator_bg).setImageResource(R.drawable.item_intimate_brown_bg)
            view!!.findViewById<ImageView>(R.id.item_dialog_avator_tag).setImageResource(R.drawable.item_intimate_brown_room)
        }

        // Names longer than 8 characters keep the first 7 plus an ellipsis, so "abcdefghi" (9
        // characters) becomes "abcdefg...". A name of exactly 8 characters is shown whole.
        view!!.findViewById<TextView>(R.id.dialog_intimate_name).text =
                if (nickName.length > 8) {
                    nickName.substring(0,7) + "..."
                } else {
                    nickName
                }
        // Loads the portrait into the avatar ImageView through the app's image manager, using the
        // white-border options.
        SkeletonDI.appCmp().imageManager().display(portrait,
                view!!.findViewById<ImageView>(R.id.item_dialog_avator),
                DisplayOptions2.whiteBorderDefaultOptions())
    }


    /**
     * When the host pauses, this stops the countdown and closes the dialog at once instead of
     * waiting for the timer to do it.
     */
    override fun onPause() {
        super.onPause()
        if(countdownTimer!=null) {
            countdownTimer?.purge()
            countdownTimer?.cancel()
        }
        countdownTimer = null
        dismiss()
    }

    /**
     * Repeats the cancellation so no timer task outlives the fragment; it does nothing extra when
     * onPause has already cleared the field.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(countdownTimer!=null) {
            countdownTimer?.purge()
            countdownTimer?.cancel()
        }
        countdownTimer = null
    }
}
