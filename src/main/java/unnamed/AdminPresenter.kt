/*
 * Fetches administrator candidates for a voice room and assigns an administrator, reporting
 * results to the attached VoiceRoomAdminView. loadAdminCandidate checks connectivity before
 * requesting, then parses each emitted body into a VoiceRoomAdminBean. addAdmin calls the room
 * service and on success clears the view's admin list. Both subscriptions are wrapped and
 * registered with addDisposable, so mView must be attached before either call.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import android.content.Context
import android.util.Log
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminEntity
import io.reactivex.rxkotlin.subscribeBy

class AdminPresenter : BasePresenter2<VoiceRoomAdminView>() {

    private val httpRequest by lazy { VoiceRoomService.getInstance() }

    fun loadAdminCandidate(mRoomId: String, content: String) {
        // When offline, no request is made and the view only gets setAdminRefreshing(true).
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            //断网逻辑
            mView.setAdminRefreshing(true)
        } else {
            // Only the first administrator is kept, so a response listing three candidates reaches
            // showAdminItems as a one-item list.
            val disposable = VoiceHallBusiness.getInstance().getAdminCandidate(mRoomId, content)
                .doOnSubscribe{
                    // This runs when the subscription starts, so loading is on before any result,
                    // and both callbacks turn it off again.
                    mView.setAdminLoading(true)
                }
                .subscribeBy(
                    onError = {
                        mView.setAdminLoading(false)
                        mView.setAdminMessage(true, ResponseParser.getErrorCode(it).toString())
                    },
                    onNext = {
                        mView.setAdminLoading(false)
                        val list = ArrayList<VoiceRoomAdminEntity>()

                        val bean = SkeletonDI.appCmp().jsonParser.parseBody(
                            it,
                            VoiceRoomAdminBean::class.java
                        ) as VoiceRoomAdminBean
                        if (bean.data.administratorList == null || bean.data.administratorList?.size == 0) {
                            //取不到数据或者数据长度为0
                            mView.setAdminMessage(true, bean.msg)
                            // A null or empty administratorList ends this emission after showing
                            // bean.msg, so showAdminItems is never called with an empty list.
                            return@subscribeBy
                        }

                        bean.data.administratorList?.get(0)?.let { entity -> list.add(entity) }
                        mView.showAdminItems(list)
                    })
            addDisposable(DisposableWrapper(disposable))

        }
    }

    fun addAdmin(mRoomId: String, bid: String, context: Context) {
        val disposable = httpRequest.voiceRoomAssignAdmin(mRoomId, bid)
            .subscribeBy(
                onError = {
                    SkeletonDI.appCmp().toaster.show(it.message)
                    Log.d("mytag","添加管理员 错误日志:" +it.message)
                },
                onNext = {
                    SkeletonDI.appCmp().toaster.show("添加管理员成功")
                    mView.clearAdminList()
                })
        addDisposable(DisposableWrapper(disposable))
    }



}
