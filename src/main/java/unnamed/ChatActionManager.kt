package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The current voice room's action state, shared by the room info manager, the page manager, the
 * float window and the navigator (VoiceRoomRouter): whether room actions are enabled, whether the
 * float window keeps the room, whether chat is on, the own role and microphone. Member changes
 * that the room info manager reports go to the listeners the room screens register.
 * Written from its callers.
 */
class ChatActionManager private constructor() {

    /** What a room screen hears of the member changes. */
    interface Listener {
        fun onMemberAdded(member: VoiceRoomMemberEntity)
        fun onEntityUpdated(entity: VoiceRoomOperateEntity, removed: Boolean)
        fun onRoleChanged(roleType: Int)
        fun onRefreshAll()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    private var enabled = true

    @Volatile
    private var floatKeeping = false

    @Volatile
    private var chatEnabled = true

    @Volatile
    private var roleType = 0

    /** True while the own microphone is open (the voice plugin speaks). */
    val isSpeakerStarted: Boolean
        get() = CoreProxy.getService(IVoicePlugin::class.java)?.isSpeakerOn == true

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Room actions (seats, chat) may be used again, e.g. after the room was left. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /** A room is current: the room core is in a room. */
    fun isActive(): Boolean = AppUtils.isInRoom()

    /** Whether the float window keeps the room alive while its page is closed. */
    fun setFloatKeeping(keeping: Boolean) {
        floatKeeping = keeping
    }

    fun isFloatKeeping(): Boolean = floatKeeping

    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
    }

    fun isChatEnabled(): Boolean = chatEnabled

    /** The own role is guest (VoiceRoomStatsManager.ROLE_GUEST). */
    fun isGuestMode(): Boolean = roleType == ROLE_GUEST

    fun changeRole(roleType: Int) {
        this.roleType = roleType
        listeners.forEach { it.onRoleChanged(roleType) }
        EventBusHelper.post(VoiceRoomUpdateUIEvent(true))
    }

    fun onMemberAdded(member: VoiceRoomMemberEntity) {
        listeners.forEach { it.onMemberAdded(member) }
    }

    fun updateEntity(entity: VoiceRoomOperateEntity, removed: Boolean) {
        listeners.forEach { it.onEntityUpdated(entity, removed) }
    }

    fun refreshAll() {
        listeners.forEach { it.onRefreshAll() }
    }

    /** The own account goes on the host seat (0) of the current room, as its presenter. */
    fun requestMicAsHost() {
        val context = SkeletonDI.appCmp().appContext
        VoiceRoomService.getInstance()
                .voiceRoomPresenterApply(VoiceRoomManager.getRoomInfoManager().getRoomId(), SkeletonDI.appCmp().accountManager.accountBid, 0)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ ToastUtils3.show(context, it) }, { ToastUtils3.show(context, it.message ?: "上麦失败") })
    }

    companion object {
        private const val ROLE_GUEST = 5

        /** The dispatch-order room page's dispatch-time text, set while that page shows (DispatchCountdownManager writes it). */
        @JvmStatic
        var dispatchView: android.widget.TextView? = null

        private val current by lazy { ChatActionManager() }

        @JvmStatic
        fun getInstance(): ChatActionManager = current
    }
}
