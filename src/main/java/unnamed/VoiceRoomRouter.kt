/*
 * Implements the voice room navigator contract by forwarding each call to activities, the app
 * router, room singletons or RxJava services, so most methods are one-line delegations. Two fields
 * carry state between calls. An AtomicBoolean stops the lost-connection notice from being raised
 * again while it is up. A dialog wrapper is stored by several dialog callbacks on a positive click
 * and cleared on a negative one, and the two content dialogs check it before opening another.
 * Every enter variant goes through VoiceRoomPageManager, and each fills fixed values for the slots
 * its signature lacks.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.test.QuickTestActivity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceHallActivity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomDynamicActivity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomEditInfoActivity
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity
import com.privetix.skeleton.modules.app.entity.MainTabVoiceRoomEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomReconnectDialogEvent
import com.valnetec.base.log.SLog
import com.valnetec.voiceroom.RoomClient
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.core.entity.info.RoomInfo

import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The CheckResult lint check is suppressed for the whole class because reportVoiceRoomStay and
 * resetRoomState call subscribeBy and discard the Disposable it returns.
 */
@SuppressLint("CheckResult")
class VoiceRoomRouter : VoiceRoomNavigator {

    /**
     * Holds the wrapper passed to the last positive click of a dialog shown by
     * showSingleButtonDialog, showTwoButtonDialog, openRoomDetail or openRoomByTag, and is set
     * back to null on a negative click. While it is non-null, openRoomDetail and openRoomByTag
     * open nothing.
     */
    private var dialog: DialogWrapper? = null
    /**
     * Guards openRoomHistory: it is set to true when the lost-connection dialog is raised and set
     * back to false only by that dialog's negative click, so later calls return early while it
     * stays true.
     */
    private var reconnecting = AtomicBoolean(false)

    /**
     * True only when the activity on top of the stack manager's stack is a VoiceRoomActivity; a
     * room activity lower in the stack does not count.
     */
    override fun isInVoiceRoom(): Boolean =
        SkeletonDI.getAppComponent().activityStackManager.getTopActivity() is VoiceRoomActivity

    /**
     * Writes true under the temp mute preference key, then stops the voice plugin's device; if
     * getService returns no IVoicePlugin, only the preference is written.
     */
    override fun stopVoiceRoomService() {
        SkeletonDI.getAppComponent().preferenceManager.put("voice_room_temp_mute_key", true)

        CoreProxy.getService(IVoicePlugin::class.java)?.stopDevice()
    }

    /**
     * Registers RoomInfo as RoomClient's default room info class and installs a LogPrinter into
     * SLog; no view is shown.
     */
    override fun showLoading() {
        RoomClient.setDefRoomInfoClass(RoomInfo::class.java)

        SLog.init(LogPrinter())
    }

    override fun hideLoading() {

    }

    override fun showError() {

    }

    override fun createRoomIntent(): Intent {
        return Intent()
    }

    /**
     * Starts the edit-info screen for roomId with startActivityForResult and VoiceRoomActivity's
     * edit request code, so the result returns to the calling activity. A Context that is not an
     * Activity makes the as? cast yield null, and nothing starts.
     */
    override fun openVoiceRoomWithUrl(context: Context, roomId: String) {
        val intent = Intent(context, VoiceRoomEditInfoActivity::class.java).apply {
            putExtra(VoiceRoomEditInfoActivity.roomIdKey, roomId)
        }
        (context as? Activity)?.startActivityForResult(intent, VoiceRoomActivity.editInfoRequestCode)
    }

    override fun openVoiceRoomHome(context: Context) {
        // Only a version code of exactly 1 from the switch manager opens VoiceHallActivity. Any
        // other value, 0 or 2 alike, posts MainTabVoiceRoomEvent(-1) on the event bus instead of
        // starting an activity.
        val isReplacedWithLiveHall =
            SkeletonDI.getAppComponent().renviLinSwitchManager.getVersionCode() == 1
        when (isReplacedWithLiveHall) {
            true -> context.startIntent(Intent(context, VoiceHallActivity::class.java))

            else -> EventBusHelper.post(MainTabVoiceRoomEvent(-1))
        }
    }

    /**
     * Uses the same switch as openVoiceRoomHome, but the event carries the caller's type. With
     * version code 1 the type is ignored and the hall opens.
     */
    override fun openVoiceRoomTab(context: Context, type: Int) {
        val isReplacedWithLiveHall =
            SkeletonDI.getAppComponent().renviLinSwitchManager.getVersionCode() == 1
        when (isReplacedWithLiveHall) {
            true -> context.startIntent(Intent(context, VoiceHallActivity::class.java))

            else -> EventBusHelper.post(MainTabVoiceRoomEvent(type))
        }
    }

    override fun closeVoiceRoom(context: Context) {
        context.startIntent(Intent(context, VoiceRoomDynamicActivity::class.java))
    }

    override fun minimizeVoiceRoom(context: Context) {
        context.startIntent(Intent(context, QuickTestActivity::class.java))
    }

    override fun openMemberProfile(
        context: Context, user: VoiceRoomMemberEntity, roomId: String,
    ) {
        // The query is built by plain concatenation and only the nickname goes through Uri.encode,
        // so bid and roomId are inserted as they are. For bid 42, nickname "a b" and room 7, the
        // tail reads userBid=42&userName=a%20b&roomId=7. Nothing is inserted before userBid=, so
        // the base URL must already end where a query parameter can begin.
        SkeletonDI.getAppComponent().router.openUrl(context,
            WebUrls.reportUserUrl+"userBid="+user.bid+"&userName="+Uri.encode(user.nickname)+"&roomId="+roomId)
    }

    /**
     * roomId is appended unencoded, directly after the base URL.
     */
    override fun openRoomWithTag(context: Context, roomId: String) {
        SkeletonDI.getAppComponent().router.openUrl(context,
            WebUrls.reportRoomUrl+roomId)
    }

    override fun startVoiceRoomService(context: Context) {
        SkeletonDI.getAppComponent().router.openUrl(context,WebUrls.applyRoomUrl)
    }

    override fun openRoomSettings(context: Context) {
        SkeletonDI.getAppComponent().router.openUrl(context,WebUrls.hostApplyUrl)
    }

    /**
     * An Activity starts the intent in its own task. Any other Context, such as the application,
     * gets FLAG_ACTIVITY_NEW_TASK, which startActivity requires outside an activity. The
     * assignment replaces any flags already set on the intent rather than adding to them.
     */
    private fun Context.startIntent(intent: Intent) {
        if (this !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        this.startActivity(intent)
    }

    override fun releaseRoomResources() {
        VoiceRoomLoginManager.getInstance().onRoomEnter()
    }

    override fun setOnCloseListener(callback: () -> Unit) {
        VoiceRoomLoginManager.getInstance().setOnEnterListener(callback)
    }

    override fun refreshRoomList() {
        ChatActionManager.getInstance().setEnabled(true)
        VoiceRoomLoginManager.getInstance().clearMessages()
    }

    override fun clearRoomCache() {
        PingUtils.getInstance().pause()
    }

    override fun isRoomActive(): Boolean {
        return ChatActionManager.getInstance().isActive()
    }

    override fun isFloatWindowEnabled(): Boolean = AppUtils.isInRoom()

    /**
     * Does nothing while reconnecting is true or while the room plugin reports it is not
     * recording. Otherwise the flag is set before the reconnect event is posted and the dialog is
     * built, so calls made while the dialog is up return at the first check.
     */
    override fun openRoomHistory(context: Context) {
        if (!reconnecting.get()) {
            if (CoreProxy.getService(RoomPlugin::class.java).isRecording()) {
                reconnecting.set(true)
                EventBusHelper.post(VoiceRoomReconnectDialogEvent())

                val confirmDialogBuilder = ConfirmDialogBuilder()
                confirmDialogBuilder.setCanceledOnTouchOutside(true)
                confirmDialogBuilder.setCancelable(false)
                confirmDialogBuilder.setMessage("(๑°⌓°๑)失联啦~\n请退出重新进入房间")
                confirmDialogBuilder.setSingleText("知道了")

                // Only onNegativeClick clears reconnecting. The positive path attaches
                // ReconnectClickListener as the neutral listener and leaves the flag true.
                SkeletonDI.getAppComponent().dialogManager.show(context, confirmDialogBuilder, object :DialogCallback2{
                    override fun onPositiveClick(dialogWrapper: DialogWrapper?) {
                        dialogWrapper?.setNeutralListener(ReconnectClickListener)
                    }

                    override fun onNegativeClick(dialogWrapper: DialogWrapper?) {
                        this@VoiceRoomRouter.reconnecting.set(false)
                    }
                })
            }
        }
    }

    /**
     * Enters through enterRoomByType, passing false and 0 for the two slots this overload does not
     * take, and passes clickType and fromType through unchanged, nulls included.
     */
    override fun enterVoiceRoom(
        activity: Activity, cocosRoomId: String,
        roomId: String,
        channelId: Int,
        hostId: String,
        status: Int,
        clickType: Int?,
        fromType: Int?,
    ) {
        VoiceRoomPageManager.instance.enterRoomByType(activity, cocosRoomId,
            roomId, channelId, hostId, status,false, 0, clickType, fromType)
    }

    override fun enterVoiceRoomByFloatWindow(
        activity: Activity,
        cocosRoomId: String,
        roomId: String,
        channelId: Int,
        hostId: String,
        status: Int,
        clickType: Int?,
        fromType: Int?,
        showConfirm: Boolean?,
    ) {
        // null fills the slot between status and clickType; showConfirm is passed through as it
        // is, null included.
        VoiceRoomPageManager.instance.enterRoomWithReport(activity, cocosRoomId, roomId,
            channelId, hostId, status, null, clickType, fromType, showConfirm)
    }

    /**
     * Unlike the other enterVoiceRoom overload, this one takes a non-null clickType and puts it in
     * the slot where that overload passes 0. toChannelId then takes the slot where that overload
     * passes clickType.
     */
    override fun enterVoiceRoom(
        activity: Activity,
        cocosRoomId: String,
        roomId: String,
        channelId: Int,
        hostId: String,
        status: Int,
        clickType: Int,
        toChannelId: Int?,
        fromType: Int?,
    ) {
        VoiceRoomPageManager.instance.enterRoomByType(activity, cocosRoomId, roomId, channelId,
            hostId, status, false, clickType, toChannelId, fromType)
    }

    /**
     * A null entity only logs an error, and the callback is never called. Otherwise roomType is
     * converted with toInt(), roomStatusFormat serves as the status, and a null clickType or
     * fromType becomes 0.
     */
    override fun enterVoiceRoomByEntity(
        activity: Activity,
        entity: VoiceRoomEntity?,
        hostId: String,
        callback: (Int?, Map<Any, Any?>) -> Unit,
        clickType: Int?,
        fromType: Int?,
    ) {
        entity?.let {
            VoiceRoomPageManager.instance.enterRoomWithCallback(activity,
                it.cocosRoomId, it.roomId, it.roomType.toInt(),
                hostId, it.roomStatusFormat,
                callback,
                clickType ?: 0,
                fromType ?: 0
            )

        } ?: run {
            Logger2.error("room", "VoiceRoomEntity is null")
        }
    }

    override fun setOnResultListener(callback: (Int, String?) -> Unit) {
        VoiceRoomLoginManager.getInstance().setOnMessageListener(callback)
    }

    override fun dismissRoomDialogs() {
        ChatActionManager.getInstance().setEnabled(true)
    }

    override fun openRoomRank(context: Context) {
        context.startActivity(Intent(context, VoiceRoomActivity::class.java))
    }

    /**
     * Takes the same arguments as enterVoiceRoom but routes them through enterRoomReplace, with no
     * fixed values added.
     */
    override fun enterWithLoginVoiceRoom(
        activity: Activity,
        cocosRoomId: String,
        roomId: String,
        channelId: Int,
        hostId: String,
        status: Int,
        clickType: Int?,
        fromType: Int?,
    ) {
        VoiceRoomPageManager.instance.enterRoomReplace(activity, cocosRoomId,
            roomId, channelId, hostId, status, clickType, fromType)
    }

    /**
     * Takes the same arguments again and passes them to enterRoomNotifying.
     */
    override fun enterVoiceRoomByDispatch(
        activity: Activity,
        cocosRoomId: String,
        roomId: String,
        channelId: Int,
        hostId: String,
        status: Int,
        clickType: Int?,
        fromType: Int?,
    ) {
        VoiceRoomPageManager.instance.enterRoomNotifying(activity, cocosRoomId,
            roomId, channelId, hostId, status, clickType, fromType)
    }

    /**
     * Passes the same argument list to enterRoomInBackground.
     */
    override fun enterVoiceRoomByOrder(
        activity: Activity, cocosRoomId: String,
        roomId: String, channelId: Int, hostId: String, status: Int,
        clickType: Int?,
        fromType: Int?,
    ) {
        VoiceRoomPageManager.instance.enterRoomInBackground(activity, cocosRoomId,
            roomId, channelId, hostId, status, clickType, fromType)
    }

    /**
     * The result depends only on room state and never on content. An initialized room gives true.
     * An uninitialized room gives true only in guest mode with the speaker reported on, and a
     * missing plugin counts as off. Traced: uninitialized and not guest gives false;
     * uninitialized, guest and speaker off gives false. Every true result first calls
     * stopVoiceRoomService, so the mute preference is written and the device stopped.
     */
    override fun isLinkValid(content: String): Boolean {
        val roomOpen = VoiceRoomManager.roomInfoManager.isInitialized()
        return if (!roomOpen &&
            !ChatActionManager.getInstance().isGuestMode()) {
            false

        } else if (!roomOpen &&
            CoreProxy.getService(IVoicePlugin::class.java)?.isSpeakerOn != true) {
            false

        } else {
            stopVoiceRoomService()

            true
        }
    }

    /**
     * Returns false without showing a dialog only when the room is uninitialized and guest mode is
     * off. Otherwise it shows the exit prompt and returns true at once, before the user answers.
     * The callback later gets 0 from the confirm listener, after chat is re-enabled and the
     * manager is marked uninitialized, or -1 from the cancel listener.
     */
    override fun tryEnterWithCallback(callback: (Int) -> Unit): Boolean {
        return if (!VoiceRoomManager.roomInfoManager.isInitialized() &&
            !ChatActionManager.getInstance().isGuestMode()) {

            false

        } else {
            showTwoButtonDialog(
                "需要退出语音房间才能使用此功能哦",
                "退出语音房间",
                "取消",
                ExitConfirmClickListener(callback),
                ExitCancelClickListener(callback),
            )

            true
        }
    }

    override fun getOrderDialogs(
        context: Context,
        fragmentManager: FragmentManager,
    ): OrderDialogs = FragmentDialogHelper(context, fragmentManager)

    /**
     * A non-empty rightText gives two buttons with the right one highlighted; an empty rightText
     * shows leftText as the only button. onClick is attached as the negative listener, and only
     * after the dialog manager reports a positive click with its wrapper.
     */
    @SuppressLint("CheckResult")
    private fun showSingleButtonDialog(
        title: String,
        leftText: String,
        rightText: String,
        onClick: View.OnClickListener?,
    ) {
        val builder = ConfirmDialogBuilder().setCancelable(true).setTitle(title)
        if (rightText.isNotEmpty()) {
            builder.setLeftText(leftText)
            builder.setRightText(rightText)
            builder.setRightColor(Color.parseColor("#FF2741"))

        } else {
            builder.setSingleText(leftText)
            builder.setSingleColor(Color.parseColor("#FF2741"))
        }
        SkeletonDI.getAppComponent().dialogManager.show(
            AgentInit.context,
            builder,
            object : DialogCallback2 {
                override fun onPositiveClick(dw: DialogWrapper) {
                    dialog = dw
                    onClick?.let {
                        // 处理空安全：dialog 可能为 null
                        dialog?.setNegativeListener(onClick)
                    }
                }

                override fun onNegativeClick(dw: DialogWrapper) {
                    dialog = null
                }
            }
        )
    }

    /**
     * An empty leftText switches to a single button showing rightText. Both listeners are attached
     * only inside onPositiveClick, after the wrapper is stored: onClickLeft as the positive
     * listener and onClickRight as the negative one. A null listener leaves that side unset. The
     * dialog is shown on AgentInit.context because the method takes no context.
     */
    private fun showTwoButtonDialog(
        title: String,
        leftText: String,
        rightText: String,
        onClickLeft: View.OnClickListener?,
        onClickRight: View.OnClickListener?,
    ) {
        val builder = ConfirmDialogBuilder().setCancelable(true).setTitle(title)
        if (leftText.isNotEmpty()) {
            builder.setLeftText(leftText)
            builder.setRightText(rightText)
            builder.setLeftTextColor(Color.parseColor("#FF2741"))
            builder.setRightColor(Color.parseColor("#333333"))

        } else {
            builder.setSingleText(rightText)
            builder.setSingleColor(Color.parseColor("#333333"))
        }
        SkeletonDI.getAppComponent().dialogManager.show(AgentInit.context,
            builder,
            object : DialogCallback2 {
                override fun onPositiveClick(dw: DialogWrapper) {
                    dialog = dw
                    // 处理空安全：dialog 可能为 null
                    dialog?.apply {
                        onClickLeft?.let {
                            setPositiveListener(it)
                        }
                        onClickRight?.let {
                            setNegativeListener(it)
                        }
                    }
                }

                override fun onNegativeClick(dw: DialogWrapper) {
                    dialog = null
                }
            })
    }

    /**
     * Caches a report for orderId with the current room id and the bid of the user's own operate
     * entity. Either value becomes an empty string when any link in its chain is null. An empty
     * orderId does nothing.
     */
    override fun showRoomToast(orderId: String) {
        if (orderId.isNotEmpty()) {
            val member = VoiceRoomManager.roomInfoManager.getSelfOperateEntity()?.roomMemberEntity
            val bid = member?.bid ?: ""
            VoiceRoomReportManager().cacheReportOrder(orderId,
                VoiceRoomManager.roomInfoManager.getRoomBaseInfoEntity()?.voiceRoom?.roomId ?: "", bid)
        }
    }

    /**
     * Reports orderId immediately with -1 for both remaining values; an empty orderId is skipped.
     */
    override fun hideRoomToast(orderId: String) {
        if (orderId.isNotEmpty()) {
            VoiceRoomReportManager().reportOrderNow(orderId, "-1", "-1")
        }
    }

    /**
     * Sends the cached report for orderId through a new VoiceRoomReportManager; an empty orderId
     * is skipped, as in the two methods above.
     */
    override fun logRoomEvent(orderId: String) {
        if (orderId.isNotEmpty()) {
            VoiceRoomReportManager().sendCachedReport(orderId)
        }
    }

    override fun getImageLoader(): ImageLoader2 = VoiceRoomAnimManager.instance

    override fun getFloatWindowController(): VoiceRoomFloatWindowController =
        VoiceRoomFloatWindowManager.instance

    override fun getLayoutManager(): VoiceRoomLayoutManager = WorldBannerManager.getInstance()

    /**
     * The room info manager itself is returned as the VoiceRoomStatus.
     */
    override fun getRoomStatus(): VoiceRoomStatus = VoiceRoomManager.roomInfoManager

    override fun showOpenValueDialog(
        fragmentManager: FragmentManager,
        commonOpenValueEntity: CommonOpenValueEntity,
    ) {
        VoiceRoomAdPosDialogFragment.show(fragmentManager, commonOpenValueEntity)
    }

    override fun saveRoomSetting(consumId: String, toBid: String, num: Int) {
        // All values are read from the room info manager at call time: the boss seat (1) and
        // host seat (0) bids, the room id, the own room status as position and the receiver's
        // seat state as its position.
        val cocosRoomId = VoiceRoomManager.roomInfoManager.getSeatOneBid()
        val cid = VoiceRoomManager.roomInfoManager.getSeatZeroBid()
        val ownerBid = VoiceRoomManager.roomInfoManager.getRoomId()
        val status = VoiceRoomManager.roomInfoManager.getSeatStatusOf(toBid)
        val ownerPos = VoiceRoomManager.roomInfoManager.getSelfRoomStatus()
        VoiceRoomStatsManager.getInstance().reportConsumeEvent(
            cocosRoomId, consumId,
            num, cid, ownerBid, ownerPos, toBid, status
        )
    }

    override fun getMicCallback(): VoiceRoomMicCallback = ExposureManager.instance

    override fun getSeatCallback(): VoiceRoomSeatCallback = BannerExposureManager.instance

    override fun getExposureReporter(): VoiceRoomExposureReporter = VoiceRoomStatsManager.getInstance()

    override fun getRequestedPermissions(): Flowable<ArrayList<String>> =
        VoiceRoomService.getInstance().getRoomBGMDirs()

    /**
     * Only types 1 to 5 inclusive return true; 0, negative values and 6 or higher return false.
     */
    override fun isRoomTypeSupported(type: Int): Boolean =
        when (type) {
            1,
            2,
            3,
            4,
            5 -> true

            else -> false
        }

    override fun reportVoiceRoomStay(roomId: String, cid: Int, channelId: Int, duration: Int) {
        // The result is ignored, and errors are only logged.
        VoiceRoomService.getInstance()
            .sendRoomUserAction(roomId, cid, channelId, duration)
            .subscribeBy(onError = { Logger2.error("room", "reportVoiceRoomStay failed: ${it.message}") })
    }

    /**
     * Each emission first stores the whole entity as JSON in the cache under rocketAnim. It then
     * makes eight putString calls through getSettings(), each pairing an entity field with a fixed
     * name: the 5 and 9 variants of background, normal, star and super. Errors are only logged,
     * and nothing is retried.
     */
    override fun resetRoomState() {
        VoiceRoomService.getInstance().getRocketAnimation().subscribeBy(onNext = { entity ->
            SkeletonDI.getAppComponent().cacheManager.put("rocketAnim",
                SkeletonDI.getAppComponent().jsonConverter.toJson(entity))

            getSettings().putString(entity.vr_rocket_animation_background_5, "background_5")
            getSettings().putString(entity.vr_rocket_animation_background_9, "background_9")

            getSettings().putString(entity.vr_rocket_animation_normal_5, "animation_normal_5")
            getSettings().putString(entity.vr_rocket_animation_normal_9, "animation_normal_9")
            getSettings().putString(entity.vr_rocket_animation_star_5, "animation_star_5")
            getSettings().putString(entity.vr_rocket_animation_star_9, "animation_star_9")
            getSettings().putString(entity.vr_rocket_animation_super_5, "animation_super_5")
            getSettings().putString(entity.vr_rocket_animation_super_9, "animation_super_9")
        }, onError = { Logger2.error("room", "getRocketAnimation failed: ${it.message}") })
    }

    override fun getSettings(): KeyValueSettings = RocketAnimCache.instance

    /**
     * Uses the same condition under which tryEnterWithCallback shows its exit prompt: the room is
     * initialized, or guest mode is on.
     */
    override fun isRoomSettingsEnabled(): Boolean =
        VoiceRoomManager.roomInfoManager.isInitialized() ||
            ChatActionManager.getInstance().isGuestMode()

    /**
     * Opens only while no wrapper is stored, so once an earlier dialog has reported a positive
     * click, further calls show nothing until a negative click clears it. Loading support is
     * turned off on the builder.
     */
    override fun openRoomDetail(context: Context, content: String) {
        if (dialog == null) {
            val builder = ConfirmDialogBuilder().setCancelable(true).setTitle(content)

            builder.setSingleText("知道了")
            builder.setSingleColor(Color.parseColor("#FF2741"))
                .setIsSupportLoading(false)
            SkeletonDI.getAppComponent().dialogManager.show(context,
                builder,
                object : DialogCallback2 {
                   override fun onPositiveClick(dw: DialogWrapper) {
                       dialog = dw
                       if (dialog != null) {
                       }
                   }

                    override fun onNegativeClick(dw: DialogWrapper) {
                        dialog = null
                    }
                })
        }
    }

    /**
     * Inflates the warning layout with no parent and hands it to the builder as its custom view.
     * It is shown only while no wrapper is stored, the same guard as openRoomDetail.
     */
    override fun openRoomByTag(context: Context, content: String) {
        if (dialog == null) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.voicehall_activity_warning_dialog, null)
            val builder = ConfirmDialogBuilder().setCustomView(view).setCancelable(true)
            SkeletonDI.getAppComponent().dialogManager.show(context,
                builder,
                object : DialogCallback2 {
                    override fun onPositiveClick(dw: DialogWrapper) {
                        dialog = dw
                        if (dialog != null) {
                        }
                    }

                    override fun onNegativeClick(dw: DialogWrapper) {
                        dialog = null
                    }
                })
            // The text and button are filled in after show; this works because they live in the
            // same inflated view object that was passed to setCustomView.
            val textView: TextView = view.findViewById(R.id.tv_content)
            textView.text = content
            val singBtnTv: View = view.findViewById(R.id.fl_single_btn)
            // The single button cancels through the stored wrapper, so it does nothing until a
            // positive click has stored one.
            singBtnTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 处理空安全：dialog 可能为 null
                    dialog?.let {
                        dialog!!.cancel()
                    }
                }
            })
        }
    }

    /**
     * Re-enables chat actions and marks the room info manager uninitialized before reporting 0.
     * Afterwards isRoomSettingsEnabled and tryEnterWithCallback depend only on guest mode.
     */
    private class ExitConfirmClickListener(private val callback: (Int) -> Unit) :
        View.OnClickListener {
        override fun onClick(v: View) {
            ChatActionManager.getInstance().setEnabled(true)
            VoiceRoomManager.roomInfoManager.setInitialized(false)
            callback(0)
        }
    }

    /**
     * Reports -1 and changes no state, so the room stays as it was.
     */
    private class ExitCancelClickListener(private val callback: (Int) -> Unit) :
        View.OnClickListener {
        override fun onClick(v: View) {
            callback(-1)
        }
    }

    /**
     * A stateless object used as the neutral listener of the lost-connection dialog. It re-enables
     * chat actions but leaves reconnecting unchanged.
     */
    private object ReconnectClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ChatActionManager.getInstance().setEnabled(true)
        }
    }

    companion object
}
