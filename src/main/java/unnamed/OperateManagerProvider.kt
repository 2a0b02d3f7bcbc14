package unnamed

import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager

/**
 * Hands out the operate manager of the current voice room, as VoiceRoomManager hands out its info
 * manager: VoiceRoomActivity names the room type when it enters a room (setup), and the room
 * type's operate manager is set here (setManager) for the pages, presenters and seat listeners to
 * use. A manager set for another room type is dropped when a room of a new type is entered.
 */
object OperateManagerProvider {

    private var roomType = 0

    private var managerRoomType = 0

    private var manager: IBaseVoiceRoomOperateManager? = null

    /** The room entered is of this type. */
    @JvmStatic
    fun setup(roomType: Int) {
        this.roomType = roomType
        if (managerRoomType != roomType) {
            manager = null
        }
    }

    /** The operate manager of the current room type. */
    @JvmStatic
    fun setManager(manager: IBaseVoiceRoomOperateManager) {
        this.manager = manager
        managerRoomType = roomType
    }

    /** The current room's operate manager. */
    @JvmStatic
    fun getInstance(): IBaseVoiceRoomOperateManager =
        checkNotNull(manager) { "no operate manager is set for room type $roomType" }

    /** The current room's operate manager, null while none is set. */
    @JvmStatic
    fun getCurrent(): IBaseVoiceRoomOperateManager? = manager

    /** The room page the current operate manager is attached to. */
    @JvmStatic
    fun getVoiceRoomView(): VoiceRoomView =
        checkNotNull(getInstance().getVoiceRoomView()) { "no voice room page is attached" }
}
