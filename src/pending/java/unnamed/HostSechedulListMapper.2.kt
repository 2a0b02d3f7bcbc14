package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulListEntity

class HostSechedulListMapper private constructor() : kob<HostSechedulListEntity, HostSechedulListEntity> {
    /**
     * Identity mapping: returns the same entity instance, not a copy.
     */
    override fun apply(t: HostSechedulListEntity): HostSechedulListEntity = t

    companion object {
        val instance = HostSechedulListMapper()
    }
}
