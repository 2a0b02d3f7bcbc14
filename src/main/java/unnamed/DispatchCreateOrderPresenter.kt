package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.hunter.order.data.entity.CreateOrderOption
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class DispatchCreateOrderPresenter : BasePresenter2<VoiceRoomOrderView2>() {

    private val business: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    fun loadDispatchOptions(bossId: String, hunterId: String, roomId: String) {
        // When offline, this only sets price visibility and returns, so the order options are
        // never requested or replaced.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setPriceVisible(true)
            return
        }

        // Keys are per room because roomId is appended. With nothing saved, the ID defaults to 0
        // and the type to 1.
        val lastCategoryID = SkeletonDI.appCmp().preferences["dispatch_last_dispatch_category_ID" + roomId, 0]
        val lastCategoryType = SkeletonDI.appCmp().preferences["dispatch_last_dispatch_category_type" + roomId, 1]

        val disposable = business.getHunterService(bossId, hunterId)
                .doOnSubscribe { view.setOrderEnabled(true) }
                .subscribeBy(
                        onError = {
                            Logger2.info("burning", it.message)
                            view.setOrderEnabled(false)
                            view.setCancelEnabled(true)
                        }, onNext = {
                    val orderOptionList = ArrayList<CreateOrderOption>()
                    // 弹窗根据上次选择初始定位
                    val firstList: List<CreateOrderOption>
                    val lastList: List<CreateOrderOption>
                    if (lastCategoryType != null && lastCategoryType == 1) {
                        // Type 1 lists games first. Any other saved type lists entertainment
                        // first.
                        firstList = it.gameList.orEmpty()
                        lastList = it.entertainmentList.orEmpty()
                    } else {
                        firstList = it.entertainmentList.orEmpty()
                        lastList = it.gameList.orEmpty()
                    }

                    var chosen: CreateOrderOption? = null
                    for (item in firstList) {
                        if (item.hunterCategory.categoryId == lastCategoryID) {
                            chosen = item
                            break
                        }
                    }
                    if (chosen != null) {
                        // The match is moved to the front. For example, IDs [3,5,7] with last ID 5
                        // become [5,3,7]. Other items sharing that ID are dropped.
                        orderOptionList.add(chosen)
                        for (item in firstList) {
                            if (item.hunterCategory.categoryId != lastCategoryID) {
                                orderOptionList.add(item)
                            }
                        }
                    } else {
                        orderOptionList.addAll(firstList)
                    }

                    orderOptionList.addAll(lastList)

                    view.setOrderEnabled(false)
                    view.setOrderOptions(orderOptionList)

                }
                )
        addDisposable(DisposableWrapper(disposable))
    }

    fun createOrder(roomId: String, platformId: Int, productId: Int, buyTime: Int, categoryId: Int, bossBid: String) {
        // Submit is set true on subscribe and false after either outcome.
        val disposable = business.createOrder(roomId, platformId, productId, buyTime, categoryId, bossBid)
                .doOnSubscribe { view.setSubmitEnabled(true) }
                .subscribeBy(
                        onError = {
                            if (ResponseParser.isTimeout(it)) {
                                // A timeout shows an empty note. Other errors show the exception
                                // message, or empty if it is null.
                                view.setOrderNote("")
                            } else {
                                view.setOrderNote(it.message ?: "")
                            }
                            view.setSubmitEnabled(false)
                        }
                        , onNext = {
                    view.setSubmitEnabled(false)
                    view.setOrderTitle("")
                }
                )
        addDisposable(DisposableWrapper(disposable))
    }
}
