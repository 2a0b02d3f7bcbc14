/*
 * Queues entering members and hands them to the listener one at a time, highest queue weight
 * first, so one enter animation plays at a time. addUser adds the member, re-sorts the queue and
 * then schedules a dispatch on the main thread. The listener must call onAnimationEnd when its
 * animation finishes, which releases the next member. The animating flag is the gate shared by
 * these calls, and clear empties the queue and drops the listener.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

/**
 * 语音房用户进入动画管理器
 */
class VoiceRoomUserEnterAnimateManager private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VoiceRoomUserEnterAnimateManager()
        }
    }

    var animating = false

    var listener: UserEnterListener? = null

    // 进出队列的用户
    private val userQueueList = ArrayList<VoiceRoomMemberEntity>()

    fun addUser(entity: VoiceRoomMemberEntity?) {
        entity ?: return
        synchronized(userQueueList) {
            userQueueList.add(entity)
            // 按照用户权重进行排序
            if (userQueueList.size > 1) {
                userQueueList.sortWith(UserWeightComparator())
            }
        }
        ThreadUtils.runOnMain {
            dispatchIfIdle()
        }
    }

    fun onAnimationEnd() {
        animating = false
        dispatchNextUser()
    }

    private fun dispatchNextUser() {
        if (userQueueList.size > 0) {
            synchronized(userQueueList) {
                listener?.onUserEnter(userQueueList[0])
                userQueueList.removeAt(0)
                animating = true
            }
        } else {
            animating = false
        }
    }

    // 该动画没有进入时间限制
    private fun dispatchIfIdle() {
        if (!animating) {
            dispatchNextUser()
        }
    }

    fun clear() {
        animating = false
        synchronized(userQueueList) {
            userQueueList.clear()
        }
        listener = null
    }

    interface UserEnterListener {
        fun onUserEnter(entity: VoiceRoomMemberEntity)
    }

    class UserWeightComparator : Comparator<VoiceRoomMemberEntity> {
        /**
         * Negating the weights sorts them in descending order: weights 5 and 2 compare as -5 and
         * -2, so 5 comes first. A missing control counts as 0, and equal weights keep their
         * arrival order because the list sort is stable.
         */
        override fun compare(first: VoiceRoomMemberEntity, second: VoiceRoomMemberEntity): Int = compareValues(-(first.showQueueCtrl?.queueWeight ?: 0), -(second.showQueueCtrl?.queueWeight ?: 0))
    }
}
