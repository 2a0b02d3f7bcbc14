/*
 * Keeps one process-wide guard level for the current user in a voice room: GOLD, SILVER, BRONZE or
 * null. onHostChanged chooses the source. When isInSeat holds, the level comes from the user's own
 * seat status. Otherwise it comes from the host's guard list, fetched through refreshGuardLevel.
 * That asynchronous result is applied only if the user is still unseated and the host still
 * offline when it arrives. setGuardLevelByRank and resetGuardLevel let callers overwrite or clear
 * the level directly.
 */
package unnamed

import android.text.TextUtils
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity
import io.reactivex.rxkotlin.subscribeBy

class GuardLevelManager {
    companion object GuardLevelManagerFactory {
        /**
         * INSTANCE reads a holder object, so the single manager is created on first access.
         */
        val INSTANCE by lazy { GuardLevelManagerHolder.manager }
    }

    private val mBusiness: IVoiceRoomApiService by lazy { VoiceRoomService.getInstance() }

    var guardLevel: GuardLevel? = null
        private set

    private object GuardLevelManagerHolder {
        val manager = GuardLevelManager()
    }

    /**
     * Picks the highest level in the fetched list, checking GOLD, then SILVER, then BRONZE. For
     * example, a list with silver and bronze entries yields SILVER. Each entry is keyed by its
     * guardLevel as a string and compared with the GuardLevel's value. Errors only print a stack
     * trace and leave guardLevel unchanged.
     */
    fun refreshGuardLevel(hostBid: String) {
        Logger2.debug("PPTing GUARD", "update guard level not in seat")
        mBusiness.getGuardList(hostBid)
                .subscribeBy(onNext = {
                    val map = mutableMapOf<String, RadioGuardEntity>()
                    it.data.voiceRoomRadioGuardList?.map { map.put(it.guardLevel.toString(), it) }
                    if (!isInSeat() && !VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
                        // The condition is checked again when the response arrives. If the user
                        // took a seat or the host came online meanwhile, the list is ignored.
                        Logger2.debug("PPTing GUARD", "update guard level not in seat after get api $map")
                        if (map.containsKey(GuardLevel.GOLD.value)) {
                            Logger2.debug("PPTing GUARD", "update guard level not in seat after get api update gold")
                            guardLevel = GuardLevel.GOLD
                        } else if (map.containsKey(GuardLevel.SILVER.value)) {
                            Logger2.debug("PPTing GUARD", "update guard level not in seat after get api update sliver")
                            guardLevel = GuardLevel.SILVER
                        } else if (map.containsKey(GuardLevel.BRONZE.value)) {
                            Logger2.debug("PPTing GUARD", "update guard level not in seat after get api update BRONZE")
                            guardLevel = GuardLevel.BRONZE
                        } else {
                            // A list with no matching entry, including an empty list, clears the
                            // level.
                            guardLevel = null
                        }
                    }
                }, onError = {
                    it.printStackTrace()
                }, onComplete = {
                })
    }

    fun onHostChanged(hostBid: String) {
        Logger2.debug("PPTing GUARD", "update guard level")

        // A user who is the host has no guard level.
        if (TextUtils.equals(hostBid, SkeletonDI.appCmp().accountManager.userId)) {
            guardLevel = null
        } else if (isInSeat()) {
            guardLevel = resolveGuardLevel()
            Logger2.debug("PPTing GUARD", "update guard level in seat ${guardLevel?.value}")
        } else if (!TextUtils.isEmpty(hostBid)){
            refreshGuardLevel(hostBid)
        } else {
            guardLevel = null
        }
    }

    /**
     * The user counts as seated only when their seat is locked and the host is offline.
     */
    private fun isInSeat() = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
            && !VoiceRoomManager.getRoomInfoManager().isHostOnline()

    private fun resolveGuardLevel(): GuardLevel? {
        val bid = SkeletonDI.appCmp().accountManager.userId
        // Seat status 2 maps to GOLD, 3 to SILVER, and 4 or 5 to BRONZE; any other status gives
        // null.
        return when (VoiceRoomManager.getRoomInfoManager().getSeatStatusOf(bid)) {
            2 -> GuardLevel.GOLD
            3 -> GuardLevel.SILVER
            4, 5 -> GuardLevel.BRONZE
            else -> null
        }
    }

    fun setGuardLevelByRank(i: Int) {
        // Rank 3 maps to GOLD, 4 to SILVER, and 5 or 6 to BRONZE. Any other rank leaves the
        // current level as it is rather than clearing it.
        when (i) {
            3 -> guardLevel = GuardLevel.GOLD
            4 -> guardLevel = GuardLevel.SILVER
            5, 6 -> guardLevel = GuardLevel.BRONZE
        }
    }

    fun resetGuardLevel() {
        // A seated user keeps the level derived from their seat.
        if (!isInSeat()) {
            guardLevel = null
        }
    }
}
