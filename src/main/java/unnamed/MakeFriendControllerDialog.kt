package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The host's controls of the make-friend room's progress ("显示进度"): start the next round, go
 * to the next stage, clear the guests' heart points and publish the heart choices. Each control
 * goes to the listener set with setConfig (the room page) and closes the dialog. Written from
 * MakeFriendVoiceRoomFragment.
 */
class MakeFriendControllerDialog : DialogFragment() {

    private var listener: MakeFriendActionListener? = null

    companion object {
        fun newInstance(): MakeFriendControllerDialog = MakeFriendControllerDialog()
    }

    /** The page that carries out the controls. */
    fun setConfig(listener: MakeFriendActionListener) {
        this.listener = listener
    }

    /** The page's view is gone: the dialog closes and lets go of the page. */
    fun release() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        val padding = DensityUtils.dpToPx(context, 12f)
        val round = MakeFriendRoomManager.INSTANCE.getLevel() + 1
        addAction(content, padding, "开始第${round}轮") { it.onSend(round) }
        addAction(content, padding, "进入下一环节") { it.onNext() }
        addAction(content, padding, "清空心动值") { it.onClear() }
        addAction(content, padding, "公布心动选择") { it.onPublish() }
        return content
    }

    private fun addAction(content: LinearLayout, padding: Int, title: String, action: (MakeFriendActionListener) -> Unit) {
        val button = TextView(content.context)
        button.text = title
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.parseColor("#333333"))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        button.setPadding(padding, padding, padding, padding)
        button.setOnClickListener {
            listener?.let(action)
            dismissAllowingStateLoss()
        }
        content.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
