/*
 * Reports a banner seat once it has stayed for a second, then holds off repeats until a cooldown
 * passes. A seat update adds an entry and schedules a check one second later, which reports and
 * sets expirationTime. Every access to entries goes through mThreadManager's serial calls, so the
 * callbacks and checks run in order.
 */
package unnamed

import android.util.Log
import com.privetix.hunter.voicerecptionhall.model.entity.ReportVoiceRoomBannerEntity
import java.util.concurrent.ConcurrentHashMap

class BannerExposureManager : VoiceRoomSeatCallback {
    /**
     * Keyed by seat; a re-insert replaces the entity, and only onSeatsCleared removes entries.
     */
    private val entries = ConcurrentHashMap<Int, ReportVoiceRoomBannerEntity>()
    private val mThreadManager by lazy { ThreadManager() }

    override fun onSeatUpdated(seat: Int) {
        mThreadManager.runSerial {
            val currentTime = System.currentTimeMillis()

            if (entries.containsKey(seat)) {
                val expirationTime = entries[seat]?.expirationTime ?: 0L
                // A report at t=1000 sets expirationTime to 5000, so the seat can be re-added only
                // after t=10000.
                if (currentTime - expirationTime > 5000) {
                    val inTime = entries[seat]?.addTime ?: 0L
                    if (currentTime - inTime > 1000) {
                        Log.d("PPTing","超过 5s 需要上报 "+currentTime)
                        insertEntry(seat)
                    }
                }
            } else {
                Log.d("PPTing","不存在，直接添加 "+seat)
                insertEntry(seat)
            }
        }
    }

    override fun onSeatsCleared() {
        mThreadManager.runSerial {
            for (entry in entries) {
                entries.remove(entry.key)
            }
        }
    }

    override fun onSeatRemoved(seat: Int) {
        mThreadManager.runSerial {
            // Stamping leaveTime makes the pending check skip a seat left no more than 1000 ms
            // after addTime; an absent seat is ignored.
            entries[seat]?.leaveTime = System.currentTimeMillis()
        }
    }

    private fun insertEntry(seat: Int) {
        Log.d("PPTing","添加到曝光队列 "+seat)
        entries[seat] = ReportVoiceRoomBannerEntity(
            bannerIndex = seat,
            reportPosition = seat,
            addTime = System.currentTimeMillis()
        )
        mThreadManager.runSerialDelayed(
            {
                // Looked up again by seat, so after onSeatsCleared this is null and nothing is
                // reported.
                val bannerEntity = entries[seat]
                val leaveTime = bannerEntity?.leaveTime ?: 0L
                val inTime = bannerEntity?.addTime ?: 0L
                if ((leaveTime == 0L || leaveTime - inTime > 1000) && bannerEntity != null) {
                    // 如果在到点时还存在，则上报数据
                    DynamicEventReporter.getInstance().reportOperationActivityClick("1", 2, seat)
                    bannerEntity.expirationTime = System.currentTimeMillis() + 4000
                }
            },
            1000
        )
    }

    companion object {
        /**
         * Always returns the single Holder instance, created on first access.
         */
        val instance: BannerExposureManager
            get() = Holder.instance
    }

    private object Holder {
        val instance = BannerExposureManager()
    }
}
