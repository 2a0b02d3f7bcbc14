/*
 * Pairs the chat list's display contract with the user actions that drive it, keeping both
 * interfaces inside one container.
 */
package unnamed

import com.privetix.imlibrary.data.entity.TalkInfoEntity

/**
 * 聊天页面
 */
interface TalkContract{
    /**
     * Extends BaseView, so implementers also supply its members.
     */
    interface TalkListView : BaseView {

        fun showMessages(item: ArrayList<TalkInfoEntity>)

        fun showLoading()

        fun hideLoading()

        fun showEmpty()

        fun hideEmpty()

        fun setUnreadCount(count: Int)

        fun setTotalCount(count: Int)

        fun scrollToIndex(position: Int)

        fun showCount(count: Int);
    }

    interface ViewActions {
        fun onItemLongClick(position: Int)
        fun onItemClick(position: Int)
        fun onLoadMore()
        fun onSendMessage(message: String)
        fun onRefresh()
    }
}
