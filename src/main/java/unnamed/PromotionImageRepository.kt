package unnamed

import io.reactivex.Flowable

/**
 * Both calls yield a String payload inside ApiResponse, itself wrapped in Flowable.
 */
interface PromotionImageRepository {
    fun uploadImage(path: String): Flowable<ApiResponse<String>>
    fun fetchImage(bigSellerId: String): Flowable<ApiResponse<String>>
}
