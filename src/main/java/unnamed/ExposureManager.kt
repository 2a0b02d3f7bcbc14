/*
 * Reports a voice-room mic exposure once its entry survives one second, and holds off repeats
 * until a cooldown passes. Mic callbacks add entries, stamp leaveTime or drop them by
 * reportPosition. insertEntry posts the one-second check, which sends the exposure and sets
 * expirationTime four seconds ahead. Callbacks run inline on the caller's thread and the check
 * runs on that thread's Looper, so entries is a ConcurrentHashMap shared by both.
 */
package unnamed

import android.os.Handler
import com.privetix.base.tools.statistics.voiceroom.VoiceRoomStatsManager
import com.privetix.hunter.voicerecptionhall.model.entity.ReportVoiceRoomEntity
import java.util.concurrent.ConcurrentHashMap

class ExposureManager : VoiceRoomMicCallback {
    private val entries = ConcurrentHashMap<String, ReportVoiceRoomEntity>()

    override fun onMicStateChanged(position: Int, roomId: String, hostId: String, micPosition: Int) {
        // runs inline on the calling thread
        Thread().run {
            val now = System.currentTimeMillis()
            // The key is plain concatenation: roomId "r7" with micPosition 2 gives "r72".
            val key = "$roomId$micPosition"
            if (entries.containsKey(key)) {
                val expirationTime = entries[key]?.expirationTime ?: 0L
                // A report at t=1000 sets expirationTime to 5000, so this key is re-added only
                // when now passes 10000 and the entry is over a second old.
                if (now - expirationTime > 5000) {
                    val inTime = entries[key]?.addTime ?: 0L
                    if (now - inTime > 1000) {
                        insertEntry(position, roomId, hostId, micPosition)
                    }
                }
            } else {
                insertEntry(position, roomId, hostId, micPosition)
            }
        }
    }

    override fun onMicUserChanged(roomId: String, micPosition: Int) {
        Thread().run {
            val key = "$roomId$micPosition"
            entries[key]?.leaveTime = System.currentTimeMillis()
        }
    }

    override fun onMicOn(position: Int) {
        Thread().run {
            // ConcurrentHashMap iteration allows removal inside the loop, and every entry whose
            // reportPosition matches is dropped, so its pending check finds null and sends
            // nothing.
            for (entry in entries) {
                if (entry.value.reportPosition == position) {
                    entries.remove(entry.key)
                }
            }
        }
    }

    override fun onMicOff(position: Int) {
        Thread().run {
            for (entry in entries) {
                if (entry.value.reportPosition == position) {
                    // Marks a leave on every mic at this position, so a pending check skips it
                    // unless the leave came more than 1000 ms after addTime.
                    entries[entry.key]?.leaveTime = System.currentTimeMillis()
                }
            }
        }
    }

    private fun insertEntry(position: Int, roomId: String, hostId: String, micPosition: Int) {
        val key = "$roomId$micPosition"
        entries[key] = ReportVoiceRoomEntity(
            roomId = roomId,
            reportPosition = position,
            adId = micPosition,
            addTime = System.currentTimeMillis()
        )
        // Handler() binds to the calling thread's Looper, so insertEntry must be reached from a
        // thread that has one.
        Handler().postDelayed({
            val voiceRoomEntity = entries[key]
            val leaveTime = voiceRoomEntity?.leaveTime ?: 0L
            val inTime = voiceRoomEntity?.addTime ?: 0L
            // report only if the entry is still present and was not left within a second
            if ((leaveTime == 0L || leaveTime - inTime > 1000) && voiceRoomEntity != null) {
                VoiceRoomStatsManager.getInstance().reportExposure(
                    position,
                    roomId,
                    hostId,
                    micPosition
                )
                voiceRoomEntity.expirationTime = System.currentTimeMillis() + 4000
            }
        }, 1000)
    }

    companion object {
        /**
         * Always returns the single Holder instance, created on first access.
         */
        val instance: ExposureManager
            get() = Holder.instance
    }

    private object Holder {
        val instance = ExposureManager()
    }
}
