/*
 * Loads the new-user push info from PromotionService and switches that push on or off, reporting
 * results through PromotionPromptView. loadPushNewUserInfo stores the fetched entity in
 * pushNewUserInfo. changePushNewUser reads that field to pick the value it sends, so a load must
 * have succeeded first; otherwise it only shows a toast. Each request's subscription is handed to
 * addDisposable.
 */
package unnamed

import android.content.Context
import android.view.View
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.promotion.entity.PushNewUserInfoEntity
import io.reactivex.rxkotlin.subscribeBy

class MyPushNewUserServicePresenter : BasePresenter2<PromotionPromptView>() {
    private val business by lazy {
        PromotionService.getInstance()
    }
    /**
     * Stays null until a load succeeds, and changePushNewUser returns early while it is null.
     */
    var pushNewUserInfo: PushNewUserInfoEntity? = null

    fun loadPushNewUserInfo() {
        val observable = business.getNewUserPushInfo()
        val disposable = observable.subscribeBy(onError = {
            Logger2.info("alexm", "MyPushNewUserServicePresenter.getPushNewUserInfo called")
            it.printStackTrace()
            if (it is DataRuntimeException) {
                view.showMessageRes(it.code)
            } else {
                // Any error that is not a DataRuntimeException is reported with the fixed code
                // -101 instead of its own code.
                view.showMessageRes(-101)
            }
        }, onNext = {
            view.setLoadingVisible(false)
            pushNewUserInfo = it
            view.showLoading()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun changePushNewUser(context: Context) {
        if (pushNewUserInfo == null || !NetworkManager.getInstance().isNetworkAvailable()) {
            SkeletonDI.getInstance().toastManager().show("网络异常")
            return
        }
        val status: Int?
        if (pushNewUserInfo == null) {
            status = null
        } else {
            status = pushNewUserInfo!!.pushStatus
        }
        // A status of 0 or -1 sends 1, and any other value, such as 1 or null, sends 0.
        val observable = business.switchNewUserPush(if (status == null || status != 0 && status != -1) 0 else 1)
                .doOnSubscribe {
                    view.setLoadingVisible(true)
                }
        // On failure the info is reloaded so the stored status matches the server again; error
        // code 3 gets a toast, and other errors get a dialog with the error message or a fallback
        // text.
        val disposable = observable.subscribeBy(onError = {
            view.setLoadingVisible(false)
            loadPushNewUserInfo()
            if (it is DataRuntimeException
                    && it.code == 3) {
                SkeletonDI.getInstance().toastManager().show("请先购买服务包")
            } else {
                view.showDialog(it.message ?: "数据获取失败，请稍后再试",
                        "知道了", "", View.OnClickListener {})
            }
        }, onNext = {
            view.setLoadingVisible(false)
            if (it.code == 0) {
                // 切换状态
                if (pushNewUserInfo != null) pushNewUserInfo!!.pushStatus = if (pushNewUserInfo != null && (pushNewUserInfo!!.pushStatus == 0 || pushNewUserInfo != null && pushNewUserInfo!!.pushStatus == -1)) 1 else 0
                // Just before this, pushStatus is flipped the same way the request value was
                // chosen (0 or -1 becomes 1, anything else 0); the reload below then replaces it
                // with server data.
                view.hideLoading()
                loadPushNewUserInfo()
            } else if (it.code == 3) {
                SkeletonDI.getInstance().toastManager().show("请先购买服务包")
            } else {
                // Literal backslash-n sequences in the server message are turned into real line
                // breaks.
                view.showDialog(it.msg.replace("\\n", "\n")
                        ?: "数据获取失败，请稍后再试", "知道了", "", View.OnClickListener {})
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }


}
