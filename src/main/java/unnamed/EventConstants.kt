/*
 * Groups integer codes for sync events in a companion object; target codes run from 1 to 3 and
 * event codes from 20 to 23, so the two sets never overlap.
 */
package unnamed

class EventConstants {
    companion object {
        /**
         * 目标：房间
         */
        const val TARGET_ROOM = 1
        /**
         * 目标：座位
         */
        const val TARGET_SEAT = 2
        /**
         * 目标：麦次
         */
        const val TARGET_MIC = 3
        /**
         * 事件：加入
         */
        const val EVENT_JOIN = 20
        /**
         * 事件：离开
         */
        const val EVENT_LEAVE = 21
        /**
         * 事件：踢下麦
         */
        const val EVENT_KICK = 22
        /**
         * 事件：(修改)静音状态
         */
        const val EVENT_MUTE = 23
    }
}
