package unnamed

import android.app.Activity

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity

/**
 * This extends BaseVoiceRoomView, not BaseView; getEventListener may return null, but
 * getHostActivity never does.
 */
interface VoiceRoomDetailView : BaseVoiceRoomView {
    fun showLoadingView()
    fun getEventListener():VoiceRoomDialogManager?
    fun updateRoomInfo(entity: VoiceRoomBaseInfoEntity)
    fun getRoomId(): String
    fun hideLoadingView()
    fun setLoading(loading: Boolean)
    fun onRefreshData()
    fun getHostActivity(): Activity
    fun bindRoomInfo(info: VoiceRoomBaseInfoEntity)
    fun getString(resId: Int): String
    fun getRoomTitle(): String
    fun isRoomOwner(): Boolean

}
