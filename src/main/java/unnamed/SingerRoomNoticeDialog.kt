/*
 * Shows a full-width, centered dialog with the room's play intro loaded for the room id in its
 * arguments, or a no-notice message when there is no intro or the load fails. show() builds the
 * fragment with the caller's Bundle unless the manager has already saved its state, and roomId
 * later reads that Bundle under roomIdKey. onViewCreated starts the load with the loading view
 * shown and stores the subscription, and onDestroyView cancels it before the view is torn down.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class SingerRoomNoticeDialog : DialogFragment() {

    /**
     * Cached after the first read, with an empty string when there are no arguments or no value
     * under roomIdKey, so the arguments must be set before the first read.
     */
    val roomId: String by lazy {
        arguments?.getString(roomIdKey) ?: ""
    }

    val voiceHallBusiness: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    private var loadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen base style without a title bar; onStart then forces the width.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the dialog spans the screen
        // width and is centered.
        dialog!!.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(android.view.Gravity.CENTER)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_singer_room_notice, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading view appears on subscribe and is hidden by both callbacks. tv_notice_content
        // and tv_no_notice are always switched as an opposite pair, so exactly one of them is
        // visible after a result or an error.
        loadDisposable = VoiceRoomService.getInstance().getSingerRoomData(roomId)
                .doOnSubscribe { showLoading(true) }
                .subscribeBy(onError = {
                    showLoading(false)
                    requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_no_notice).visibility = View.VISIBLE
                }, onNext = {
                    showLoading(false)
                    if (!TextUtils.isEmpty(it?.voiceRoomSongRoom?.playIntro)) {
                        requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_no_notice).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_notice_content).text = it?.voiceRoomSongRoom?.playIntro
                        // Lets a long intro scroll inside the TextView.
                        requireView().findViewById<TextView>(R.id.tv_notice_content).movementMethod = ScrollingMovementMethod.getInstance()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_no_notice).visibility = View.VISIBLE
                    }
                })

        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so that no late callback calls requireView, which
        // throws once the view is gone.
        loadDisposable?.dispose()
        loadDisposable = null
        super.onDestroyView()
    }

    fun showLoading(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private val ROOM_ID_KEY = "menu_dialog_room_id"
        val roomIdKey: String
            get() = ROOM_ID_KEY

        fun show(fm: FragmentManager, params: Bundle) {
            // Showing a dialog after the FragmentManager has saved its state would throw on
            // commit, so in that case the call does nothing and no dialog appears.
            if (!fm.isStateSaved) {
                val noticeDialog = SingerRoomNoticeDialog()
                noticeDialog.arguments = params
                noticeDialog.show(fm, "noticeDialog")
            }
        }
    }

}
