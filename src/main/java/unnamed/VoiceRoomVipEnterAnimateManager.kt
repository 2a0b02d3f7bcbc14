/*
 * Plays VIP entries one at a time in queue-weight order. Each member that has not expired goes to
 * the listener's onMemberKick callback, and the next one waits for onAnimationEnd. addVip
 * registers this instance with VoiceRoomPluginManager, queues and re-sorts the member, then
 * dispatches on the main thread if nothing is animating. clear removes that registration along
 * with the queue and the listener, while clearListener keeps the queue.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

/**
 * 语音房进出动画管理
 * 该功能主要是用来管理VIP进出动画，按照队列权重排序，已过期的VIP会被跳过
 */
class VoiceRoomVipEnterAnimateManager private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VoiceRoomVipEnterAnimateManager()
        }

        var limit = 35;
    }

    var animating = false

    var listener: VoiceRoomMemberActionCallback? = null

    private val vipQueueList = ArrayList<VoiceRoomMemberEntity>()

    fun addVip(entity: VoiceRoomMemberEntity?) {
        entity ?: return
        VoiceRoomPluginManager.putPlugin(javaClass, this)
        vipQueueList.add(entity)
        // 按照用户权重进行排序
        if (vipQueueList.size > 1) {
            vipQueueList.sortWith(VipWeightComparator())
        }
        ThreadUtils.runOnMain {
            dispatchIfIdle()
        }
    }

    fun onAnimationEnd() {
        animating = false
        dispatchNextVip()
    }

    private fun dispatchNextVip() {
        if (vipQueueList.size > 0) {
            // expire is taken as seconds and scaled to milliseconds for the comparison, so expire
            // 1700 becomes 1,700,000 ms. A null control gives 0, so that entry counts as expired
            // and is dropped.
            if ((vipQueueList[0].showQueueCtrl?.expire?:0) * 1000L > System.currentTimeMillis()) {
                listener?.onMemberKick(vipQueueList[0])
                vipQueueList.removeAt(0)
                animating = true
            } else {
                vipQueueList.removeAt(0)
                // The recursion drops each expired head until a valid entry is sent or the queue
                // empties. An empty queue resets animating to false.
                dispatchNextVip()
            }
        } else {
            animating = false
        }
    }

    private fun dispatchIfIdle() {
        if (!animating) {
            dispatchNextVip()
        }
    }

    fun clear() {
        animating = false
        vipQueueList.clear()
        listener = null
        VoiceRoomPluginManager.removePlugin(javaClass)
    }

    fun clearListener() {
        animating = false
        listener = null
    }

    class VipWeightComparator : Comparator<VoiceRoomMemberEntity> {
        override fun compare(first: VoiceRoomMemberEntity, second: VoiceRoomMemberEntity): Int = compareValues(-(first.showQueueCtrl?.queueWeight ?: 0), -(second.showQueueCtrl?.queueWeight ?: 0))
    }
}
