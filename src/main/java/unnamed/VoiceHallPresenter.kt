/*
 * Loads the voice hall page data and passes each result to the view, with every view call made
 * from a subscriber callback. loadPageData checks the network, then starts three independent
 * requests: the banner list, the stage rank list and the contribute rank list. When asked to
 * reload tags, a successful banner response starts loadTextTags, which then calls refreshVoiceHall
 * whether or not the tag request succeeded. Banner and tag callbacks write the shared permission
 * and textTags fields. loadPortraits separately fetches on-mic members as a raw string body and
 * parses it into portraits.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.RocketUrlEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerList
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomDynamicportraits
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.ranklist.entity.ContributeRankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankListBean
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntityList
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTextTagList
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

/**
 * Presenter of the voice hall page: loads banners, text tags, room lists and rank portraits
 * and passes the results to the view.
 */
class VoiceHallPresenter : BasePresenter2<VoiceHallView>() {
    /**
     * Created on first use from the VoiceRoomService instance; supplies the banner, tag, room-list
     * and on-mic requests.
     */
    private val mBusiness: IVoiceRoomApiService by lazy { VoiceRoomService.getInstance() }
    /**
     * Created on first use; supplies both rank list requests used by loadPageData and
     * loadRankLists.
     */
    private val mRankListBusiness: RankRepository by lazy {
        RankListRepositoryImpl()
    }

    private val selectedIds = ArrayList<String>()
    private val pendingItems = ArrayList<VoiceHallTabFragment>()

    /**
     * Starts as "0" and is overwritten by each banner response, falling back to "0" when the
     * response carries none.
     */
    var permission: String = "0"
    /**
     * Cleared and refilled only when a tag request succeeds, so a failed request leaves the
     * previous tags in place.
     */
    var textTags: ArrayList<VoiceRoomTextTagEntity> = ArrayList()

    /**
     * When offline, no request is sent and the view is only told to show its visible state.
     * Otherwise the banner, stage rank and contribute rank requests run independently, and the
     * first failing does not stop the others.
     */
    fun loadPageData(isNeedReloadTagList: Boolean) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setVisibleState(true)
            return
        }

        // observeOn moves the callbacks to the main thread, and doOnSubscribe enables refresh at
        // subscription time, only when tags are to be reloaded.
        val bannerRequest: Flowable<VoiceRoomBannerList> = mBusiness.getBannerList()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isNeedReloadTagList) {
                    view.setRefreshEnabled(true)
                }
            }

        addDisposable(
            DisposableWrapper(
                bannerRequest.subscribeBy(
                    onError = { throwable ->
                        view.setRefreshEnabled(false)
                        view.setRoomMode(true, ResponseParser.getErrorCode(throwable))
                    },
                    onNext = { response: VoiceRoomBannerList ->
                        if (isNeedReloadTagList) {
                            // With a tag reload the refresh flag is left enabled here, and the
                            // chain continues through loadTextTags into refreshVoiceHall. Without
                            // one, refresh is disabled at once.
                            loadTextTags()
                        } else {
                            view.setRefreshEnabled(false)
                        }

                        view.setButtonEnabled(response.isShow == 1)
                        permission = response.permission ?: "0"

                        val rocketUrl: RocketUrlEntity? = response.rocket
                        if (rocketUrl != null) {
                            // Only a non-null rocket is passed on, and nothing is hidden when it
                            // is absent.
                            view.showRocketUrl(rocketUrl)
                        }

                        val banners = response.voiceRoomBanner
                        if (banners == null || banners.isEmpty()) {
                            // A null or empty banner list shows the plain content instead of an
                            // empty banner list.
                            view.showContent()
                        } else {
                            view.showBannerList(banners)
                        }
                    }
                )
            )
        )

        // This subscription and the next are added through addDisposable, and their errors are
        // only printed.
        val rankListRequest = mRankListBusiness.getRankListByStage(2, "")
        // Picks the first three entries of this week's list if it has at least three, else the
        // first three of last week's, else none. For example, with 2 this week and 5 last week,
        // last week's first three are used. A missing user adds an empty string, so the URL count
        // matches the picks.
        addDisposable(DisposableWrapper(rankListRequest.subscribeBy(
            onError = { throwable -> throwable.printStackTrace() },
            onNext = { response: RankListBean ->
                val currentWeek = response.rankList
                val lastWeek = response.lastWeekRank

                val picks = when {
                    (currentWeek?.size ?: 0) >= 3 -> currentWeek?.subList(0, 3) ?: ArrayList()
                    (lastWeek?.size ?: 0) >= 3 -> lastWeek?.subList(0, 3) ?: ArrayList()
                    else -> ArrayList()
                }

                val avatarUrls = ArrayList<String>(picks.size)
                picks.forEach { item ->
                    avatarUrls.add(item.user?.getPortraitUrl(3) ?: "")
                }

                view.showRoomTags(avatarUrls)
            }
        )))

        // Uses the same three-entry selection as the stage rank list, but the URLs go to
        // showFavorList.
        val contributeRequest = mRankListBusiness.getContributeRankList()
        addDisposable(DisposableWrapper(contributeRequest.subscribeBy(
            onError = { throwable -> throwable.printStackTrace() },
            onNext = { response: ContributeRankListBean ->
                val currentWeek = response.rankList
                val lastWeek = response.lastWeekRank

                val picks = when {
                    (currentWeek?.size ?: 0) >= 3 -> currentWeek?.subList(0, 3) ?: ArrayList()
                    (lastWeek?.size ?: 0) >= 3 -> lastWeek?.subList(0, 3) ?: ArrayList()
                    else -> ArrayList()
                }

                val avatarUrls = ArrayList<String>(picks.size)
                picks.forEach { item ->
                    avatarUrls.add(item.user?.getPortraitUrl(3) ?: "")
                }

                view.showFavorList(avatarUrls)
            }
        )))
    }

    /**
     * refreshVoiceHall runs on both success and failure, so the room lists still load when tags
     * cannot be fetched.
     */
    private fun loadTextTags() {
        val textTagRequest = mBusiness.getCategoryList()
        addDisposable(DisposableWrapper(textTagRequest.subscribeBy(
            onError = { throwable ->
                throwable.printStackTrace()
                refreshVoiceHall()
            },
            onNext = { response: VoiceRoomTextTagList ->
                textTags.clear()
                textTags.addAll(response.textTagList)
                refreshVoiceHall()
            }
        )))
    }

    /**
     * zip emits only after both list requests, types 2 and 3, have answered, and a failure of
     * either ends in setLoadingState(false, false). The two flags say whether the hot and signal
     * lists are non-empty. For example, an empty hot list and four signal rooms give (false,
     * true).
     */
    fun refreshVoiceHall() {
        val hotRequest = mBusiness.getVoiceHallList(1, 2, "")
        val signalRequest = mBusiness.getVoiceHallList(1, 3, "")

        val mergedRequest = Flowables.zip(hotRequest, signalRequest)
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(DisposableWrapper(mergedRequest.subscribeBy(
            onError = { view.setLoadingState(false, false) },
            onNext = { result: Pair<VoiceHallEntityList, VoiceHallEntityList> ->
                val hotList = result.first.voiceRoomList
                val signalList = result.second.voiceRoomList

                if (hotList == null || hotList.isEmpty()) {
                    // Null counts as empty for both lists, so four combinations map directly onto
                    // the two flags.
                    if (signalList == null || signalList.isEmpty()) {
                        view.setLoadingState(false, false)
                    } else {
                        view.setLoadingState(false, true)
                    }
                } else {
                    if (signalList == null || signalList.isEmpty()) {
                        view.setLoadingState(true, false)
                    } else {
                        view.setLoadingState(true, true)
                    }
                }
            }
        )))
    }

    /**
     * Repeats the rank and contribute requests of loadPageData without the network check or the
     * banner request. Its subscriptions are not passed to addDisposable.
     */
    fun loadRankLists() {
        val rankRequest = mRankListBusiness.getRankListByStage(2, "")
        rankRequest.subscribeBy(
            onError = { throwable -> throwable.printStackTrace() },
            onNext = { response: RankListBean ->
                val currentWeek = response.rankList
                val lastWeek = response.lastWeekRank

                val picks = when {
                    (currentWeek?.size ?: 0) >= 3 -> currentWeek?.subList(0, 3) ?: ArrayList()
                    (lastWeek?.size ?: 0) >= 3 -> lastWeek?.subList(0, 3) ?: ArrayList()
                    else -> ArrayList()
                }

                val avatarUrls = ArrayList<String>(picks.size)
                picks.forEach { item ->
                    avatarUrls.add(item.user?.getPortraitUrl(3) ?: "")
                }

                view.showRoomTags(avatarUrls)
            }
        )

        val contributeRequest = mRankListBusiness.getContributeRankList()
        contributeRequest.subscribeBy(
            onError = { error -> error.printStackTrace() },
            onNext = { response: ContributeRankListBean ->
                val currentWeek = response.rankList
                val lastWeek = response.lastWeekRank

                val picks = when {
                    (currentWeek?.size ?: 0) >= 3 -> currentWeek?.subList(0, 3) ?: ArrayList()
                    (lastWeek?.size ?: 0) >= 3 -> lastWeek?.subList(0, 3) ?: ArrayList()
                    else -> ArrayList()
                }

                val avatarUrls = ArrayList<String>(picks.size)
                picks.forEach { item ->
                    avatarUrls.add(item.user?.getPortraitUrl(3) ?: "")
                }

                view.showFavorList(avatarUrls)
            }
        )
    }

    /**
     * Offline, it returns early like loadPageData. A thrown error dismisses the dialog and shows
     * the error message as a toast.
     */
    fun loadPortraits() {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            view.setVisibleState(true)
            return
        }

        val portraitRequest = mBusiness.getMemberOnMic()
        addDisposable(
            DisposableWrapper(
                portraitRequest.subscribeBy(
                    onError = { throwable ->
                        view.dismissDialog()
                        SkeletonDI.appCmp().getToast().show(throwable.message.toString())
                    },
                    onNext = { response: ApiResponse<String> ->
                        if (response.code == 0) {
                            // The response data is a string that is parsed here, and a null parse
                            // result is handled below.
                            val dynamicportraits: VoiceRoomDynamicportraits? = SkeletonDI.appCmp()
                                .getJsonParser()
                                .parseBody(response.data, VoiceRoomDynamicportraits::class.java)

                            // A null parse result or an empty portrait list only dismisses the
                            // dialog, so showMemberList never receives an empty list.
                            if (dynamicportraits == null || dynamicportraits.getPortraitsList().isEmpty()) {
                                view.dismissDialog()
                            } else {
                                view.showMemberList(dynamicportraits.getPortraitsList())
                            }
                        } else {
                            // A non-zero code dismisses the dialog without a toast, unlike the
                            // error path.
                            view.dismissDialog()
                        }
                    }
                )
            )
        )
    }
}
