/*
 * Checks a chosen system category and an account name, then either registers the pair with the
 * server or passes it straight back to the SystemCategoryPickView. Both entry points show a
 * message and stop at the first check that fails.
 */
package unnamed

import android.text.TextUtils

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import io.reactivex.rxkotlin.subscribeBy

class CategoryAccountPresenter : BasePresenter2<SystemCategoryPickView>() {

    private val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }

    fun submitAccount(hunterSystemCategory: HunterSystemCategoryEntity?, account: String) {
        if (hunterSystemCategory == null) {
            mView.showMessage("你还没有选择品类")
            return
        }
        if (TextUtils.isEmpty(account)) {
            mView.showMessage("你还没有填写账号")
            return
        }
        // Only submitAccount checks the network, and only after the input checks, so input errors
        // are still reported while offline.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showMessage("网络异常，请重试")
            return
        }
        val disposable = business.addCategory(hunterSystemCategory.id.toString(), account).subscribeBy(
                onError = { thr -> thr.printStackTrace() }, onNext = {
            if (it.code == 0) {
                // The view learns of the selection only when the server answers with code 0. Any
                // other code shows the server's message instead.
                mView.onCategorySelected(hunterSystemCategory, account)
            } else {
                mView.showMessage(it.msg)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun confirmAccount(category: HunterSystemCategoryEntity?, account: String) {
        if (category == null) {
            mView.showMessage("你还没有选择品类")
            return
        }
        if (TextUtils.isEmpty(account)) {
            mView.showMessage("你还没有填写账号")
            return
        }
        // No request is made here; input that passes the checks goes straight to the view.
        mView.onCategoryDeselected(category, account)
    }

}
