/*
 * Rank data source whose calls each return a Flowable: stages are fetched by Int type, lists by
 * stage type or by stage id with a page, and the contribute list takes no input.
 */
package unnamed

import io.reactivex.Flowable
import com.privetix.skeleton.modules.ranklist.entity.ContributeRankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankStageListBean

interface RankRepository {
    fun getRankStages(type: Int): Flowable<RankStageListBean>
    fun getRankListByStage(stageType: Int, rankType: String): Flowable<RankListBean>
    /**
     * rankType is a String here, while getRankStages takes its type as an Int.
     */
    fun getRankList(stageId: Int, page: Int, rankType: String): Flowable<RankListBean>
    fun getContributeRankList(): Flowable<ContributeRankListBean>
}
