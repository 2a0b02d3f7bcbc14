/*
 * Fetches voice-room search results page by page and pushes them to the attached view. search
 * restarts at page 1 and replaces the accumulated list, while loadMore requests the current
 * pageIndex and appends to it. Both first check the network, and both register their request
 * through addCancelable. voiceRooms and pageIndex are shared by both paths, and clearVoiceRooms
 * before search makes the loading state appear.
 */
package unnamed

import com.privetix.searchlibrary.entity.SearchVoiceRoomEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity

class SearchVoiceRoomFragmentPresenter : BasePresenter<SearchVoiceRoomView>() {
    
    /**
     * Next page to request: after a successful search it is 2, and each non-empty loadMore raises
     * it by one; a failure leaves it unchanged.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 20
    private val voiceRooms: MutableList<VoiceHallEntity> = mutableListOf()
    
    private val repository: SearchResultApi by lazy { 
        SearchResultApi(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient()) 
    }
    
    fun search(keyword: String) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            view?.showNetworkError()
            return
        }
        
        pageIndex = 1
        // Loading is shown only when nothing is listed yet, so a refresh over existing results
        // keeps them on screen.
        if (voiceRooms.isEmpty()) {
            view?.showLoading()
        }
        
        addCancelable(repository.searchVoiceRoom(keyword, pageIndex, object : ResultCallback7<SearchVoiceRoomEntity>() {
            override fun onSuccess(entity: SearchVoiceRoomEntity?) {
                // A null entity or null list reports error -100002, while an empty list shows the
                // empty-result state.
                entity?.voiceRoomList?.let { voiceRoomList ->
                    if (voiceRoomList.isEmpty()) {
                        view?.showEmptyResult()
                    } else {
                        view?.setLoadMoreEnabled(true)
                        voiceRooms.clear()
                        voiceRooms.addAll(voiceRoomList)
                        view?.showVoiceRooms(voiceRooms, false)
                        // Raised only after a non-empty first page, so the next loadMore asks for
                        // page 2.
                        pageIndex++
                    }
                } ?: view?.showErrorStatus(-100002)
            }
            
            override fun onFailure(code: Int, message: String) {
                view?.showErrorStatus(code)
            }
        }))
    }
    
    fun loadMore(keyword: String) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            view?.showNetworkError()
            return
        }
        
        addCancelable(repository.searchVoiceRoom(keyword, pageIndex, object : ResultCallback7<SearchVoiceRoomEntity>() {
            override fun onSuccess(entity: SearchVoiceRoomEntity?) {
                entity?.voiceRoomList?.let { voiceRoomList ->
                    if (voiceRoomList.isEmpty()) {
                        // An empty page is treated as the end and marks that there is no more
                        // data.
                        view?.finishRefresh()
                    } else {
                        view?.setLoadMoreEnabled(true)
                        voiceRooms.addAll(voiceRoomList)
                        pageIndex++
                        view?.showVoiceRooms(voiceRooms, true)
                    }
                } ?: view?.showErrorStatus(-100002)
            }
            
            override fun onFailure(code: Int, message: String) {
                view?.showErrorStatus(code)
            }
        }))
    }
    
    fun clearVoiceRooms() {
        voiceRooms.clear()
    }
}
