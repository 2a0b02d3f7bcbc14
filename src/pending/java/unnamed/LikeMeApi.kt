/*
 * API contract for the like-me feature, exposed as RxJava Flowables: a rules request, a tip by
 * type, a paged list of people who liked the user, and sending a message.
 */
package unnamed

import io.reactivex.Flowable
import com.midezo.social.entity.LoveMeList
import com.midezo.social.entity.Rule

interface LikeMeApi {

    /**
     * 请求规则
     */
    fun fetchRules(): Flowable<ApiResponse<Rule>>

    fun fetchTip(type: Int): Flowable<String>

    /**
     * 有人喜欢时的列表
     * @param pageNum 页码
     * @param pageSize 每页大小
     */
    fun fetchLoveMeList(pageNum: Int, pageSize: Int): Flowable<ApiResponse<LoveMeList>>

    fun sendMessage(bid: String, type: Int, matchType: Int): Flowable<ApiResponse<String>>
}
