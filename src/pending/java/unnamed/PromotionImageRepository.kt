package unnamed

/**
 * Both calls yield a String payload inside ApiResponse, itself wrapped in klr.
 */
interface PromotionImageRepository {
    fun uploadImage(path: String): klr<ApiResponse<String>>
    fun fetchImage(bigSellerId: String): klr<ApiResponse<String>>
}
