/*
 * Shows a full-width, centered dialog with a fixed explanatory text about hot songs and, below it,
 * the room's play intro loaded for the room id passed in the arguments. show() creates the
 * fragment, attaches the caller's Bundle and shows it, and roomId later reads that Bundle under
 * roomIdKey. onViewCreated starts the load with the loading view shown and keeps the subscription
 * so onDestroyView can cancel it before the view is torn down.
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
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class SingerHotSongGuideDialog : DialogFragment() {

    /**
     * Read once on first access and then cached. It falls back to an empty string when there are
     * no arguments or no value under roomIdKey, so the arguments must be set before the first
     * read, as show() does.
     */
    val roomId: String by lazy {
        arguments?.getString(roomIdKey) ?: ""
    }

    val voiceHallBusiness by lazy { VoiceRoomService.getInstance() }

    private var roomDataDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen base style without a title bar; onStart then forces the width.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; it stretches the dialog to the
        // screen width and centers it.
        dialog!!.window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(android.view.Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_singer_room_guide, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_content).text = "热门歌曲是当前麦上猎人擅长的歌曲列表，选择你喜欢的猎人和歌曲，点歌后按照房间玩法规则付费即可听歌哦"

        // The loading view is shown when the subscription starts and hidden again in both onError
        // and onNext, and an error just hides the intro text. TextUtils.isEmpty is true for null
        // and for an empty string, so a null item, a null room or a null or empty playIntro all
        // hide the intro.
        roomDataDisposable = voiceHallBusiness.getSingerRoomData(roomId)
                .doOnSubscribe { showLoading(true) }
                .subscribeBy(onError = {
                    showLoading(false)
                    requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                }, onNext = {
                    showLoading(false)
                    if (!TextUtils.isEmpty(it?.voiceRoomSongRoom?.playIntro)) {
                        requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_notice_content).text = it?.voiceRoomSongRoom?.playIntro
                        // Lets a long intro scroll inside the TextView.
                        requireView().findViewById<TextView>(R.id.tv_notice_content).movementMethod = ScrollingMovementMethod.getInstance()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_notice_content).visibility = View.GONE
                    }
                })

        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView so that no late callback reaches requireView, which
        // throws once the view is gone.
        roomDataDisposable?.dispose()
        roomDataDisposable = null
        super.onDestroyView()
    }

    fun showLoading(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_loading).visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private val ROOM_ID_KEY = "menu_dialog_room_id"
        val roomIdKey: String
            get() = ROOM_ID_KEY

        /**
         * The Bundle is expected to hold the room id under roomIdKey, and the fragment tag is
         * fixed.
         */
        fun show(fm: FragmentManager, params: Bundle) {
            val guideDialog = SingerHotSongGuideDialog()
            guideDialog.arguments = params
            guideDialog.show(fm, "SingerHotSongGuideDialog")
        }
    }

}
