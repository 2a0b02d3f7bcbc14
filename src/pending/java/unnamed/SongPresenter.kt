/*
 * Loads and adds hot songs for a tag list view through the lazily created VoiceHallBusiness, and
 * registers each subscription with addDisposable. The view is used without a null check.
 */
package unnamed

class SongPresenter : BasePresenter2<TagListView2>() {

    private val bussiness: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    /**
     * An error whose parsed code is 0 clears the view with null tags instead of showing a toast.
     */
    fun loadSongList(str: String) {
        val disposable = RxUtils.subscribe(bussiness.getHotSongList(str), {
            val errorCode = ResponseParser.getErrorCode(it)
            if (errorCode == 0) {
                view.showTags(null)
            } else {
                SkeletonDI.appCmp().toaster
                    .show(it.message.toString())
            }
        }) { response: ApiResponse<String> ->
            // a code of -1 carries the comma-separated song names
            if (response.code == -1) {
                val data = response.data
                // Any code other than -1, or null or empty data, also shows null tags.
                if (data == null || data.isEmpty()) {
                    view.showTags(null)
                } else {
                    // Splits on commas without trimming, so "a, b" gives "a" and " b".
                    view.showTags(data.split(","))
                }
            } else {
                view.showTags(null)
            }
        }
        addDisposable(DisposableWrapper(disposable))
    }

    fun addHotSongs(roomId: String, songList: List<String>) {
        // An error whose parsed code is 0 is handled like success: the same toast, then the
        // loading state.
        val disposable = RxUtils.subscribe(
            bussiness.addHotSongs(roomId, songList),
            {
                val errorCode = ResponseParser.getErrorCode(it)
                if (errorCode == 0) {
                    SkeletonDI.appCmp().toaster.show("添加热门歌曲成功")
                    view.showLoading()
                } else {
                    SkeletonDI.appCmp().toaster.show(it.message.toString())
                }
            }
        ) { response: AppendPayload ->
            SkeletonDI.appCmp().toaster.show("添加热门歌曲成功")
            view.showLoading()
        }
        addDisposable(DisposableWrapper(disposable))
    }
}
