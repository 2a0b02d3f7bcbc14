/*
 * View contract for a voice room page: it supplies the room id, title, owner flag, strings,
 * context and host activity, and takes room info, loading states, entry errors, a password lock
 * flag and a close request.
 */
package unnamed

import android.app.Activity
import android.content.Context

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity

/**
 * The view VoiceRoomPresenter drives (a BaseView); getEventListener may return null, but
 * getHostActivity never does.
 */
interface VoiceRoomDetailView : BaseView {
    fun showLoadingView()
    fun getEventListener(): OrderDialogs?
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
    fun showEnterError(message: String)
    fun setPasswordLocked(locked: Boolean)
    fun initBriefRoomInfo(info: VoiceRoomBaseInfoEntity)
    fun closeRoomPage()
    /**
     * Returns a nullable Context, so callers must check it before use.
     */
    fun getContext(): Context?

}
