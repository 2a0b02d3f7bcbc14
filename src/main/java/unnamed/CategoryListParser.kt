/*
 * Maps a response body to an ApiResponse of CategoryListResponse for RxJava map stages. apply
 * delegates to parseCategoryList, which keeps the whole envelope from ResponseParser.parseBody
 * rather than only its payload.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CategoryListResponse

class CategoryListParser : Function<String, ApiResponse<CategoryListResponse>?> {

    @Throws(Exception::class)
    override fun apply(json: String): ApiResponse<CategoryListResponse>? {
        return parseCategoryList(json)
    }

    fun parseCategoryList(json: String): ApiResponse<CategoryListResponse>? {
        return ResponseParser.parseBody(json, CategoryListResponse::class.java)
    }


    companion object {

        val instance = CategoryListParser()
    }
}
