package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

/**
 * 默认实例提供者
 *
 * 提供默认的 VoiceHallBusiness 实例
 */
internal object DefaultInstanceProvider : () -> VoiceHallBusiness {
    /**
     * 获取 VoiceHallBusiness 实例
     *
     * @return VoiceHallBusiness 实例
     */
    override fun invoke(): VoiceHallBusiness {
        // Delegates to VoiceHallBusiness.getInstance() on every call instead of caching the result
        // here.
        return VoiceHallBusiness.getInstance()
    }
}
