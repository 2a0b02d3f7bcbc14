/*
 * Shows a centered dialog for launching a rocket in the current voice room, with an optional
 * double mode. On view creation the presenter loads the room's rocket counts and calls back
 * showRocketNumberInfo, which fills the labels and stores the limits that the click handlers
 * check. The start button then asks the presenter to launch with the chosen mode, and
 * showRocketNumber closes the dialog and reports the outcome in a toast.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketNumnerEntity
import kotlinx.android.synthetic.main.dialog_start_rocket.*

class StartRocketDialogFragment : DialogFragment(), RocketNumberView {

    // Read once, on first use in onViewCreated, and reused for every presenter request.
    private val roomId by lazy {
        VoiceRoomManager.getRoomInfoManager().getRoomId()
    }

    // 1 while the double card is selected, 0 otherwise
    private var doubleMode = 0

    // Copied from the loaded info; while it is 0, including before the info arrives, the double
    // checkbox cannot be toggled.
    private var useDouble = 0

    // Copied from the loaded info; while it is 0, including before the info arrives, starting only
    // shows a toast.
    private var waitNumber = 0

    // Tracks the checkbox state alongside doubleMode; the two are always changed together.
    private var checked = false

    // Creating the presenter also attaches this view, so the first access in onViewCreated is
    // ready to deliver callbacks.
    private val presenter by lazy {
        RocketTimePresenter().apply {
            attachView(this@StartRocketDialogFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_start_rocket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Full width with wrapped height, centered; a tap outside the dialog closes it.
        dialog.run {
            setCanceledOnTouchOutside(true)
            window.run {
                setGravity(Gravity.CENTER)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        presenter.loadRocketTime(roomId)
        bindClickListeners()
    }

    // Listeners set later on the same view replace the earlier ones.
    private fun bindClickListeners() {
        iv_rocket_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        iv_rocket_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (waitNumber == 0) {
                    SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_time_finish)
                } else {
                    presenter.loadRoomText(roomId, doubleMode)
                }
            }
        })
        ll_rocket_check.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With useDouble at 0 the toggle is refused, so doubleMode stays 0.
                if (useDouble == 0) {
                    SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_double_tip)
                } else {
                    // Each tap flips between selected (doubleMode 1) and unselected (doubleMode 0)
                    // and swaps the icon to match.
                    if (!checked) {
                        iv_select_check.setBackgroundResource(R.drawable.icon_rocket_select)
                        doubleMode = 1
                        checked = true
                    } else {
                        iv_select_check.setBackgroundResource(R.drawable.icon_rocket_unselect)
                        doubleMode = 0
                        checked = false
                    }
                }
            }
        })
        tv_rocket_start.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (waitNumber == 0) {
                    SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_time_finish)
                } else {
                    // The current doubleMode is sent, e.g. 1 after one tap on the checkbox.
                    presenter.loadRoomText(roomId, doubleMode)
                }
            }
        })
        iv_rocket_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun showRocketNumberInfo(data: RocketNumnerEntity) {
        iv_rest_time.text = getString(R.string.tv_rocket_rest_time, data.getNumber().toString(), data.getWaitNumber().toString())
        // The toast only warns; the values are still stored below, so a later start tap is blocked
        // by waitNumber being 0.
        if (data.getWaitNumber() == 0) {
            SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_time_tip)
        }
        useDouble = data.getUseDouble()
        waitNumber = data.getWaitNumber()
        tv_rocket_hight_tip.text = getString(R.string.tv_use_rocket_card_tip, data.getUseDouble().toString())
    }

    override fun showRocketNumber(status: Int) {
        dismiss()
        // The dialog is dismissed first, and any status other than 1 counts as failure.
        if (status == 1) {
            SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_success)
        } else {
            SkeletonDI.getInstance().toast().show(R.string.tv_start_rocket_failed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
