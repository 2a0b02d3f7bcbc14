/*
 * Drives a quick-order assistant screen: it fetches the assistant summary and the paged order
 * history through the order business object and keeps them in historyList, then tells the view to
 * redraw after each change. loadQuickOrder resets the list and the page counter, so it must run
 * before loadNextPage appends later pages. Grabbing, rejecting, inserting pushed orders and status
 * updates all find entries by order ID in that list and change operatingStatus or isCurrent in
 * place. Reject reasons start from a built-in list that a server reply can replace.
 */
package unnamed

import com.privetix.hunter.order.data.entity.RejectReasonItemBean
import com.privetix.skeleton.modules.order.entity.QuickOrderBannedInfoEntity
import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity
import com.valnetec.base.event.EventManager

class QuickOrderAssistantPresenter : BasePresenter2<QuickOrderAssistantView>() {
    private val business: OrderInteractor by lazy {
        OrderComponentHolder.orderComponent.getOrderBusiness()
    }

    /**
     * Page of history last requested. It is 1 after the first load and is raised by loadNextPage.
     */
    private var pageIndex = 1

    var currentItem: QuickOrderItemEntity? = null

    var bannedInfo: QuickOrderBannedInfoEntity? = null

    /**
     * When there is a current item, it sits at index 0 with isCurrent 1, and history entries
     * follow in server order.
     */
    val historyList = arrayListOf<QuickOrderItemEntity>()

    val rejectReasons: ArrayList<RejectReasonItemBean> = arrayListOf(
        RejectReasonItemBean("没有时间", true),
        RejectReasonItemBean("价格不合适", true),
        RejectReasonItemBean("段位不合适", true),
        RejectReasonItemBean("其它", true)
    )

    fun loadRejectReasons() {
        RxUtils.subscribe(business.getRejectReasons(),
            onError = {
                it.printStackTrace()
            },
            onNext = {
                if (it.isNotEmpty()) {
                    // The built-in reasons stay unless the server returns at least one reason; in
                    // that case the list is replaced and only the first entry is checked.
                    rejectReasons.clear()
                    rejectReasons.addAll(it)
                    rejectReasons[0].checked = true
                }
            })
    }

    fun loadQuickOrder() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showEmpty()
        } else {
            pageIndex = 1
            RxUtils.subscribe(business.getQuickOrderAssistant(),
                onError = {
                    it.printStackTrace()
                    view.setSelectedIndex(101)
                },
                onNext = {
                    view.showAssistant(it)
                    currentItem = it.currentOrder
                    bannedInfo = it.bannedInfo
                    if (it.bannedInfo != null) {
                        // When the reply carries banned info, a new item holding that info
                        // replaces currentItem, so the banned notice becomes the first list entry.
                        QuickOrderItemEntity().apply {
                            bannedInfo = it.bannedInfo
                            currentItem = this
                        }
                    }
                    historyList.clear()
                    if ((bannedInfo != null && (it.historyList == null || it.historyList!!.isEmpty()))) {
                        view.showContent()
                    } else {
                        currentItem?.apply {
                            isCurrent = 1
                            historyList.add(this)
                        }
                        historyList.addAll(it.historyList ?: arrayListOf())
                        view.showLoading()
                    }
                }
            )
        }
    }

    fun loadNextPage() {
        // The counter is raised before the request and lowered again on error. A failed fetch of
        // page 3 leaves pageIndex at 2, so the next call retries page 3.
        pageIndex++
        RxUtils.subscribe(business.getQuickOrderList(0, pageIndex),
            onError = {
                pageIndex--
                view.hideLoading()
                it.printStackTrace()
            },
            onNext = {
                if (it.list.isNotEmpty()) {
                    historyList.addAll(it.list)
                    view.showLoading()
                } else {
                    view.hideLoading()
                    Logger2.info("tanzy", "QuickOrderAssistantActivityPresenter.getNextQuickOrderList empty list")
                }
            }
        )
    }

    fun robOrder(orderId: String) {
        // A non-numeric orderId is sent as 0.
        RxUtils.subscribe(business.getTopSpeedRobOrder(orderId.toIntOrNull() ?: 0),
            onError = {
                it.printStackTrace()
                val errorCode = ResponseParser.getErrorCode(it)
                if (errorCode == -70) {
                    view.showError(it.message ?: "抢单失败，请稍后重试")
                    // For error -70, the matching entry is marked with operatingStatus 1. For -80
                    // only the server message is shown, and any other error shows a fixed message.
                    currentItem = historyList.find {
                        it.order?.orderId == orderId
                    }
                    currentItem?.topSpeedOrderPushLog?.operatingStatus = 1
                    view.showLoading()
                } else if (errorCode == -80) {
                    view.showError(it.message ?: "抢单失败，请稍后重试")
                } else {
                    view.showError("抢单失败，请稍后重试")
                }
            },
            onNext = { order ->
                historyList.forEach {
                    it.isCurrent = 0 // 清除状态
                }
                historyList.removeAll { it.bannedInfo != null }
                currentItem = historyList.find {
                    it.order?.orderId == orderId
                }
                currentItem?.let {
                    historyList.remove(it)
                    it.isCurrent = 1
                    it.user = order.user
                    it.topSpeedOrderPushLog?.operatingStatus = 2
                    historyList.add(0, it)
                }
                view.showLoading()
                SkeletonDI.appCmp().orderMod()
                    .openImPage(SkeletonDI.appCmp().appContext, order.user.bid, order.user.nickname, order.user.getPortraitUrl(4))
            }
        )
    }

    fun rejectOrder(orderId: String, reason: String) {
        RxUtils.subscribe(business.getOrderRefundTip(orderId, reason),
            onError = {
                it.printStackTrace()
                view.showError("拒绝失败，请稍后重试")
            },
            onNext = {
                historyList.forEach {
                    Logger2.info("tanzy","QuickOrderAssistantActivityPresenter.rejectOrder called ${it.order?.orderId} $orderId ${it.order?.orderId == orderId}")
                    // Every entry with the matching orderId gets status 3 and leaves the rejecting
                    // state.
                    if (it.order?.orderId == orderId) {
                        it.topSpeedOrderPushLog?.operatingStatus = 3
                        it.isRejecting = false
                    }
                }
                view.showLoading()
            }
        )
    }

    fun addQuickOrder(quickOrder: QuickOrderItemEntity) {
        if (historyList.isEmpty()) {
            historyList.add(quickOrder)
        } else {
            // Inserting at index 1 keeps the current item at index 0, ahead of new pushes.
            historyList.add(1, quickOrder)
        }
        view.showLoading()
    }

    fun updateOperatingStatus(orderId: String) {
        historyList.forEach { item ->
            if (item.order?.orderId == orderId) {
                item.topSpeedOrderPushLog?.operatingStatus = 1
            }
        }
        view.showLoading()
    }

    override fun onPause() {
        super.onPause()
        // When the screen pauses, unread messages for this conversation ID are cleared, an unread
        // update event is sent for the same ID, and the stored unread counts are refreshed.
        IMClient.getLogicHandler().clearUnread("10000000017")
        EventManager.defaultAgent().distribute("im_unread_update", "10000000017")
        ImComponentHolder.getRelationStore().refreshUnread()
    }
}
