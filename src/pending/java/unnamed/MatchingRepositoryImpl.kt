/*
 * Implements LikeMeApi on top of MatchingHttpModule, mostly by attaching a parser to each raw-text
 * reply. fetchTip and updateCity pass the text through unparsed. getFilterMatchingList is returned
 * as it is, because the HTTP module already parses it.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.social.entity.FilterMatchingResponseEntity
import com.midezo.social.entity.LoveMeList
import com.midezo.social.entity.Rule
import io.reactivex.Flowable

class MatchingRepositoryImpl : LikeMeApi {
    private val matchingModule = MatchingHttpModule()

    /**
     * The anonymous TypeToken subclass keeps the full generic type ApiResponse<LoveMeList> at run
     * time, which a plain class literal would lose to erasure. RuleConverter relies on the same
     * mechanism for Rule.
     */
    private object LoveMeListConverter {
        fun parseLoveMeList(string: String): ApiResponse<LoveMeList> =
                ResponseParser.parseResponse(string, object : TypeToken<ApiResponse<LoveMeList>>() {})
    }

    private object RuleConverter {
        fun parseRules(string: String): ApiResponse<Rule> =
                ResponseParser.parseResponse(string, object : TypeToken<ApiResponse<Rule>>() {})
    }

    private object MarkLikeConverter {
        /**
         * Unlike the other converters, this one uses parseBodyAllowEmpty with a plain class literal.
         */
        fun parseMarkLike(string: String): ApiResponse<String> =
                ResponseParser.parseBodyAllowEmpty(string, String::class.java)
    }

    override fun fetchTip(pageNo: Int): Flowable<String> = matchingModule.getMatchingPage(pageNo)

    /**
     * This sends a like or not-like mark through markLikeOrNot and parses the reply into an
     * ApiResponse whose data type is String.
     */
    override fun sendMessage(bid: String, type: Int, position: Int): Flowable<ApiResponse<String>> =
            matchingModule.markLikeOrNot(bid, type, position)
                    .map { MarkLikeConverter.parseMarkLike(it) }

    override fun fetchLoveMeList(isNoLike: Int, page: Int): Flowable<ApiResponse<LoveMeList>> =
            matchingModule.getLoveMeList(isNoLike, page)
                    .map { LoveMeListConverter.parseLoveMeList(it) }

    /**
     * This takes no input and always sends the same rules request.
     */
    override fun fetchRules(): Flowable<ApiResponse<Rule>> =
            matchingModule.getRuleDescription()
                    .map { RuleConverter.parseRules(it) }

    fun updateCity(city: String): Flowable<String> =
            matchingModule.updateCity(city)

    fun getFilterMatchingList(bids: MutableList<String>): Flowable<ApiResponse<FilterMatchingResponseEntity>> =
            matchingModule.getFilterMatchingList(bids)
}
