/*
 * Turns a raw response body into an ApiResponse wrapping CategoryAccountListResponse, for use in
 * RxJava map operators. apply only forwards to parseCategoryAccountList, which returns the whole
 * envelope from ResponseParser.parseBody.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CategoryAccountListResponse

class CategoryAccountListParser : Function<String, ApiResponse<CategoryAccountListResponse>?> {

    companion object {
        val instance = CategoryAccountListParser()
    }

    @Throws(Exception::class)
    override fun apply(json: String): ApiResponse<CategoryAccountListResponse>? {
        return parseCategoryAccountList(json)
    }

    fun parseCategoryAccountList(json: String): ApiResponse<CategoryAccountListResponse>? {
        return ResponseParser.parseBody(json, CategoryAccountListResponse::class.java)
    }

}
