/*
 * Loads one contribution ranking through the repository and rebuilds the public items list from
 * the result, along with the user's row index and own rank entry. Each success clears everything
 * and adds rows in order: a time header, one leaders row, then either one row per later entry or
 * an empty placeholder row. Errors become an empty state or an error code on the view. Both paths
 * turn loading off.
 */
package unnamed

import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType.ITEM_TYPE_RANK_EMPTY_ITEM
import com.privetix.usercenter.person.entity.ContributeRankListItemType.ITEM_TYPE_RANK_ITEM
import com.privetix.usercenter.person.entity.ContributeRankListItemType.ITEM_TYPE_RANK_TIME
import com.privetix.usercenter.person.entity.ContributeRankListItemType.ITEM_TYPE_TOP_THREE
import com.privetix.skeleton.modules.ranklist.entity.RankListBean
import com.privetix.usercenter.person.entity.RankUserItem
import io.reactivex.rxkotlin.subscribeBy

class ContributeRankListPresenter : BasePresenter2<RankListTabView>() {
    private val mBusiness: RankListRepositoryImpl by lazy { RankListRepositoryImpl() }
    var currentUser: RankUserItem? = null
    val items = ArrayList<ContributeRankListItemBean>()
    var page = 1
    /**
     * This is the index in items of the row that holds the signed-in user. It is -1 when the user
     * is absent, and it is reset on every successful load.
     */
    var myRankPosition = -1

    fun loadContributeRank(type: Int, rankTime: Int, bid: String) {
        val challenge = mBusiness.getRankList(type, rankTime, bid)
        // If the repository's parser throws inside its map step, the failure arrives here through
        // onError rather than onNext.
        challenge.subscribeBy(onError = { e ->
            Logger2.info("jdoe", "ContributeRankListTabFragmentPresenter.getContributeList " + e.localizedMessage)
            e.printStackTrace()
            view.setLoading(false)

            if (e is NetworkException && e.code == -100001) {
                // A NetworkException with code -100001 is shown as an empty list, not as an error.
                view.showEmpty()
            } else if (e is ApiException) {
                view.showError(e.code)
            } else {
                // Any other error gets the fixed code -100.
                view.showError(-100)
            }
        }, onNext = { rank: RankListBean ->

            items.clear()
            myRankPosition = -1
            currentUser = null
            items.add(ContributeRankListItemBean(ITEM_TYPE_RANK_TIME, rankTime = rankTime))

            val rankList = rank.rankList
            if (rankList != null) {
                when {
                    // With three or fewer entries, the whole list goes into the leaders row, even
                    // when it is empty, and a placeholder row follows it.
                    rankList.size <= 3 -> {
                        rankList.forEach {
                            if (it.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                                // items.size is 1 here because only the header exists. That is the
                                // index the leaders row is about to take, and the branch below
                                // uses the same value.
                                myRankPosition = items.size
                            }
                        }
                        items.add(ContributeRankListItemBean(ITEM_TYPE_TOP_THREE, rankList = rank.rankList))
                        items.add(ContributeRankListItemBean(ITEM_TYPE_RANK_EMPTY_ITEM))
                    }
                    else -> {
                        when {
                            rankList[0].user?.bid == SkeletonDI.appCmp().accountManager.userId -> myRankPosition = items.size
                            rankList[1].user?.bid == SkeletonDI.appCmp().accountManager.userId -> myRankPosition = items.size
                            rankList[2].user?.bid == SkeletonDI.appCmp().accountManager.userId -> myRankPosition = items.size
                        }
                        items.add(ContributeRankListItemBean(ITEM_TYPE_TOP_THREE, rankList = arrayListOf(rankList[0], rankList[1], rankList[2])))

                        // 第4名起逐条加入列表
                        rankList.subList(3, rankList.size).forEachIndexed { i, item ->

                            if (item.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                                myRankPosition = items.size
                            }

                            // The subList index restarts at 0, so the fourth entry gets ranking
                            // "4", and the bean itself is changed. For example, five entries give
                            // the rows header, leaders, "4" and "5", and a user in fifth place
                            // gets myRankPosition 3.
                            item.ranking = (i + 3 + 1).toString()
                            items.add(ContributeRankListItemBean(ITEM_TYPE_RANK_ITEM, rankList = arrayListOf(item)))
                        }
                    }
                }
            }
            currentUser = rank.myRank

            view.setLoading(false)
            view.showContent()
        })
    }
}
