/*
 * Loads a contribution rank list through PersonApi and flattens it into rankItems. When the
 * response has a list, rankItems gets a top-three row followed by either an empty-item row or one
 * row per user past third. Each success first resets rankItems, myRankIndex and myRank, then
 * records the row holding the signed-in account and the response's myRank before notifying the
 * view.
 */
package unnamed

import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType
import com.privetix.usercenter.person.entity.RankUserItem
import io.reactivex.rxkotlin.subscribeBy

class ContributeRankListPresenter2 : BasePresenter2<ContributeRankView>() {
    private val mRespository by lazy { PersonApi(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient) }
    val rankItems = ArrayList<ContributeRankListItemBean>()
    var rankType = 1
    /**
     * Row index in rankItems, not a rank; it stays -1 when the account is not in the list.
     */
    var myRankIndex = -1
    var myRank: RankUserItem? = null

    fun loadContributeRank(rankType: Int, rankTime: Int, bid: String) {
        addDisposable(DisposableWrapper(mRespository.getRankList(rankType, rankTime, bid)
                .subscribeBy(onNext = {
                    rankItems.clear()
                    myRankIndex = -1
                    myRank = null
                    it?.rankList?.let { rankList ->
                        if (rankList.size <= 3) {
                            // With three or fewer users, all of them go into one top-three row at
                            // index 0, so a match sets myRankIndex to 0. An empty list still
                            // yields both rows.
                            rankList.forEach {
                                if (it.user?.bid == SkeletonDI.appCmp().accountManager.userId) myRankIndex = rankItems.size
                            }
                            rankItems.add(ContributeRankListItemBean(ContributeRankListItemType.ITEM_TYPE_TOP_THREE, it.rankList))
                            rankItems.add(ContributeRankListItemBean(ContributeRankListItemType.ITEM_TYPE_RANK_EMPTY_ITEM))
                        } else {
                            // A match in any of the first three points to the top-three row, which
                            // is added next at index 0.
                            when {
                            //如果自己的分组是第一名
                                rankList.getOrNull(0)?.user?.bid == SkeletonDI.appCmp().accountManager.userId -> {
                                    myRankIndex = rankItems.size
                                }
                            //如果自己的分组是第二名
                                rankList.getOrNull(1)?.user?.bid == SkeletonDI.appCmp().accountManager.userId -> {
                                    myRankIndex = rankItems.size
                                }
                            //如果自己的分组是第三名
                                rankList.getOrNull(2)?.user?.bid == SkeletonDI.appCmp().accountManager.userId -> {
                                    myRankIndex = rankItems.size
                                }
                            }
                            // Indexes 0 to 2 exist here because this branch runs only for more
                            // than three users.
                            rankItems.add(ContributeRankListItemBean(ContributeRankListItemType.ITEM_TYPE_TOP_THREE, arrayListOf(rankList[0], rankList[1], rankList[2])))
                            rankList.subList(3, rankList.size).forEachIndexed { index, rankUserItem ->
                                if (rankUserItem.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                                    myRankIndex = rankItems.size
                                }
                                // Ranks continue after the top three, so subList index 0 becomes
                                // "4". For example, with five users the account at list index 3
                                // lands in row 1, giving myRankIndex 1.
                                rankUserItem.ranking = (index + 4).toString()
                                rankItems.add(ContributeRankListItemBean(ContributeRankListItemType.ITEM_TYPE_RANK_ITEM, arrayListOf(rankUserItem)))
                            }
                        }
                    }
                    myRank = it.myRank
                    view.setRefreshing(false)
                    view.showContributeEmpty()
                }, onError = {
                    Logger2.info("devlog", "ContributeRankListTabFragmentPresenter.getContributeList ${it.localizedMessage}")
                    it.printStackTrace()
                    view.setRefreshing(false)
                    when {
                        // A NetworkException with this code gets the retry view. Any other failure
                        // shows an error code, which falls back to -100 when the failure is not an
                        // ApiException.
                        it is NetworkException && it.code == -100001 -> {
                            view.showRetry()
                        }
                        it is ApiException -> view.showErrorCode(it.code)
                        else -> view.showErrorCode(-100)
                    }
                })))
    }
}
