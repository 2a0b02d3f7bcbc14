/*
 * Picks one of three timer handlers from the shared, mutable type field, so every caller gets
 * whichever handler matches the type set at the time of the call. Each holder object builds its
 * handler on first access and keeps it after that. The typed accessors narrow that handler, or
 * return null when it is another kind.
 */
package unnamed

/**
 * 语音房定时管理器
 */
class VoiceRoomTimerManager {
    companion object {
        /**
         * getHandler reads this on every call, so changing it switches the handler for all later
         * calls. The default 0 falls to the else branch.
         */
        var type = 0
        /**
         * Types 1, 2 and any unknown value share the DispatchCountdownManager instance.
         */
        fun getHandler(): VoiceRoomReporter =
            when (type) {
                1, 2 -> VoiceRoomTimerHolder.handler
                3 -> DefaultTimerHolder.handler
                // 驻唱
                4 -> SingerTimerHolder.handler
                else -> VoiceRoomTimerHolder.handler
            }

        fun getVoiceHandler(): DispatchCountdownManager? = if (getHandler() is DispatchCountdownManager) {
            getHandler() as DispatchCountdownManager
        } else {
            null
        }

        fun getSingerHandler(): SingerVoiceRoomTimerHandler? = if (getHandler() is SingerVoiceRoomTimerHandler) {
            getHandler() as SingerVoiceRoomTimerHandler
        } else {
            null
        }
    }

    private object SingerTimerHolder {
        val handler = SingerVoiceRoomTimerHandler()
    }

    private object VoiceRoomTimerHolder {
        val handler = DispatchCountdownManager()
    }

    private object DefaultTimerHolder {
        val handler = DefaultVoiceRoomTimerHandler()
    }
}
