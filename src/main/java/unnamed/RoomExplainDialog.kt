/*
 * Shows a title-less, full-width, vertically centred dialog that explains five room roles. Each
 * role gets its own text view, filled with a two-part styled string from
 * SpannableStringUtils.Builder: a bold 15-size label coloured c_666666, then a description
 * coloured c_999999. Callers open it through the companion show, which uses a fixed tag. Tapping
 * the close icon, the root view or the area outside the dialog dismisses it.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.voicehall_dialog_room_explain.*

class RoomExplainDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, so it belongs
        // in onCreate and not in a later callback.
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window only exists once the dialog has been created, so width and gravity are
        // set here in onStart rather than in onCreate. MATCH_PARENT stretches the dialog across
        // the screen, which a style alone would not do.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.voicehall_dialog_room_explain, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Together with the two click listeners below, this makes any tap outside or inside the
        // content close the dialog.
        dialog.setCanceledOnTouchOutside(true)

        // tv_2 to tv_5 repeat this same builder chain, and only the label and the description text
        // change. Any change to the font size or colours therefore has to be copied to all five.
        tv_1
                .setText(SpannableStringUtils.Builder().append("超管：").setBold().setFontSize(15, true)
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_666666))
                        .append("官方运营，房间日常运作引导和监管，拥有全平台房间全部操作管理权限；")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_999999)).create())

        tv_2
                .setText(SpannableStringUtils.Builder().append("房主：").setBold().setFontSize(15, true)
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_666666))
                        .append("房间拥有者，设定房管和主持人档期， 拥有对应房间的全部管理权限；")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_999999)).create())

        tv_3
                .setText(SpannableStringUtils.Builder().append("房管：").setBold().setFontSize(15, true)
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_666666))
                        .append("房间管理员，协助房主或主持人管理房间秩序，拥有对应房间的上下麦、闭麦、拉黑用户等管理权限；")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_999999)).create())

        tv_4
                .setText(SpannableStringUtils.Builder().append("主持：").setBold().setFontSize(15, true)
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_666666))
                        .append("房间迎宾、场控、房间聊天引导的主要人员，拥有对应房间的上下麦、闭麦、拉黑用户等管理权限；")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_999999)).create())

        tv_5
                .setText(SpannableStringUtils.Builder().append("老板：").setBold().setFontSize(15, true)
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_666666))
                        .append("当前坐在老板位的用户，一般情况下为当前处于送礼、活动、点单等行为的用户。")
                        .setForegroundColor(ContextCompat.getColor(view.context, R.color.c_999999)).create())

        iv_close
                .setOnClickListener { dismiss() }

        // The root view also dismisses the dialog, so a tap on any area that a child view does not
        // consume closes it.
        view.setOnClickListener { dismiss() }
    }

    companion object {

        /**
         * Each call creates a new instance with no arguments, because the dialog needs no input
         * data. The fixed tag lets callers look the dialog up through findFragmentByTag.
         */
        fun show(fm: FragmentManager) {
            RoomExplainDialog().show(fm, "VoiceRoomRoomExplainDialog")
        }

    }

}
