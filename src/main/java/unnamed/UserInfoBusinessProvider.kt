/*
 * Returns VoiceHallBusiness.getInstance() for UserInfoPresenter's lazily created business field.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

internal object UserInfoBusinessProvider {
    fun createBusiness(): VoiceHallBusiness {
        return VoiceHallBusiness.getInstance()
    }
}
