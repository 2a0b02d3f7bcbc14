/*
 * Shows a dialog that lists a room's host schedule, fetched each time the view is created. show()
 * passes the room id and role type in the arguments bundle, and the lazy properties read them from
 * there. onViewCreated binds the list, starts the request and sets the button labels and actions
 * by role. Results fill the shared Items list behind the adapter, and showLoading switches between
 * the loading panel, the message text and the list. The request's subscription is kept in
 * disposable and released in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.HoseSchedule
import com.privetix.hunter.voicerecptionhall.view.activity.HostScheduleActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_mc_schedule.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ScheduleDialogFragment : DialogFragment() {

    /**
     * Read lazily from the arguments set by show(), so the first access must come after arguments
     * are attached; missing arguments give a default instead of an error.
     */
    val roomId by lazy {
        arguments?.getString(roomIdKey) ?: ""
    }

    val roleType by lazy {
        arguments?.getInt(roleTypeKey, 0) ?: 0
    }

    val httpRequest by lazy {
        VoiceRoomService.getInstance()
    }

    /**
     * Backing list shared with the adapter; onNext changes it in place and then calls
     * notifyDataSetChanged, so items is never reassigned.
     */
    private val item by lazy {
        Items()
    }

    private var disposable: Disposable? = null

    private val adapter by lazy {
        MultiTypeAdapter()
                .apply {
                    // The header line and the schedule lines are both HoseSchedule, so every row
                    // uses this one binder.
                    register(HoseSchedule::class.java, HoseScheduleViewBinder())
                    items = item
                }
    }

    companion object {

        val roomIdKey = "mc_schedule_dialog_room_id"
        val roleTypeKey = "mc_schedule_dialog_role_type"

        fun show(fm: FragmentManager, params: Bundle) {
            val dialog = ScheduleDialogFragment()
            // Arguments are set before show so that the lazy roomId and roleType see them.
            dialog.arguments = params
            dialog.show(fm, "mcScheduleDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to the full screen width, centered.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_mc_schedule, container, false)
    }

    override fun onDestroyView() {
        // Disposing here stops a late response from touching views that no longer exist.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scheduleList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        scheduleList.adapter = adapter

        // doOnSubscribe fires when subscribeBy runs below, here on the main thread, so the loading
        // panel appears at once.
        val observable = httpRequest.getHostScheduleList(roomId).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            showLoading(true)
        }
        disposable = observable.subscribeBy(onError = {
            showLoading(false)
            tv_content.text = "主持人档期获取失败"
            tv_content.visibility = View.VISIBLE
        }, onNext = {
            showLoading(false)
            if (it.data != null && it.data!!.isNotEmpty()) {
                // Clearing first keeps a repeated load from duplicating rows; the header goes at
                // index 0, and each non-null entry adds one line, e.g. from "10:00", to "12:00"
                // and nickname "A" give "10:00~12:00 A".
                item.clear()
                item.add(0, HoseSchedule("本房间的主持人排班如下："))
                it.data?.filterNotNull()?.forEach { entity ->
                    var from = entity.voiceRoomPresenterSchedule.scheduleTimeFromFormat
                    var to = entity.voiceRoomPresenterSchedule.scheduleTimeToFormat
                    var nickname = entity.user?.nickname ?: ""
                    item.add(HoseSchedule("$from~$to $nickname"))
                }
                adapter.notifyDataSetChanged()

                tv_content.visibility = View.GONE
            } else {
                // Null or empty data: roles 1, 5 and 6 get a prompt to set the schedule, and other
                // roles get a notice; the list is hidden in both cases.
                if (roleType == 1
                        || roleType == 5
                        || roleType == 6) {
                    tv_content.text = "设置主持人档期，让房间时刻有人维护"
                    tv_content.visibility = View.VISIBLE
                    scheduleList.visibility = View.GONE

                    tv_right.text = "设置"
                } else {
                    tv_content.text = "超级管理员未设置主持人档期哦~"
                    tv_content.visibility = View.VISIBLE
                    scheduleList.visibility = View.GONE
                }
            }
        })

        // Labels are set right away, before any response arrives; roles without a case keep only a
        // single left button.
        when (roleType) {
            1,
            2,
            5,
            6 -> {
                tv_left.text = "取消"
                tv_right.text = "设置"
            }
            3 -> {
                tv_left.text = "知道了"
                tv_right.text = "上麦主持"
            }
            else -> {
                tv_left.text = "知道了"
                tv_left.setBackgroundResource(R.drawable.selector_common_dialog_btn)
                view_center_line.visibility = View.GONE
                tv_right.visibility = View.GONE
            }
        }

        tv_left.setOnClickListener {
            dismiss()
        }

        tv_right.setOnClickListener {
            // Roles 1, 5 and 6 open HostScheduleActivity for this room, and role 3 requests the
            // mic as host; every click then dismisses the dialog.
            if (roleType == 1
                    || roleType == 5
                    || roleType == 6) {
                activity?.let {
                    HostScheduleActivity.start(it, roomId)
                }
            } else if (roleType == 3) {
                ChatActionManager.getInstance().requestMicAsHost()
            }
            dismiss()
        }
    }

    /**
     * Both branches hide tv_content, so callers that need a message must show it again afterwards,
     * as the error and empty-data paths do.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            tv_content.visibility = View.GONE
            scheduleList.visibility = View.GONE
            ll_loading.visibility = View.VISIBLE
        } else {
            tv_content.visibility = View.GONE
            scheduleList.visibility = View.VISIBLE
            ll_loading.visibility = View.GONE
        }
    }
}
