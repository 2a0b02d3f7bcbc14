/*
 * Callbacks for a topic list: full display or refresh with a refresh flag, appended pages, an
 * empty or ended list, and errors with code and optional message.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.TopicEntity

/**
 * Description: 话题列表展示接口
 */

interface TopicListView: BaseView {

    /**
     * 没有下一页
     */
    fun showNoMoreTopics()

    /**
     * 展示更多数据
     */
    fun appendTopics(topics: List<TopicEntity>)

    /**
     * 展示/刷新话题列表
     */
    fun showTopics(topics: List<TopicEntity>, isRefresh: Boolean)

    fun showRefreshEnd(refresh: Boolean)

    fun showTopicError(errCode: Int, message: String?)

    fun showTopicErrorWithRefresh(errCode: Int, message: String?, refresh: Boolean)
}
