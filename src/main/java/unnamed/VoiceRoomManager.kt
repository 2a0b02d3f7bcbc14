/*
 * Maps the current roomType to one shared room-info manager. The setter stores the type and then
 * pushes it to the chosen manager through setMicLimit. Every getter works the manager out again
 * from roomType on each call. Each manager sits in a private holder object, created on first
 * access and kept across type switches.
 */
package unnamed

class VoiceRoomManager {

    companion object {
        /**
         * 房间类型，1 为普通房间
         */
        var roomType: Int = 0
            /**
             * 设置房间类型，并同步给当前的房间信息管理类
             */
            set(value) {
                field = value
                // This runs after the field is set, so roomType = 3 sends setMicLimit(3) to the
                // third-type manager, not the previous one.
                getRoomInfoManager().setMicLimit(value)
            }

        /**
         * 当前房间类型的房间信息管理类（即 getRoomInfoManager()）
         */
        val roomInfoManager: VoiceRoomInfoManager
            /**
             * The JvmName avoids a JVM signature clash with getRoomInfoManager().
             */
            @JvmName("currentRoomInfoManager") get() = getRoomInfoManager()

        /**
         * 按房间类型获取房间信息管理类
         */
        fun getRoomInfoManager(): VoiceRoomInfoManager {
            when (roomType) {
                1,2 -> return VoiceRoomInfoHolder.manager
                3 -> return ThirdRoomInfoHolder.manager
                4 -> return SingerRoomInfoHolder.manager
            }
            // Type 0, the initial value, and any unlisted type land here.
            return VoiceRoomInfoHolder.manager //默认返回普通
        }

        /**
         * 是否是普通房间
         * @return Boolean true:房间类型为 1
         */
        fun isNormalRoom(): Boolean{
            // Type 2 shares the type-1 manager but still returns false.
            return roomType == 1
        }

        /**
         * 获取 VoiceRoomInfoManager2 类型的房间信息，类型不符时返回 null
         */
        fun getVoiceRoomInfoManager(): VoiceRoomInfoManager2?{
            return if (getRoomInfoManager() is VoiceRoomInfoManager2) getRoomInfoManager() as VoiceRoomInfoManager2 else null
        }

        /**
         * 获取房间类型 4 的房间信息，类型不符时返回 null
         */
        fun getSingerRoomInfoManager(): SingerGiftRecordListener?{
            return if (getRoomInfoManager() is SingerGiftRecordListener) getRoomInfoManager() as SingerGiftRecordListener else null
        }
    }

    private object VoiceRoomInfoHolder {
        val manager = VoiceRoomInfoManager2()
    }

    private object SingerRoomInfoHolder {
        val manager = SingerGiftRecordListener()
    }

    private object ThirdRoomInfoHolder {
        val manager = ThirdRoomInfoManager()
    }
}
