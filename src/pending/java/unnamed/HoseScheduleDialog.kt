/*
 * Lists a room's host duty schedule in a full-width, centred dialog. onViewCreated binds a
 * RecyclerView to a MultiTypeAdapter over the shared Items list and then requests the schedule.
 * showLoading switches the loading row, the list and the message text around that request. A
 * result either fills Items with a header and one row per shift, or replaces the list with a
 * message whose wording depends on roleType. The right button takes a seat for the current account
 * and passes the outcome to the callback set through setCallback, which must be registered before
 * the tap.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.HoseSchedule
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 主持人档期
 */
class HoseScheduleDialog : DialogFragment() {

    /**
     * Callers build the bundle for newInstance with the room id under roomIdKey and an Int role
     * under roleTypeKey; newInstance only attaches it, so showing the dialog is left to the
     * caller.
     */
    companion object {

        val roomIdKey = "mc_schedule_dialog_room_id"

        val roleTypeKey = "mc_schedule_dialog_role_type"

        fun newInstance(params: Bundle): HoseScheduleDialog {
            val hoseScheduleDialog = HoseScheduleDialog()
            hoseScheduleDialog.arguments = params
            return hoseScheduleDialog
        }
    }

    val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    /**
     * Backing list for the adapter: it is cleared and refilled on each successful load, so the
     * adapter keeps the same instance throughout.
     */
    private val item: Items by lazy {
        Items()
    }

    /**
     * HoseSchedule is the only registered type, so every entry added to item must be a
     * HoseSchedule.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().also {
            it.register(HoseSchedule::class.java, HoseScheduleViewBinder())
            it.items = item
        }
    }

    val roomId: String by lazy {
        arguments?.getString(roomIdKey) ?: ""
    }

    /**
     * Defaults to 0 when absent, which falls into the empty-state branch for roles other than 1, 5
     * and 6.
     */
    val roleType: Int by lazy {
        arguments?.getInt(roleTypeKey, 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // The null-checked calls just skip the resize when there is no dialog or window yet.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_mc_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<RecyclerView>(R.id.scheduleList).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            // There is no observeOn, so the handlers below run on whatever scheduler
            // requestHostSchedule emits on.
            scheduleDisposable = httpRequest.requestHostSchedule(roomId)
                    .doOnSubscribe {
                        // Runs as the subscription starts, hiding the message and showing the
                        // loading row before any result arrives.
                        showLoading(true)
                    }
                    .subscribeBy(
                            onError = {
                                showLoading(false)
                                view.findViewById<TextView>(R.id.tv_content).let {
                                    it.text = "主持人档期获取失败"
                                }
                            },
                            onNext = {
                                showLoading(false)
                                if (it.data != null && !it.data.isNullOrEmpty()) {
                                    item.clear()
                                    // For example, two shifts give three entries: this header at
                                    // index 0, then two rows, each formatted as the from time, a
                                    // tilde, the to time, a space and the host's nickname.
                                    item.add(0, HoseSchedule("本房间的主持人排班如下："))
                                    it.data?.forEach { hoseSchedule ->
                                        item.add(
                                                HoseSchedule("${hoseSchedule.voiceRoomPresenterSchedule.scheduleTimeFromFormat}" +
                                                        "~${hoseSchedule.voiceRoomPresenterSchedule.scheduleTimeToFormat} " +
                                                        hoseSchedule.user.nickname)
                                        )
                                    }
                                    // A full refresh, because the list was rebuilt as a whole;
                                    // tv_content stays visible with the text it already holds.
                                    adapter.notifyDataSetChanged()
                                    view.findViewById<TextView>(R.id.tv_content).let {
                                        it.visibility = View.VISIBLE
                                    }
                                } else {
                                    // Roles 1, 5 and 6 get a prompt to set up the schedule and a
                                    // relabelled right button, while every other role gets a
                                    // notice that none was set. Both branches hide the list.
                                    if (roleType == 1 || roleType == 5 || roleType == 6) {
                                        view.findViewById<TextView>(R.id.tv_content).let {
                                            it.text = "设置主持人档期，让房间时刻有人维护"
                                            it.visibility = View.VISIBLE
                                        }
                                        view.findViewById<RecyclerView>(R.id.scheduleList).let {
                                            it.visibility = View.GONE
                                        }
                                        view.findViewById<TextView>(R.id.tv_right).let {
                                            it.text = "设置"
                                        }
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_content).let {
                                            it.text = "超级管理员未设置主持人档期哦~"
                                            it.visibility = View.VISIBLE
                                        }
                                        view.findViewById<RecyclerView>(R.id.scheduleList).let {
                                            it.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                    )
        }

        view.findViewById<TextView>(R.id.tv_left).let {
            it.text = "知道了"
        }

        // Default label; the empty-state branch above replaces it for roles 1, 5 and 6 when its
        // result arrives after this line.
        view.findViewById<TextView>(R.id.tv_right).let {
            it.text = "上麦主持"
        }

        view.findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The handler is the same whatever the button's label: it takes a seat for the
            // signed-in account, and the dialog dismisses without waiting for the (Int, String)
            // result, which goes to callback only if one was set.
            VoiceHallManager.getOperateManager().takeSeat(roomId, SkeletonDI.appCmp().accountManager.accountBid) { i, s ->
                this@HoseScheduleDialog.callback?.invoke(i, s)
            }
            dismiss()
        }
    }

    /**
     * Loading hides the message and shows the list and the loading row. Not loading shows both the
     * message and the list and hides the loading row, so callers must hide whichever they don't
     * need. Nothing happens once the view is gone.
     */
    fun showLoading(isLoading: Boolean) {
        view?.run {
            if (isLoading) {
                findViewById<TextView>(R.id.tv_content).let {
                    it.visibility = View.GONE
                }
                findViewById<RecyclerView>(R.id.scheduleList).let {
                    it.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll_loading).let {
                    it.visibility = View.VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.tv_content).let {
                    it.visibility = View.VISIBLE
                }
                findViewById<RecyclerView>(R.id.scheduleList).let {
                    it.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.ll_loading).let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    private var callback: ((Int, String) -> Unit)? = null

    private var scheduleDisposable: Disposable? = null

    fun setCallback(callback: (Int, String) -> Unit) {
        this.callback = callback
    }

    override fun onDestroyView() {
        // Stops the schedule request so its handlers no longer reach views that are being torn
        // down.
        scheduleDisposable?.dispose()
        super.onDestroyView()
    }

}
