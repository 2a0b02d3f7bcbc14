/*
 * Holds one-key room state in a single mutable VoiceRoomOneKeyEntity: whether it is on, when it
 * was set, and the host and boss bids taken from seats zero and one. setOneKey records a fresh
 * snapshot, while updateOneKey flips only the flag. checkExpired turns the flag off once 30
 * minutes pass from the recorded time. isOneKeyForCurrentHost compares the live seat-zero bid with
 * the stored one. reset swaps in a new empty entity.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOneKeyEntity

class VoiceRoomOneKeyManager {

    companion object {
        /**
         * lazy uses synchronized initialisation by default, so concurrent first calls still get
         * one instance.
         */
        private val instance: Lazy<VoiceRoomOneKeyManager> = lazy {
            VoiceRoomOneKeyManager()
        }

        fun getInstance(): VoiceRoomOneKeyManager {
            return instance.value
        }
    }

    private var oneKeyEntity: VoiceRoomOneKeyEntity = VoiceRoomOneKeyEntity()

    fun setOneKey(isOneKey: Boolean) {

        oneKeyEntity.enterTime = System.currentTimeMillis()

        // When the seat is empty or its bid is null, hostBid keeps its earlier value instead of
        // being cleared; seat one below behaves the same way.
        VoiceRoomManager.getRoomInfoManager().getSeatZeroOperateEntity()?.apply {
            this.roomMemberEntity?.bid?.apply {
                oneKeyEntity.hostBid = this
            }
        }

        VoiceRoomManager.getRoomInfoManager().getSeatOneOperateEntity()?.apply {
            this.roomMemberEntity?.bid?.apply {
                oneKeyEntity.bossBid = this
            }
        }

        oneKeyEntity.isOneKey = isOneKey
    }

    fun updateOneKey(isOneKey: Boolean) {
        oneKeyEntity.isOneKey = isOneKey
    }

    fun reset() {
        oneKeyEntity = VoiceRoomOneKeyEntity()
    }

    /**
     * 检查是否过期了 默认30分钟过期
     */
    fun checkExpired(): Boolean {
        // 1000 * 60 * 30 = 1,800,000 ms. Expiry clears the flag as a side effect, so later
        // isOneKeyForCurrentHost calls return false.
        if (System.currentTimeMillis() - oneKeyEntity.enterTime > (1000 * 60 * 30)) {
            oneKeyEntity.isOneKey = false
            return true
        }
        return false
    }

    /**
     * 一键房状态下，当前主持的bid是否与设置时一致（主持bid为空时视为一致）
     */
    fun isOneKeyForCurrentHost(): Boolean {
        // Returns false with no seat-zero entity or with the flag off; a seat-zero member with no
        // bid counts as the same host.
        if (VoiceRoomManager.getRoomInfoManager().getSeatZeroOperateEntity() != null && oneKeyEntity.isOneKey) {
            VoiceRoomManager.getRoomInfoManager().getSeatZeroOperateEntity()?.roomMemberEntity?.bid?.let {
                if (it != oneKeyEntity.hostBid) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
