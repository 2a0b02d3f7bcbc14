package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomEditInfoActivity
import com.privetix.skeleton.modules.app.entity.IMUnreadEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomCollectionEvent

import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_voice_room_menu_new.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomMenuDialog : DialogFragment() {

    companion object {
        val roleTypeKey = "menu_dialog_user_role_type"
        val roomIdKey = "menu_dialog_room_id"
        val muteKey = "menu_dialog_is_mute"

        fun show(fm: FragmentManager, params: Bundle, listener: MemberListPresenter?): RoomMenuDialog {
            return RoomMenuDialog().apply {
                arguments = params
                this.listener = listener
                if (!fm.isStateSaved) {
                    show(fm, "roomMenu")
                }
            }
        }
    }

    var listener: MemberListPresenter? = null
    private var roomId: String = ""
    private val roleType: Int by lazy {
        arguments?.getInt(roleTypeKey, 0) ?: 0
    }

    private val isMute: Boolean by lazy {
        arguments?.getBoolean(muteKey) ?: false
    }

    private val tag: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IMUnreadEvent) {
        val unreadNum = event.getUnreadNum()
        if (unreadNum > 0) {
            tv_unread_msg.visibility = View.VISIBLE
            tv_unread_msg?.text = if (unreadNum > 99) "99+" else unreadNum.toString()
            tv_unread_msg?.setBackgroundResource(if (unreadNum > 10) R.drawable.shape_corner_25dp_bg_ff2741 else R.drawable.shape_corner_15dp_oval_bg_ff2741)
        } else {
            tv_unread_msg.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.run {
                attributes?.run {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                }
            }
        }
        dialog?.let {
            it.window?.run {
                setGravity(Gravity.BOTTOM)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_voice_room_menu_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val doiService = SkeletonDI.appCmp().renviLinSwitchManager
        if (doiService.isPushEnabled() && roleType == 3) {
            ll_rocket.visibility = View.VISIBLE
        } else {
            ll_rocket.visibility = View.GONE
        }

        roomId = arguments?.getString(roomIdKey) ?: ""

        when (roleType) {
            -1, 0 ->{
                ll_rote.visibility = View.GONE
                ll_mc_schedule.visibility = View.GONE
                line_view.visibility = View.GONE
            }
            1, 5, 6 ->{
                if (VoiceRoomManager.isNormalRoom()) {
                    ll_play_auction.visibility = View.VISIBLE
                } else {
                    ll_play_auction.visibility = View.GONE
                }
                ll_play_dice.visibility = View.GONE
                ll_mc_schedule.visibility = View.GONE
            }
            3 ->{
                if (VoiceRoomManager.isNormalRoom()) {
                    ll_play_auction.visibility = View.VISIBLE
                } else {
                    ll_play_auction.visibility = View.GONE
                }
                ll_first_mc_schedule.visibility = View.GONE
                ll_collect_room.visibility = View.GONE
            }
            else ->{
                ll_play_auction.visibility = View.GONE
                ll_play_dice.visibility = View.GONE
                ll_mc_schedule.visibility = View.GONE
                ll_collect_room.visibility = View.GONE
                ll_rocket.visibility = View.GONE
            }
        }
        ll_test_room.visibility = if (BuildConfigHolder.isTestable()) View.VISIBLE else View.GONE

        if (isMute) {
            tv_mute_switch.text = "开启声音"
            iv_mute_switch.setImageResource(R.drawable.item_menu_dialog_open_voice)
        } else {
            tv_mute_switch.text = "关闭声音"
            iv_mute_switch.setImageResource(R.drawable.item_menu_dialog_close_voice)
        }

        if (listener?.isDiceGameOpen() == true) {// 玩骰子游戏
            tv_play_dice.text = "关闭骰子游戏"
            iv_play_dice.setImageResource(R.drawable.item_menu_dialog_close_dice)
        } else {
            tv_play_dice.text = "开启骰子游戏"
            iv_play_dice.setImageResource(R.drawable.item_menu_dialog_play_dice)
        }

        if (listener?.isAuctionOpen() == true) {//  游戏是否开启
            tv_play_auction?.text = "关闭拍卖"
            iv_play_auction?.setImageResource(R.drawable.item_menu_dialog_close_auction)
        } else {
            tv_play_auction?.text = "开启拍卖"
            iv_play_auction?.setImageResource(R.drawable.item_menu_dialog_open_auction)
        }

        val unreadCount = SkeletonDI.appCmp().getImManager().getUnreadCount()
        if (unreadCount > 0) {
            tv_unread_msg.visibility = View.VISIBLE
            tv_unread_msg.text = if (unreadCount > 99) "99+" else unreadCount.toString()
            tv_unread_msg?.setBackgroundResource(if (unreadCount > 10) R.drawable.shape_corner_25dp_bg_ff2741 else R.drawable.shape_corner_15dp_oval_bg_ff2741)
        } else {
            tv_unread_msg.visibility = View.GONE
        }

        //房间公告
        ll_room_notice.setOnClickListener {
            listener?.showRoomNotice()
            dismiss()
        }
        //私聊
        ll_private_chat?.setOnClickListener {
            listener?.openPrivateChat()
            dismiss()
        }

        //分享房间
        ll_share_room.setOnClickListener {
            listener?.shareRoom()
            dismiss()
        }
        //禁言与解禁
        ll_mute_switch.setOnClickListener {
            listener?.switchMute(!this.isMute)
            dismiss()
        }
        //黑名单
        ll_black_list.setOnClickListener {
            listener?.showBlackList()
            dismiss()
        }
        //排麦表
        ll_first_mc_schedule?.setOnClickListener {
            listener?.showMicSchedule()
            dismiss()
        }
        ll_mc_schedule?.setOnClickListener {
            listener?.showMicSchedule()
            dismiss()
        }

        //举报房间
        ll_report_room.setOnClickListener {
            listener?.reportRoom()
            dismissAllowingStateLoss()
        }
        //离开房间
        ll_quit_room.setOnClickListener {
            Logger2.log(tag, "右上角离开房间")
            listener?.quitRoom()
            dismiss()
        }
        //玩拍卖游戏
        ll_play_auction?.setOnClickListener {
            listener?.switchAuction()
            dismiss()
        }
        //开启骰子游戏
        ll_play_dice.setOnClickListener {
            listener?.switchDiceGame()
            dismiss()
        }
        //加入测试
        ll_test_room.setOnClickListener {
            listener?.joinTestRoom()
            dismiss()
        }
        //火箭
        ll_rocket.setOnClickListener {
            listener?.showRocket()
            dismiss()
        }
        //排行榜
        ll_room_hot.setOnClickListener {
            listener?.showRoomHot()
            dismiss()
        }
        val roomInfoEntity = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
        if (roomInfoEntity != null && roomInfoEntity.isCollect == 1){
            tv_collect_room.text = "取消房间收藏"
            iv_collect_room.setImageResource(R.drawable.item_menu_dialog_cancle_collect_room)
        }else{
            tv_collect_room.text = "收藏房间"
            iv_collect_room.setImageResource(R.drawable.item_menu_dialog_collect_room)
        }
        val entity = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
        tv_collect_room.text = if (entity != null && entity.isCollect == 1) "取消房间收藏" else "收藏房间"
        ll_collect_room.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (ClickGuard.isFastDoubleClickById(v.id, 500)) return
                toggleCollect()
                dismiss()
            }
        })
        ll_edit_room.setOnClickListener {
            val intent = Intent(context, VoiceRoomEditInfoActivity::class.java)
            intent.putExtra(VoiceRoomEditInfoActivity.roomIdKey, roomId)
            intent.putExtra(roleTypeKey, roleType)
            startActivityForResult(intent, VoiceRoomActivity.editInfoRequestCode)
            dismiss()
        }

        ll_room_explain.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (ClickGuard.isFastDoubleClickById(v.id, 500)) return
                listener?.showRoomExplain()
                dismiss()
            }
        })
    }

    private fun toggleCollect() {
        val roomInfoEntity = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
        if (roomInfoEntity != null) {
            roomInfoEntity.isCollect = if (roomInfoEntity.isCollect == 0) 1 else 0
        }

        val voiceHallBusiness = VoiceRoomService.getInstance()
        if (roomId.isNotEmpty()) {
            val observable = voiceHallBusiness.collectRoom(roomId, roomInfoEntity?.isCollect ?: 1)
            observable.subscribeBy(onError = { listener?.showToast("网络异常，请重试") }, onNext = {
                if (it.code == 0){
                    EventBusHelper.post(VoiceRoomCollectionEvent(roomId, roomInfoEntity?.isCollect == 1))
                    listener?.showToast(if (roomInfoEntity?.isCollect == 1) "收藏成功" else "已取消收藏")
                }else{
                    listener?.showToast(it.msg)
                }
            } )
        }
    }
}
