/*
 * Shows a centered, full-width star-rating dialog for a presenter, created by showDialog from a
 * caller-supplied Bundle whose keys come from the companion getters. The room, presenter, name and
 * icon values are read lazily from those arguments. onViewCreated fills in the header, preselects
 * five stars and wires the buttons. Every star tap goes through updateStars, which keeps score in
 * step with the drawn stars. Both the detail link and the submit listener read that score and then
 * dismiss the dialog.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomEvaluteMCDetailActivity
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_comment_order.*

/**
 * 给主播打星评价的 Dialog
 */
class CommentOrderDialog : DialogFragment() {


    // The keys are private constants exposed through read-only getters, so callers put values into
    // the Bundle under the same names that the lazy properties read back.
    companion object {
        private val KEY_ROOM_ID = "comment_order_dialog_room_id"
        private val KEY_PRESENTER_ID = "comment_order_dialog_presenter_id"
        private val KEY_PRESENTER_NAME = "comment_order_dialog_presenter_name"
        private val KEY_PRESENTER_ICON = "comment_order_dialog_presenter_icon"

        val keyRoomId get() = KEY_ROOM_ID
        val keyPresenterId get() = KEY_PRESENTER_ID
        val keyPresenterName get() = KEY_PRESENTER_NAME
        val keyPresenterIcon get() = KEY_PRESENTER_ICON

        /**
         * The arguments are set before show so that the lazy properties find them later, and the
         * fragment is added under the tag noticeDialog.
         */
        fun showDialog(fm: FragmentManager, params: Bundle) {
            CommentOrderDialog().apply {
                arguments = params
            }.show(fm, "noticeDialog")
        }
    }

    // Each of these lazy values is read once, on first access, and is null when no arguments were
    // set or the key was never put.
    val roomId by lazy {
        arguments?.getString(keyRoomId)
    }

    val presenterBid by lazy {
        arguments?.getString(keyPresenterId)
    }

    val presenterName by lazy {
        arguments?.getString(keyPresenterName)
    }

    val presenterIcon by lazy {
        arguments?.getString(keyPresenterIcon)
    }

    // Starts at 1 but becomes 5 as soon as onViewCreated calls updateStars(5), so a submit with no
    // star tapped sends 5.
    var score: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog and its window exist, to stretch the window to
        // full width and center it.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_comment_order, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The icon may be null when the key is absent, and it is still handed to the image loader
        // as is.
        SkeletonDI.appCmp().imageLoader.displayImage(presenterIcon, iv_icon, DisplayOptions2.whiteBorderDefaultOptions())

        tv_name.text = presenterName

        // Preselecting the top rating also sets score and the label of the detail link.
        updateStars(5)

        iv_close.setOnClickListener { dismiss() }


        star_1.setOnClickListener { updateStars(1) }
        star_2.setOnClickListener { updateStars(2) }
        star_3.setOnClickListener { updateStars(3) }
        star_4.setOnClickListener { updateStars(4) }
        star_5.setOnClickListener { updateStars(5) }


        // Passes the current score to the detail screen so the rating picked here carries over,
        // then closes this dialog.
        tv_detail.setOnClickListener {
            it.context.startActivity(
                    Intent(it.context, VoiceRoomEvaluteMCDetailActivity::class.java)
                            .apply {
                                putExtra(VoiceRoomEvaluteMCDetailActivity.roomIdKey, roomId)
                                putExtra(VoiceRoomEvaluteMCDetailActivity.mcBidKey, presenterBid)
                                putExtra(VoiceRoomEvaluteMCDetailActivity.starCountKey, score)
                            }
            )
            dismiss()
        }

        // Submission is handled by the inner listener so that it can reach the dialog's lazy ids,
        // score and activity.
        tv_commit.setOnClickListener(CommentOrderSubmitListener())
    }

    // Clears all five stars first and then fills stars 1 through count, so lowering the rating
    // also works; for example, going from 5 to 2 leaves stars 1 and 2 selected and 3 to 5
    // unselected. score is assigned before the when, so a count outside 1..5 is still stored while
    // every star stays unselected and the label keeps its old text.
    private fun updateStars(count: Int) {
        score = count
        star_1.setImageResource(R.drawable.voicehall_icon_star_unselect)
        star_2.setImageResource(R.drawable.voicehall_icon_star_unselect)
        star_3.setImageResource(R.drawable.voicehall_icon_star_unselect)
        star_4.setImageResource(R.drawable.voicehall_icon_star_unselect)
        star_5.setImageResource(R.drawable.voicehall_icon_star_unselect)
        when (count) {
            1 -> {
                star_1.setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "我要吐槽"
            }

            2 -> {
                star_1.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_2.setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "较差，我要提意见"
            }

            3 -> {
                star_1.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_2.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_3.setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "一般，我要夸两句"
            }

            4 -> {
                star_1.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_2.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_3.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_4.setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "满意，说说哪里好"
            }

            5 -> {
                star_1.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_2.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_3.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_4.setImageResource(R.drawable.voicehall_icon_star_selected)
                star_5.setImageResource(R.drawable.voicehall_icon_star_selected)
                tv_detail.text = "超赞，说说哪里好"
            }
            else -> {}

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Fetched from getInstance only on first access, which happens at the first submit.
    val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    private inner class CommentOrderSubmitListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // A missing room or presenter id is sent as an empty string, and the comment text is a
            // single space. On success a code of 0 shows the fixed text and any other code shows
            // the server's msg; the dialog is dismissed on both the success and the error path.
            httpRequest.submitEvaluation(roomId ?: "", presenterBid ?: "", score, " ")
                    .subscribeBy(
                            onNext = {
                                ToastUtils3.show(activity, if (it.code == 0) "评论成功" else it.msg)
                                Logger2.info("devuser", "VoiceRoomCommentOrderDialog.onViewCreated onNext called")
                                this@CommentOrderDialog.dismiss()
                            },
                            onError = {
                                ToastUtils3.show(activity, it.message ?: "")
                                Logger2.info("devuser", "VoiceRoomCommentOrderDialog.onViewCreated onError called")
                                this@CommentOrderDialog.dismiss()
                            }
                    )
        }
    }


}
