/*
 * Implements RankRepository by pairing each RankHttpModule call with a map step that parses the
 * reply text into a bean. Parsing uses ResponseParser.parseOrThrow. If that throws, RxJava's map
 * delivers it as onError, which is the path where ContributeRankListPresenter shows an error.
 */
package unnamed

import com.privetix.skeleton.modules.ranklist.entity.ContributeRankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankStageListBean
import io.reactivex.Flowable

class RankListRepositoryImpl : RankRepository {

    /**
     * Each repository instance creates its own RankHttpModule.
     */
    val httpModule = RankHttpModule()
    //region object
    /**
     * 历史排行转化
     */
    private object RankStageConverter {
        fun parseRankStages(string: String): RankStageListBean =
                ResponseParser.parseOrThrow(string, RankStageListBean::class.java)
    }

    /**
     * 总榜转化
     */
    private object TotalRankConverter {
        /**
         * This parses into RankListBean the same way ContributeRankConverter does; the two differ
         * only in which request feeds them.
         */
        fun parseTotalRank(string: String): RankListBean =
                ResponseParser.parseOrThrow(string, RankListBean::class.java)
    }

    /**
     * 个人榜转化
     */
    private object ContributeRankConverter {
        fun parseContributeRank(string: String): RankListBean =
                ResponseParser.parseOrThrow(string, RankListBean::class.java)
    }

    private object ContributeRankListConverter {
        fun parseContributeRankList(string: String): ContributeRankListBean =
                ResponseParser.parseOrThrow(string, ContributeRankListBean::class.java)
    }

    //endregion

    override fun getRankStages(type: Int): Flowable<RankStageListBean> =
            httpModule.getHistoryRank(type)
                    .map { RankStageConverter.parseRankStages(it) }

    override fun getRankListByStage(type: Int, stage: String): Flowable<RankListBean> =
            httpModule.getTotalRankUrl(type, stage)
                    .map { TotalRankConverter.parseTotalRank(it) }

    /**
     * ContributeRankListPresenter calls this method. type chooses the board, and rankTime reaches
     * the server as its "type" value.
     */
    override fun getRankList(type: Int, rankTime: Int, bid: String): Flowable<RankListBean> =
            httpModule.getContributeRankUrl(type, rankTime, bid)
                    .map { ContributeRankConverter.parseContributeRank(it) }

    /**
     * 获得贡献榜列表
     */
    override fun getContributeRankList(): Flowable<ContributeRankListBean> {

        // This is logged every time the Flowable is built.
        Logger2.info("jdoe", "RankListBusiness.getAllContributeRankList called")

        return httpModule.getContributeRankV2()
                .map { ContributeRankListConverter.parseContributeRankList(it) }
    }
}
