/*
 * Runs a refund request for one order. initRefund must be called first to set the order id and
 * whether the whole order is refunded, because both reason loading and submission branch on that
 * flag. Whole-order refunds go through hunterRefund and load only the reasons. Partial refunds go
 * through the user refund upload and also show the rules list.
 */
package unnamed

import javax.inject.Inject
import org.json.JSONObject

class RefundPresenter @Inject constructor() : ReferablePresenter<TagListView>(), CategoryHost {
    private val businessLazy: Lazy<OrderInteractor> = lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    private var orderId: String? = null
    private var isWholeOrder = false

    fun initRefund(orderId: String, isWholeOrder: Boolean) {
        this.orderId = orderId
        this.isWholeOrder = isWholeOrder
    }

    fun loadRefundReasons() {
        val tagListFlowable = business
                .getRefundReasons(isWholeOrder)
                .doOnSubscribe { view.progressShow() }
        RxUtils.subscribe(tagListFlowable, onError = {  view.progressCancel() }) { tags1 ->
                view.progressCancel()
                // The response map carries a reason list and a rule list; the rules are shown only
                // for partial refunds.
                view.showTags(MapUtils.getList(tags1, "reason"))
                if (!isWholeOrder) {
                    view.showSelectedTags(MapUtils.getList(tags1, "rule"))
                }
            }
    }

    fun submitRefund(reason: String) {
        val refundFlowable = if (isWholeOrder) {
            business.hunterRefund(orderId ?: "", reason)
        } else {
            business.getUserRefundUpload(orderId ?: "", reason)
        }
        val refundObservable = refundFlowable.doOnSubscribe { view.progressShow() }
        RxUtils.subscribe(refundObservable, onError = { throwable ->
            view.progressCancel()
            if (throwable is ApiException) {
                view.toast(throwable.message)
            } else {
                view.toast(if (isWholeOrder) "退款失败" else "提交失败")
            }
        }) { response ->
            var text = ""
            // A Boolean response counts as success whatever its value, while a JSONObject response
            // is branched on its code field.
            if (response is Boolean) {
                view.progressCancel()
                text = "退款成功"
                view.toast(text)
                view.goBack()

            } else if (response is JSONObject) {
                view.progressCancel()
                val code = response.get("code")

                // Code 0 is success and closes the screen; 7001 and 7002 pass the server msg to
                // the view as a tip or as a category title; any other code toasts a fixed error.
                when (code) {
                    0 -> {
                        text = "提交成功"
                        view.toast(text)
                        view.goBack()
                    }
                    7001 -> view.showTip(response.get("msg").toString())
                    7002 -> view.showCategoryTitle(response.get("msg").toString())
                    else -> {
                        text = "服务器返回码异常"
                        view.toast(text)
                    }
                }
            }
        }
    }

    private val business: OrderInteractor
        get() = businessLazy.value

}
