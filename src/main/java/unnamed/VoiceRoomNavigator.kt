package unnamed

import io.reactivex.Flowable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentManager
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

/**
 * Implementers must also provide the members of LoadingStateView.
 */
interface VoiceRoomNavigator: LoadingStateView {
    /**
     * 构建一个下单弹窗
     */
    fun getOrderDialogs(context: Context, fragmentManager: FragmentManager): OrderDialogs

    /**
     * If tag and taskId are omitted they default to 0 and 7. The callback's map may hold null
     * values.
     */
    fun enterVoiceRoomByEntity(activity: Activity, entity: VoiceRoomEntity?, source: String, callback: Function2<Int?, Map<Any, Any?>, Unit>, tag: Int? = 0, taskId: Int? = 7)

    /**
     * When omitted, type defaults to 0 and channelId to 7, as in the other enter methods.
     */
    fun enterVoiceRoom(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, type: Int? = 0, channelId: Int? = 7)

    /**
     * preLoad is nullable and defaults to false.
     */
    fun enterVoiceRoomByFloatWindow(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, type: Int? = 0, channelId: Int? = 7, preLoad: Boolean? = false)

    /**
     * Same parameters as the overload above plus code ahead of the defaulted ones. Pass type and
     * channelId by name so a seventh Int is not taken for the wrong parameter.
     */
    fun enterVoiceRoom(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, code: Int, type: Int? = 0, channelId: Int? = 7)

    fun openVoiceRoomHome(context: Context)

    fun openVoiceRoomTab(context: Context, tabIndex: Int)

    fun openMemberProfile(context: Context, member: VoiceRoomMemberEntity, tag: String)

    fun openVoiceRoomWithUrl(context: Context, url: String)

    fun showOpenValueDialog(manager: FragmentManager, openValue: CommonOpenValueEntity)

    fun reportVoiceRoomStay(roomSid: String, data: Int, extra: Int, offset: Int)

    fun saveRoomSetting(key: String, value: String, offset: Int)

    fun setOnCloseListener(callback: Function0<Unit>)

    /**
     * The callback's String may be null.
     */
    fun setOnResultListener(callback: Function2<Int, String?, Unit>)

    fun isRoomTypeSupported(roomType: Int): Boolean

    fun isLinkValid(url: String): Boolean

    /**
     * Returns a Boolean and also reports an Int through the callback.
     */
    fun tryEnterWithCallback(callback: Function1<Int, Unit>): Boolean

    fun enterWithLoginVoiceRoom(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, type: Int? = 0, channelId: Int? = 7)

    fun closeVoiceRoom(context: Context)

    fun openRoomWithTag(context: Context, tag: String)

    fun showRoomToast(message: String)

    fun enterVoiceRoomByDispatch(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, type: Int? = 0, channelId: Int? = 7)

    fun minimizeVoiceRoom(activity: Context)

    fun openRoomDetail(context: Context, roomSid: String)

    fun hideRoomToast(message: String)

    fun isInVoiceRoom(): Boolean

    fun enterVoiceRoomByOrder(activity: Activity, roomSid: String, ownerId: String, data: Int, tag: String, offset: Int, type: Int? = 0, channelId: Int? = 7)

    fun startVoiceRoomService(context: Context)

    fun openRoomByTag(context: Context, tag: String)

    fun logRoomEvent(eventName: String)

    fun stopVoiceRoomService()

    fun openRoomSettings(context: Context)

    fun createRoomIntent(): Intent

    fun openRoomHistory(context: Context)

    fun releaseRoomResources()

    fun openRoomRank(context: Context)

    fun refreshRoomList()

    fun clearRoomCache()

    fun isRoomActive(): Boolean

    fun isFloatWindowEnabled(): Boolean

    fun dismissRoomDialogs()

    fun getImageLoader(): ImageLoader2

    fun getFloatWindowController(): VoiceRoomFloatWindowController

    fun getLayoutManager(): VoiceRoomLayoutManager

    fun getRoomStatus(): VoiceRoomStatus

    fun getMicCallback(): VoiceRoomMicCallback

    fun getSeatCallback(): VoiceRoomSeatCallback

    fun getExposureReporter(): VoiceRoomExposureReporter

    fun getRequestedPermissions(): Flowable<ArrayList<String>>

    fun resetRoomState()

    /**
     * Key-value store whose getString never returns null.
     */
    fun getSettings(): KeyValueSettings

    fun isRoomSettingsEnabled(): Boolean

    /** Where the room being entered was opened from (ad id, list position), for the enter report. */
    val reportState: VoiceRoomReportState
        get() = VoiceRoomReportState.instance

    /**
     * While the user is in a voice room, tells them message (e.g. that the room must be closed
     * first) and returns true; else false.
     */
    fun promptCloseRoom(message: String): Boolean {
        if (!AppUtils.isInRoom()) {
            return false
        }
        SkeletonDI.getInstance().getToaster().show(message)
        return true
    }

    /** promptCloseRoom by its other name. */
    fun checkCloseVoiceRoom(message: String): Boolean = promptCloseRoom(message)

    /** enterVoiceRoom (with the click type) by the name the open-value router uses. */
    fun enterCocosRoom(activity: Activity, cocosRoomId: String, roomId: String, channelId: Int, hostId: String, status: Int, clickType: Int, toChannelId: Int?, fromType: Int?) =
            enterVoiceRoom(activity, cocosRoomId, roomId, channelId, hostId, status, clickType, toChannelId, fromType)

    /** promptCloseRoom by the name the web page handler uses. */
    fun checkLeaveRoom(message: String): Boolean = promptCloseRoom(message)

    /**
     * Enters a voice room by its ids (the cocos room id is the room number users see); the room
     * type and status are not known here and go as 0, the click and source as enterVoiceRoom's
     * other callers give them (0, 7).
     */
    fun enterRoom(context: Context, roomId: String, hostId: String, cocosRoomId: String) {
        if (context is Activity) {
            enterVoiceRoom(context, cocosRoomId, roomId, 0, if (hostId.isEmpty()) "0" else hostId, 0, 0, 7)
        }
    }

    /** Enters the presenter's voice room by its id (the presenter's name, gender and picture are not needed to enter). */
    fun openVoiceRoom(context: Context, roomId: String, presenterName: String, gender: Int, portrait: String, source: Int) =
            enterRoom(context, roomId, "", "")

    /** A voice live room a web page links to by its number. */
    fun openLiveRoom(context: Context, roomId: Int) = enterRoom(context, roomId.toString(), "", "")

    /** The spectate entry of an open value (type 9, counted as the quick order's category button): the quick order screen. */
    fun buildSpectateIntent(activity: Activity): Intent = SkeletonDI.getInstance().orderMod().createQuickOrderIntent(activity)

    /** Replays of a room (open value type 10) are not in this version (LiveRouter). */
    fun getReplayRouter(): LiveRouter = LiveRouter.getInstance()
}
