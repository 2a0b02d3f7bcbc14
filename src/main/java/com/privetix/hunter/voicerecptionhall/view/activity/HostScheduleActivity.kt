package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.model.entity.HoseSchedule
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.HoseScheduleViewBinder
import unnamed.ToastUtils3
import unnamed.VoiceRoomService

/**
 * The room's presenter schedule (opened from ScheduleDialogFragment's "设置"): every shift of the
 * room as "from~to nickname", loaded from the server.
 */
class HostScheduleActivity : BaseActivity() {

    private val roomId: String by lazy { intent.getStringExtra(ROOM_ID_KEY) ?: "" }
    private val items = Items()
    private val adapter = MultiTypeAdapter().apply {
        register(HoseSchedule::class.java, HoseScheduleViewBinder())
        items = this@HostScheduleActivity.items
    }
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "主持人档期"
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        loadSchedule()
    }

    private fun loadSchedule() {
        request = VoiceRoomService.getInstance().getHostScheduleList(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    items.clear()
                    result.data?.filterNotNull()?.forEach {
                        items.add(HoseSchedule("${it.voiceRoomPresenterSchedule.scheduleTimeFromFormat}~" +
                                "${it.voiceRoomPresenterSchedule.scheduleTimeToFormat} ${it.user?.nickname ?: ""}"))
                    }
                    adapter.notifyDataSetChanged()
                }, { ToastUtils3.show(this, it.message ?: "主持人档期获取失败") })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ROOM_ID_KEY = "host_schedule_room_id"

        fun start(activity: Activity, roomId: String) {
            activity.startActivity(Intent(activity, HostScheduleActivity::class.java).putExtra(ROOM_ID_KEY, roomId))
        }
    }
}
