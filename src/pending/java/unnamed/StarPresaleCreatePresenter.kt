/*
 * Sends a presale activity create or edit request and uploads cover images through a lazily
 * obtained business object, reporting progress, results and errors back to the view. Each request
 * shows a loading dialog on subscribe and hides it when done, and its subscription is wrapped and
 * registered with addDisposable.
 */
package unnamed

import android.annotation.SuppressLint
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import io.reactivex.rxkotlin.subscribeBy

class StarPresaleCreatePresenter : BasePresenter2<PresaleDetailView>() {
    /**
     * The lazy delegate fetches the business singleton on first use, and both requests share it.
     */
    private val mBusiness: IStarPresaleBusiness by lazy { StarPresaleBusiness.getInstance() }


    @SuppressLint("CheckResult")
    fun createActivity(entity: PresaleActivityCreateEntity?){
        // A null entity is ignored without a message.
        if (entity == null) return
        val networkManager = NetworkManager.getInstance()
        // The network is checked first so no request and no loading dialog start while offline.
        if (!networkManager.isConnected) {
            mView.showToast("网络异常，请检查网络设置")
            return
        }

        val disposable = mBusiness.createActivity(entity)
            .doOnSubscribe {
                mView.showLoading(true, "创建活动中")
            }
        // On either outcome the loading dialog is hidden first. On success, isEdited picks the
        // toast text before the page is finished.
        addDisposable(DisposableWrapper(disposable.subscribeBy(onError = {
            mView.showLoading(false, "")
            mView.showToast(it.message ?: "")

        }, onNext = {
            mView.showLoading(false, "")
            mView.showToast(if (!entity.isEdited) "活动创建成功" else "活动修改成功")
            mView.finishPage()

        })))
    }

    fun uploadImages(pathList: ArrayList<String>) {
        // An empty list still reports an empty result, so the caller can continue without an
        // image.
        if (pathList.isEmpty()) {
            mView.onImageUploaded("")
            return
        }
        // Counts results so that loading hides only once every path has reported; for example,
        // with three paths it hides after the third onNext. Each onNext passes only the first
        // element to the view.
        var imageIndex = 0
        addDisposable(DisposableWrapper(mBusiness.getUploadImage("http://api-cloud.example/api/upload/image/star_cover_image", pathList).doOnSubscribe {
            mView.showLoading(true, "图片上传中")
        }.subscribeBy(onError = {
            imageIndex++
            mView.showLoading(false, "")
            mView.showToast(it.message ?: "")
            it.printStackTrace()
        }, onComplete = {}, onNext = {
            imageIndex++
            if (imageIndex >= pathList.size) {
                mView.showLoading(false, "")
            }
            mView.onImageUploaded(it[0])

        })))
    }


}
