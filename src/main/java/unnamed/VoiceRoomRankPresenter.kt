/*
 * Fetches a room's weekly or daily gift ranking and turns it into rows for the weekly view, with
 * the first three entries grouped into one top header entity. Both loaders follow the same path:
 * offline check, request, loading state, then building a list with buildRankList. They differ only
 * in which response lists they read. The last response's rule text is kept in rankRule. On error
 * the view gets the parsed error code instead.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.BaseVoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomListTopEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class VoiceRoomRankPresenter : BasePresenter2<VoiceRoomWeeklyView>() {
    val mStarPresaleBusiness by lazy { VoiceRoomService.getInstance() }
    /**
     * Overwritten on every successful response, and set to null when the response is null.
     */
    var rankRule: String? = null

    fun loadWeeklyList(roomId: String, type: Int) {
        val networkManager = NetworkManager.getInstance()
        when {
            !networkManager.isNetworkAvailable() -> mView.setWeeklyRefreshing(true)
            else -> {
                mStarPresaleBusiness
                        .getGiftWeeklyList(roomId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { mView.setWeeklyLoading(true) }
                        .subscribeBy(onError = {
                            mView.setWeeklyLoading(false)
                            mView.updateWeeklyRank(true, ResponseParser.getErrorCode(it))
                        }, onNext = { data ->
                            mView.setWeeklyLoading(false)
                            rankRule = data?.rankRule
                            when {
                                // With no data the view still gets the header-only list built from
                                // null.
                                data == null || data.equals("") -> mView.showWeeklyItems(buildRankList(null, type))
                                else -> {
                                    if (data.contributionWeeklyList != null && data.contributionWeeklyList?.size != 0) {
                                        // The detail area always shows the first contribution
                                        // entry, even when the charismatic type is being listed.
                                        mView.showWeeklyDetail(data.contributionWeeklyList?.get(0))
                                    }
                                    val list = when {
                                        type == VoiceRoomListTabFragment.contributionType() -> data.contributionWeeklyList
                                        else -> data.charismaticWeeklyList
                                    }
                                    mView.showWeeklyItems(buildRankList(list, type))
                                }
                            }
                        }).also { addDisposable(DisposableWrapper(it)) }
            }
        }
    }

    /**
     * Mirrors loadWeeklyList but reads contributionList and charismaticList from the daily
     * response.
     */
    fun loadDailyList(roomId: String, type: Int) {
        val networkManager = NetworkManager.getInstance()
        when {
            !networkManager.isNetworkAvailable() -> mView.setWeeklyRefreshing(true)
            else -> {
                mStarPresaleBusiness
                        .getGiftDailyList(roomId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { mView.setWeeklyLoading(true) }
                        .subscribeBy(onError = {
                            mView.setWeeklyLoading(false)
                            mView.updateWeeklyRank(true, ResponseParser.getErrorCode(it))
                        }, onNext = { data ->
                            mView.setWeeklyLoading(false)
                            rankRule = data?.rankRule
                            when {
                                data == null || data.equals("") -> mView.showWeeklyItems(buildRankList(null, type))
                                else -> {
                                    if (data.contributionList != null && data.contributionList?.size != 0) {
                                        mView.showWeeklyDetail(data.contributionList?.get(0))
                                    }
                                    val list = when {
                                        type == VoiceRoomListTabFragment.contributionType() -> data.contributionList
                                        else -> data.charismaticList
                                    }
                                    mView.showWeeklyItems(buildRankList(list, type))
                                }
                            }
                        }).also { addDisposable(DisposableWrapper(it)) }
            }
        }
    }

    /**
     * The first element is always the top entity; it holds ranks 1 to 3 in its mData, and ranks
     * from 4 on follow as separate rows. A null or empty list yields only the header, and no
     * padding is added.
     */
    fun buildRankList(list: List<VoiceRoomWeeklyListEntity>?, type: Int): ArrayList<BaseVoiceRoomListEntity> {
        val result = ArrayList<BaseVoiceRoomListEntity>()
        val listData = VoiceRoomListTopEntity(type)
        result.add(listData)

        list?.let {
            when {
                it.isEmpty() -> Unit
                else -> {
                    var rank = 1
                    for (entity in it) {
                        when {
                            // rank counts from 1 in input order, so the list is assumed to be
                            // sorted already.
                            rank <= 3 -> listData.mData.add(entity)
                            else -> result.add(VoiceRoomListEntity(type, rank, entity.sumPrice, entity.bid, entity.nickname, entity.portraits, entity.level, entity.levelIcon, entity.valueFormat, entity.isBlack, entity?.roleType))
                        }
                        rank++
                    }
                }
            }
        }

        // pad with empty entries up to rank 20
        if (listData.mData.size >= 1 && result.size <= 17) {
            // result.size + 3 is the next rank, because result holds the header plus rows from
            // rank 4. For example, with 5 entries result has size 3, so ranks 6 to 20 are added as
            // empty rows.
            for (i in result.size + 3..20) {
                result.add(VoiceRoomListEntity(type, i, null, null, null, null, null, null, null))
            }
        }
        return result
    }
}
