package unnamed

import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

/**
 * Like StateView, it has setLoading and setLoadingState, where page tells apart which page is
 * loading. The index listener may be null.
 */
interface QuickReplyView2 : BaseView {
    // 添加 Listener 回调
    fun setIndexListener(listener: IndexListener?)

    // 显示消息
    fun showMessage(message: String)

    // 设置加载状态
    fun setLoading(isLoading: Boolean)

    /**
     * 设置加载状态
     * 	* @param isLoading 是否加载中
     * 	* @param page 页码，用于区分加载的页面
     */
    fun setLoadingState(isLoading: Boolean, page: Int)
    // 设置结果回调
    fun setResultCallback(callback: ResultCallback3)

    // 设置是否启用
    fun setEnabled(enabled: Boolean)

    // 设置可见性
    fun setVisible(betaPanelVisible: Boolean)

    // 显示快速回复列表
    fun showQuickReplies(data: List<QuickReplyEntity>)
}
