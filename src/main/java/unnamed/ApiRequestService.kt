/*
 * Wraps two GET endpoints of a BaseApi created lazily on first use: each call sends the common
 * request params and turns the single response into a Flowable of raw text, buffered under
 * backpressure.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class ApiRequestService {

    private val httpRepository: BaseApi by lazy(ApiRequestServiceFactory)

    fun fetchSignInList(): Flowable<String> {
        return httpRepository.commonGet("https://api.sample-app.example/api/sign_in/list", httpRepository.getRequestParams()).toFlowable(BackpressureStrategy.BUFFER)
    }

    fun fetchPriceNumberPop(): Flowable<String> {
        return httpRepository.commonGet("https://api.sample-app.example/api/price_number/get_price_number_pop", httpRepository.getRequestParams())
                .toFlowable(BackpressureStrategy.BUFFER)
    }

}
