/*
 * Fetches a topic's detail and stores it in topic. It then builds two TopicDynamicListFragment
 * tabs that report to the view, and asks the view to show the topic. On failure the view gets
 * showStatus with the code from ResponseParser. The subscription is registered through
 * addDisposable. The other methods switch the toolbar between a transparent state with title and
 * white icon and an opaque state with gray icon.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.TopicEntity

class TopicDetailPresenter : BasePresenter2<TopicDetailView>() {
    val httpRequest: SquareApiClient = SquareApiClient(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient)
    val items: ArrayList<TopicDynamicListFragment> = ArrayList()
    var topic: TopicEntity? = null

    fun loadTopicDetail(topicId: Int) {
        val disposable = RxUtils.subscribe(httpRequest.fetchTopicDetail(topicId), onError = { throwable: Throwable ->
            throwable.printStackTrace()
            view.showStatus(ResponseParser.getErrorCode(throwable))
        }) { entity: TopicEntity ->
            topic = entity
            // Runs before showTopicInfo so the tab fragments exist when the content appears.
            buildTabItems()
            view.showTopicInfo()
        }
        addDisposable(DisposableWrapper(disposable))
    }

    fun showPanels() {
        view.showTitle()
        view.setToolbarTransparent()
        view.showWhiteIcon()
    }

    fun hidePanels() {
        view.hideTitle()
        view.setToolbarOpaque()
        view.showGrayIcon()
    }

    /**
     * Acts only when visible is false, applying the same three calls as showPanels. Passing true
     * changes nothing.
     */
    fun updateVisibility(visible: Boolean) {
        if (!visible) {
            view.setToolbarTransparent()
            view.showTitle()
            view.showWhiteIcon()
        }
    }

    private fun buildTabItems() {
        // Tabs are built only once. A later load keeps the first pair even if topic has changed.
        // The second argument, 0 or 1, tells the two tabs apart, and a missing topic falls back to
        // id 0.
        if (items.isEmpty()) {
            val item1 = TopicDynamicListFragment.newInstance(topic?.topicId ?: 0, 0)
            item1.listener = view
            items.add(item1)

            val item2 = TopicDynamicListFragment.newInstance(topic?.topicId ?: 0, 1)
            item2.listener = view
            items.add(item2)
        }
    }


}
