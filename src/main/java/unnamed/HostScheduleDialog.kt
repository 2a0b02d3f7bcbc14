/*
 * Shows a full-screen, cancelable dialog listing host schedule entries for the current room. When
 * the view is created, it registers for events, binds a RecyclerView to the entities list and
 * starts the request. The request toggles a loading overlay, then either replaces the list or, on
 * error, dismisses the dialog and shows a toast. Follow events rewrite the status of matching
 * entries in place. The subscription and the event registration both start in onViewCreated and
 * end in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulEntity
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预约排班填充弹窗
 */
class HostScheduleDialog: DialogFragment() {

    /**
     * This is the list handed to the adapter. It is only mutated in place (clear, addAll, status
     * edits), and each change is followed by notifyDataSetChanged.
     */
    val entities = ArrayList<HostSechedulEntity>()
    val mBusiness: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    var adapter: HostScheduleAdapter2? = null
    var subscription : Disposable? = null

    companion object {
        /**
         * Each call creates and shows a new instance under the same tag.
         */
        fun show5(manager: FragmentManager) {
            HostScheduleDialog().show(manager, "host_schedul_dialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the no-title style and full-screen
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_radio_room_host_schedul, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here pairs with unregistration in onDestroyView, so events arrive only
        // while the view exists.
        EventBusHelper.register(this)
        initRecyclerView()
        // Runs after initRecyclerView, so the adapter exists before any result can call
        // updateEntities.
        loadSchedule()
    }

    fun initRecyclerView() {
        adapter = HostScheduleAdapter2(context, entities)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // A tap on the root layout dismisses the dialog.
        view?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener{
            dismiss()
        }
    }

    fun loadSchedule() {
        // doOnSubscribe shows the overlay as the request starts. On success, the overlay is hidden
        // and null items are filtered out before updating. On error, the dialog is dismissed and
        // the error message is toasted. The Disposable is kept so onDestroyView can cancel it.
        subscription = VoiceRoomService.getInstance().getHostScheduleList(VoiceRoomManager.getRoomInfoManager().getRoomId())
                .doOnSubscribe{showLoading(true)}
                .subscribe({
                    showLoading(false)
                    if(it != null) {
                        updateEntities(it.data?.filterNotNull()?.toMutableList())
                    }
                }, {
                    dismiss()
                    SkeletonDI.appCmp().toast.showToast(it.message)
                })
    }

    fun updateEntities(list: MutableList<HostSechedulEntity>?) {
        // A null or empty result keeps the current rows. For example, with 3 rows shown and 0
        // returned, 3 rows stay. Otherwise the whole list is replaced.
        if(list != null && list.size > 0) {
            entities.clear()
            entities.addAll(list)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists, to stretch it to both screen
        // dimensions.
        dialog?.window?.attributes?.width = FrameLayout.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = FrameLayout.LayoutParams.MATCH_PARENT
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Routes any dialog dismissal, such as back or an outside touch, through the fragment's
        // onDismiss so the fragment is removed too, but not while its view is being destroyed.
        dialog?.setOnDismissListener{
            onDismiss(it)
        }
    }

    fun showLoading(show: Boolean) {
        if (show) {
            // While loading, the content and close icon use INVISIBLE, which keeps their layout
            // space. When loading ends, the overlay uses GONE.
            view?.findViewById<LinearLayout>(R.id.ll_dialog)?.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.INVISIBLE
            view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_dialog)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Disposing first stops request callbacks from touching the view after it is torn down.
        subscription?.dispose()
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Tracks whether any entry matched, so the adapter is notified only when something
        // changed.
        var has = false
        entities.forEach {
            if (event.getBid() == it.user?.bid) {
                // 5 marks the user followed and 4 not followed. Every entry with a matching bid is
                // updated.
                it.status = if (event.isFollow()) 5 else 4
                has = true
            }
        }
        if (has) {
            adapter?.notifyDataSetChanged()
        }
    }
}
