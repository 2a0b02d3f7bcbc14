/*
 * Fetches a voice room's info by id when the view is created and shows that room's notice in a
 * full-width, centred dialog, with a loading view visible while the request runs. The room id is
 * read lazily from the fragment arguments under the companion key, and show attaches those
 * arguments. The loaded entity's bulletin wins first, then the room's own non-empty roomNotice;
 * otherwise, or on error, a "no notice" view appears. The subscription is held so onDestroyView
 * can dispose it.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomInfoEntity
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_room_notice.*

class RoomNoticeDialog : DialogFragment() {

    // This is first read in onViewCreated. If the arguments or the key are missing, it becomes an
    // empty string, which is still passed to the request.
    val roomId: String by lazy { getRoomIdFromArguments() }

    val httpRequest: VoiceRoomService by lazy { VoiceRoomService.instance }

    // Holding the subscription lets onDestroyView cancel it, so late results cannot reach the
    // synthetic view references after the view is gone.
    private var loadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.voicehall_dialog_room_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // doOnSubscribe shows the loading view as soon as the subscription starts. Both the onNext
        // and onError handlers hide it again.
        loadDisposable = httpRequest.getVoiceRoomInfo(roomId)
                .doOnSubscribe { showLoading(true) }
                .subscribeBy(onError = { onLoadError(it) }, onNext = { onEntityLoaded(it) })

        tv_close.setOnClickListener { dismiss() }

    }

    private fun onEntityLoaded(entity: VoiceRoomInfoEntity) {
        showLoading(false)
        val notice = entity.voiceRoomBulletin
        // A non-null bulletin alone selects this branch. Its content is not checked for emptiness,
        // unlike roomNotice below.
        if (notice != null) {
            tv_notice_content.visibility = View.VISIBLE
            tv_no_notice.visibility = View.GONE
            tv_notice_content.text = entity.voiceRoomBulletin?.content
            // The scrolling movement method lets a long notice scroll inside the fixed-size text
            // view.
            tv_notice_content.movementMethod = ScrollingMovementMethod.getInstance()
        } else if (entity.voiceRoom?.roomNotice != null && entity.voiceRoom?.roomNotice!!.isNotEmpty()) {
            tv_notice_content.visibility = View.VISIBLE
            tv_no_notice.visibility = View.GONE
            tv_notice_content.text = entity.voiceRoom?.roomNotice
            tv_notice_content.movementMethod = ScrollingMovementMethod.getInstance()
        } else {
            tv_notice_content.visibility = View.GONE
            tv_no_notice.visibility = View.VISIBLE
        }
    }

    // A failed request is shown to the user exactly like a room without a notice.
    private fun onLoadError(it: Throwable) {
        showLoading(false)
        tv_notice_content.visibility = View.GONE
        tv_no_notice.visibility = View.VISIBLE
    }

    fun showLoading(show: Boolean) {
        if (show) {
            ll_loading.visibility = View.VISIBLE
        } else {
            ll_loading.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // The subscription is disposed before super so that callbacks stop before the view is torn
        // down. Setting it to null drops the reference.
        loadDisposable?.dispose()
        loadDisposable = null
        super.onDestroyView()

    }

    private fun getRoomIdFromArguments(): String {
        return arguments?.getString(getRoomIdKey()) ?: ""
    }

    companion object {

        private var roomIdKey = "menu_dialog_room_id"

        /**
         * Callers must put the room id as a String under this key in the bundle they pass to show.
         */
        fun getRoomIdKey(): String {
            return roomIdKey
        }

        fun show(fm: FragmentManager, params: Bundle) {
            val dialog = RoomNoticeDialog()
            // The bundle becomes the fragment's arguments, which roomId reads lazily later.
            dialog.arguments = params
            dialog.show(fm, "noticeDialog")
        }
    }

}
