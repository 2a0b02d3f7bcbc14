/*
 * Loads and edits the user's profile data for SocialEditView and runs the portrait upload chain.
 * Plain loads subscribe to repository observables, while the upload uses nested callbacks.
 * uploadImage fetches an upload token, uploadToQiniu sends the local file to the media service,
 * and updatePortrait turns the returned key into portrait data and saves it. On success, the
 * cached user's portraits are replaced, a page-refresh flag is set in the cache manager, and
 * integrity info is reloaded through loadUserInfo.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity
import org.json.JSONObject

class UserInfoEditPresenter : BasePresenter2<SocialEditView>() {
    private val userCenterRepository: UserCenterRepository2 by lazy {
        UserCenterRepository2(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient())
    }

    fun loadSocialEditInfo() {
        val disposable = userCenterRepository.getUserInfo()
                .doOnSubscribe {
                    // Runs before the request starts, so loading shows for the whole fetch; only
                    // the success callback turns it off.
                    view?.setLoading(true)
                }
                .subscribe({
                    view?.setLoading(false)
                    if (it.code == 0) {
                        // The response data is parsed with Gson into SocialEditInfoEntity; a
                        // non-zero code shows the empty state instead.
                        val entity = SkeletonDI.appCmp().gson().fromJson(it.data, SocialEditInfoEntity::class.java)
                        view.showEditInfo(entity)
                    } else {
                        view.showEmpty()
                    }
                }, {
                    view.showEmpty()
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadUserInfo() {
        // Errors go to an empty handler, and a null result leaves the view untouched.
        val disposable = userCenterRepository.getInfoIntegrity(SkeletonDI.accountManager().getUserId())
                .subscribe({
                    it?.let {
                        view?.showInformation(it)
                    }
                }, {})
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadBaseUserInfo(timestamp: Long) {
        // Sends the timestamp through updateBirthday, then shows the returned BaseUserInfo on
        // success or the error message on failure.
        addDisposable(userCenterRepository.updateBirthday(timestamp, object : ResultCallback7<BaseUserInfo>() {
            override fun onSuccess(entity: BaseUserInfo) {
                view.showUserInfo(entity)
            }

            override fun onError(code: Int, message: String) {
                view.showMessage(message)
            }
        }))
    }

    fun uploadImage(imgLocalPath: String) {
        userCenterRepository?.getImageUploadToken(object : ResultCallback7<List<ImageUploadToken>>() {
            override fun onSuccess(list: List<ImageUploadToken>?) {
                // Only the first token is used; a null or empty list counts as an upload failure.
                if (list != null && list.isNotEmpty()) {
                    uploadToQiniu(imgLocalPath, list[0])
                } else {
                    view?.showMessage("上传失败，请重试")
                }
            }

            override fun onError(code: Int, message: String) {
                view?.showMessage("上传失败，请重试")
            }
        })
    }

    private fun uploadToQiniu(imgLocalPath: String, token: ImageUploadToken) {
        SkeletonDI.appCmp().mediaModule().mediaService.createUploadTask(imgLocalPath, token.key, token.token, token.url, object : QnUploadTask.UploadListener {
            override fun onSucceed(uploadTask: QnUploadTask, key: String) {
                // The key returned by the media service is what updatePortrait exchanges for
                // portrait data.
                updatePortrait(key)
            }

            override fun onError(uploadTask: QnUploadTask, code: Int) {
                view?.showMessage("上传失败，请重试")
            }

            // Upload progress is not passed to the view.
            override fun onProgress(uploadTask: QnUploadTask, progress: Double) {

            }
        })
    }

    private fun updatePortrait(key: String) {
        userCenterRepository?.requestPreHeadUrl(key, object : ResultCallback7<JSONObject>() {
            override fun onSuccess(jsonObject: JSONObject) {
                // The thumb field holds a JSON string that is parsed into PortraitsEntity; a null
                // parse result shows the failure message.
                val thumb = jsonObject.optString("thumb")
                val fromJson = SkeletonDI.appCmp().jsonParser().fromJson<PortraitsEntity>(thumb, object : TypeReference<PortraitsEntity> {})
                if (fromJson != null) {
                    userCenterRepository?.putPortraits(SkeletonDI.appCmp().gson().toJson(fromJson), object : ResultCallback7<BaseEntity<*>>() {
                        override fun onSuccess(baseEntity: BaseEntity<*>) {
                            // Codes 0 and 1 both count as success, but only while a cached user
                            // exists; otherwise control falls through to the failure message.
                            if (baseEntity.code == 0 || baseEntity.code == 1) {
                                if (SkeletonDI.appCmp().userStateHolder.hunterInfo.user != null) {
                                    SkeletonDI.appCmp().getCacheManager().put("zone_mine_page_refresh_key", true)
                                    SkeletonDI.appCmp().userStateHolder.hunterInfo.user.portraits = fromJson
                                    view?.showMessage(baseEntity.msg)
                                    loadUserInfo()
                                    // Returning here skips the failure message below, which every
                                    // other path reaches.
                                    return
                                }
                            }
                            view?.showMessage("上传失败，请重试")

                        }

                        override fun onError(code: Int, message: String) {
                            view?.showMessage("上传失败，请重试")
                        }
                    })
                } else {
                    view?.showMessage("上传失败，请重试")
                }
            }

            override fun onError(code: Int, message: String) {
                view?.showMessage("上传失败，请重试")
            }
        })
    }
}
