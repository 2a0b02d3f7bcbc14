package unnamed

/**
 * View for the service picker. selectService takes a list index.
 */
interface PromoteServiceView : BaseView
{
    fun showServices() //显示服务
    fun hideServices() //隐藏服务

    /**
     * 选中服务
     *
     * @param pos 服务的下标
     */

    fun selectService(pos: Int)

    fun refreshServices() //刷新服务
}
