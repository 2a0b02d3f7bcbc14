/*
 * Loads remote category data for a HomePageCategoryView through a lazily created
 * HomePageRepository, registering the request with addCancelable. The voice room from a successful
 * response is stored for getVoiceRoom before the data reaches the view, and an error only calls
 * showLoading.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListRemoteBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

class HomePageCategoryPresenter : BasePresenter2<HomePageCategoryView>() {

    private val httpModule: HomePageRepository by lazy {
        HomePageRepository()
    }

    private var voiceRoom: VoiceRoomEntity? = null

    fun setVoiceRoom(voiceRoom: VoiceRoomEntity?) {
        this.voiceRoom = voiceRoom
    }

    fun getVoiceRoom(): VoiceRoomEntity? = voiceRoom

    fun loadHomePageData() {
        /*
         * 获取首页远程分类数据
         */
        addCancelable(httpModule.fetchRemoteCategoryList(object : ResultCallback7<HomePageCategoryListRemoteBean>() {

            override fun onSuccess(data: HomePageCategoryListRemoteBean?) {
                // A null response sets the stored room back to null.
                setVoiceRoom(data?.voiceRoom)
                view.showCategories(data, true)
            }

            override fun onError(code: Int, msg: String) {
                view.showLoading()
            }
        }))
    }
}
