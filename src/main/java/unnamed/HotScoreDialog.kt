/*
 * Shows a full-width, centred dialog with a room's heat score. The score text from the arguments
 * appears at once, and a room-info request then refreshes it and writes the new value into the
 * shared room info held by VoiceRoomManager. The request starts in onViewCreated and is disposed
 * in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 *  热度说明弹窗
 */

class HotScoreDialog : DialogFragment() {
    /**
     * Callers put the initial score text under hotScoreKey and the room id under roomIdKey in the
     * bundle passed to show, which attaches it as arguments and shows the dialog under a fixed
     * tag.
     */
    companion object {
        val hotScoreKey = "voice_room_hot_score"
        val roomIdKey = "voice_room_id"
        fun show(fm: FragmentManager, params: Bundle) {
            HotScoreDialog().apply {
                arguments = params
            }.show(fm, "hotScoreDialog")
        }
    }

    /**
     * Read once on first use; a missing key or null arguments gives an empty string, so the score
     * line starts blank until the refresh lands.
     */
    val hotScore: String by lazy {
        arguments?.getString(hotScoreKey, "") ?: ""
    }

    val roomId: String by lazy {
        arguments?.getString(roomIdKey, "") ?: ""
    }

    val mBusiness: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    private var mDisposable: Disposable? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_hot_score, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_hot_score).let {
            it.text = hotScore
        }
        view.findViewById<ImageView>(R.id.iv_close_btn).setOnClickListener {
            dismiss()
        }
        loadScore()
    }

    private fun loadScore() {
        // Dropping any earlier subscription keeps at most one room-info request alive for this
        // dialog.
        mDisposable?.dispose()
        // The error handler is empty, so a failed request leaves the argument text on screen and
        // the shared entity untouched.
        mDisposable = mBusiness.getVoiceRoomInfo(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ room ->
                    room.voiceRoom?.let {
                        // Both writes are skipped when the manager has no base-info entity or that
                        // entity has no voiceRoom, but the text view below is still updated from
                        // the response.
                        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.score =
                                it.score
                        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.scoreFormat =
                                it.scoreFormat
                        view?.findViewById<TextView>(R.id.tv_hot_score)?.text = it.scoreFormat
                    }
                }, { })
    }

    override fun onDestroyView() {
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroyView()
    }
}
