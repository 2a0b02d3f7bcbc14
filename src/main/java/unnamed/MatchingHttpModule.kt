/*
 * Builds the parameters for each matching request and sends them through BaseApi's commonGet or
 * commonPost. Each reply becomes a Flowable with BUFFER backpressure, so no reply is dropped when
 * the consumer is slower. Most methods return the raw reply text for the caller to parse. Only
 * getFilterMatchingList parses in place, into an ApiResponse of FilterMatchingResponseEntity.
 */
package unnamed

import com.privetix.skeleton.modules.social.entity.FilterMatchingResponseEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class MatchingHttpModule : BaseApi(SkeletonDI.appCmp().getAppContext(), SkeletonDI.appCmp().getHttpClient()) {
    /**
     * Only getFilterMatchingList uses this converter. Because it runs inside map, anything
     * parseBody throws ends that Flowable with an error.
     */
    private object FilterMatchingConverter {
        fun parseFilterMatching(string: String): ApiResponse<FilterMatchingResponseEntity> =
                ResponseParser.parseBody(string, FilterMatchingResponseEntity::class.java)
    }
    fun getMatchingPage(pageNo: Int): Flowable<String> {
        val param = newParams()
        param.put("pageNo", pageNo)
        return commonGet("", param).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun markLikeOrNot(bid: String, type: Int, position: Int): Flowable<String> {
        val param = newParams()
        param.put("type", type)
        param.put("toBid", bid)
        param.put("position", position)
        return commonGet("https://api.app.example/api/sociality/macthing/mark_feel", param)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    //喜欢我的纪录
    fun getLoveMeList(isNoLike: Int, page: Int): Flowable<String> {
        val param = newParams()
        param.put("isNoLike", isNoLike)
        param.put("page", page)
        return commonPost("https://api.app.example/api/sociality/macthing/get_love_my_list", param)
                .toFlowable(BackpressureStrategy.BUFFER)
    }


    //获取规则介绍
    fun getRuleDescription(): Flowable<String> {
        // This is the only request here sent without a parameter set.
        return commonGet("https://api.app.example/api/sociality/macthing/get_rule_description")
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun updateCity(cityName: String): Flowable<String> {
        val newParams = newParams()
        newParams.put("city", cityName)
        return commonPost("https://api.app.example/api/sociality/macthing/update_city", newParams)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    //用户喜好列表
    fun getFilterMatchingList(bids: MutableList<String>): Flowable<ApiResponse<FilterMatchingResponseEntity>> {
        val newParams = newParams()
        // The bid list is sent as one string made by the list's own toString. For an ArrayList
        // holding a and b, that string is "[a, b]".
        newParams.put("bidList", bids.toString())
        return commonPost("https://api.app.example/api/sociality/macthing/get_my_macthing_list", newParams)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map { FilterMatchingConverter.parseFilterMatching(it) }
    }
}
