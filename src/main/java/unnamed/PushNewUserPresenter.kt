/*
 * Pages new-user push records into users, ten at a time, and lets the user greet one of them once
 * over chat. Each successful page load also stores the response's welcome text, which
 * checkFirstWelcome relies on. On a first greeting with no text received yet, the bid is parked in
 * pendingBid; otherwise sendWelcomeMessage sends a chat message. A successful send or a not-first
 * reply both end in markWelcomed.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import com.privetix.imlibrary.im.message.parse.MessageParse
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordItemEntity
import com.valnetec.base.utils.IReferable
import im.coco.sdk.message.CocoMessage

class PushNewUserPresenter : BasePresenter2<PromotionStatusView>() {
    private val business by lazy { PromotionService.getInstance() }
    private val chatBusiness by lazy { ImComponentHolder.getComponent().sessionService }
    var welcomeText = ""
    private var page: Int = 1
    private val pageSize: Int = 10
    val users = ArrayList<PushNewUserRecordItemEntity>()
    var pendingBid = ""
    fun refresh() {
        page = 1
        loadPage()
    }

    fun loadNextPage() {
        // The page advances before the request and steps back if the request fails.
        page++
        loadPage()
    }

    private fun loadPage() {
        // requestPage fixes the page this request is for, so the callbacks act on that page even
        // if refresh or loadNextPage changes page meanwhile.
        val requestPage = page
        RxUtils.subscribe(business.getNewUserPushList(requestPage, pageSize)
                .observeOn(AndroidSchedulers.mainThread()),
                {
                    it.printStackTrace()
                    // Only a later page is rolled back, and only while no other call has moved
                    // page. For example, if page 3 fails while page is still 3, page becomes 2,
                    // but it stays 4 if loadNextPage has already run again.
                    if (requestPage > 1 && page == requestPage) page = requestPage - 1
                    view.showMessageRes(-102)
                }) {
                    if (it.pushList.isNotEmpty()) {
                        if (requestPage == 1) users.clear()
                        users.addAll(it.pushList)
                        view.showLoading()
                    } else if (requestPage == 1) {
                        view.showRetry()
                    } else {
                        view.clearContent()
                    }
                    // This is updated on every successful response, even one with an empty list.
                    welcomeText = it.welcome
                }
    }

    fun checkFirstWelcome(bid: String) {
        RxUtils.subscribe(business.checkFirstWelcome(bid),
                {
                    it.printStackTrace()
                    SkeletonDI.appCmp().toastManager.toast(it.message)
                }
        )
        {
            if (it.isFirst() == 1) {
                if (welcomeText.isEmpty()) {
                    // pendingBid stays set until sendWelcomeMessage runs and clears it.
                    pendingBid = bid
                    view.hideLoading()
                } else {
                    sendWelcomeMessage(bid)
                }
            } else {
                SkeletonDI.appCmp().toastManager.toast("每个新用户仅可用一次打招呼，更多沟通前往IM哦")
                markWelcomed(bid)
            }
        }
    }

    fun sendWelcomeMessage(bid: String) {
        Logger2.info("push_debug", "PushNewUserInteractPresenter.sendWelcomeMessage called")
        pendingBid = ""
        val msg = MessageParse.createMessage(CocoMessage.Typed.CHAT, 0,
                bid, SkeletonDI.appCmp().accountManager.userId)
        msg.messageVersion = chatBusiness.getMessageVersion(bid, TalkType.SINGLE)
        // Falls back to a fixed greeting when no welcome text has been received.
        msg.messageData = if (welcomeText.isEmpty()) "你好鸭~" else welcomeText
        RxUtils.subscribe(chatBusiness
                .sendMessage(msg, object : IReferable {
                    override fun isReferenceActive(): Boolean = true
                }),
                {
                    it.printStackTrace()
                    Logger2.info("push_debug", "PushNewUserInteractPresenter.sendWelcomeMessage called send msg error")
                    // On failure markWelcomed is not called, so no user is flagged.
                    SkeletonDI.appCmp().toastManager.toast("数据请求失败，请稍后再试")
                })
        {
            Logger2.info("push_debug", "PushNewUserInteractPresenter.sendWelcomeMessage called send msg success")
            SkeletonDI.appCmp().toastManager.toast("已成功和对方打招呼")
            markWelcomed(bid)
        }
    }

    private fun markWelcomed(bid: String) {
        // Every user with this bid is flagged, and showEmpty is called even when none match.
        users.filter {
            it.user.bid == bid
        }.forEach {
            it.setIsWelcome(1)
        }
        view.showEmpty()
    }
}
