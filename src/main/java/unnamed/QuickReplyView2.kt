package unnamed

import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

/**
 * Like StateView, it has setLoading, setEmpty, setNetworkError and setLoadError. The index listener may be null.
 */
interface QuickReplyView2 : BaseView {
    // 添加 Listener 回调
    fun setIndexListener(listener: IndexListener?)

    // 设置 bid
    fun setBid(bid: String)

    // 设置加载状态
    fun setLoading(isLoading: Boolean)

    /**
     * 设置加载失败状态
     * 	* @param hasError 是否加载失败
     * 	* @param errorCode 错误码
     */
    fun setLoadError(hasError: Boolean, errorCode: Int)
    // 设置结果回调
    fun setResultCallback(callback: ResultCallback3)

    // 设置空视图
    fun setEmpty(isEmpty: Boolean)

    // 设置网络异常视图
    fun setNetworkError(hasNetworkError: Boolean)

    // 显示快速回复列表
    fun showQuickReplies(data: List<QuickReplyEntity>)
}
