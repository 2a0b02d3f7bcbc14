/*
 * Checks and submits an auction application for the current room and loads the gift choices for
 * its base price. submitAuction checks the title, intro, gift with price, and network in that
 * order. It reports only the first failure through showSelectedGift and returns before any
 * request. loadGifts passes the server's gift list along with fixed quantity choices.
 */
package unnamed

import android.text.TextUtils
import com.privetix.skeleton.manager.NetworkManager

class AuctionApplyPresenter : BasePresenter2<ApplyAuctionView>() {

    private val mBusiness by lazy { VoiceRoomService.getInstance() }

    fun submitAuction(title: String, intro: String, giftId: String, price: Int, number: Int) {
        if (TextUtils.isEmpty(title)) {
            view.showSelectedGift("你还没有填写拍卖标题呢")
            return
        }

        if (TextUtils.isEmpty(intro)) {
            view.showSelectedGift("你还没有填写拍卖内容呢")
            return
        }

        // A price of 0 or below counts as not chosen even when a gift id is set.
        if (TextUtils.isEmpty(giftId) || price <= 0) {
            view.showSelectedGift("你还没有选择拍卖底价呢")
            return
        }

        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showSelectedGift("网络异常，请重试")
            return
        }

        view.showEmpty()

        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()

        // The intro is trimmed and then stripped of newlines: " a\nb " becomes "ab". The title is
        // sent unchanged.
        val disposable = RxUtils.subscribe(mBusiness.applyAuction(roomId,
                title,
                intro.trim().replace("\n", ""),
                giftId,
                price,
                number), {
                    // A stream error only dismisses the gifts and shows no message.
                    view.dismissGifts()
                }, null, {
                    if (it.code == 0) {
                        view.showLoading()
                    } else {
                        view.showSelectedGift(it.msg)
                        view.dismissGifts()
                    }
                })

        addDisposable(DisposableWrapper(disposable))
    }

    fun loadGifts() {
        val disposable = RxUtils.subscribe(mBusiness.getAuctionGifts(), {

                }, null,  {
                    // Holds the 99 strings "1" to "99".
                    val list = (1..99).map { it.toString() }
                    view.showGiftList(it.giftList, list)
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
