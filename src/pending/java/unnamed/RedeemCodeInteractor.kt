/*
 * Forwards redeem-code search and record calls unchanged to a lazily created SearchRepository,
 * returning its Flowable of ApiResponse<String> for each.
 */
package unnamed

import io.reactivex.Flowable

class RedeemCodeInteractor : PromotionImageRepository {
    
    private val repository: SearchRepository by lazy { 
        SearchRepository() 
    }
    
    override fun searchRedeemCode(redeemCode: String): Flowable<ApiResponse<String>> {
        return repository.searchRedeemCode(redeemCode)
    }
    
    override fun recordRedeemCode(id: String): Flowable<ApiResponse<String>> {
        return repository.recordRedeemCode(id)
    }
}
