package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.CategoryListResponse

class CategoryListParser : Function<String, ApiResponse<CategoryListResponse>?> {

    @Throws(Exception::class)
    override fun apply(s: String): ApiResponse<CategoryListResponse>? {
        return parseCategoryList(s)
    }

    /**
     * Keeps the ApiResponse envelope around CategoryListResponse; the result is nullable, so
     * callers must handle null.
     */
    fun parseCategoryList(s: String): ApiResponse<CategoryListResponse>? {
        return ResponseParser.parseBody(s, CategoryListResponse::class.java)
    }


    companion object {

        val instance = CategoryListParser()
    }
}
