/*
 * Lazy initializer for RoomListPresenter; each invoke returns VoiceHallBusiness.getInstance().
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

class RoomListRequestFactory : () -> VoiceHallBusiness {
    override fun invoke() = getHttpRequest()
    private fun getHttpRequest() = VoiceHallBusiness.getInstance()
}
