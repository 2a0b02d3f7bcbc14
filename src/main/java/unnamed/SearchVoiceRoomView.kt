package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity

/**
 * 语音房搜索View接口
 */
interface SearchVoiceRoomView : SearchBaseView {
    
    /**
     * 显示语音房列表
     * @param voiceRooms 语音房列表
     * @param isAppend 是否追加数据
     */
    fun showVoiceRooms(voiceRooms: List<VoiceHallEntity>, isAppend: Boolean)
    
    /**
     * 通知指定位置的Item变化
     * @param position 位置
     */
    fun notifyItem(position: Int)
    
    /**
     * The search fragment leaves both this and onNoMoreData empty, so callers must not rely on
     * them for visible effects.
     */
    fun hideLoadingFooter()
    
    /**
     * 显示语音房列表
     */
    fun showListVisible()
    
    fun onNoMoreData()
    
    /**
     * 显示列表
     */
    fun showListOnly()
}
