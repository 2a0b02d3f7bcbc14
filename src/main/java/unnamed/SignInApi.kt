/*
 * Builds the sign-in HTTP requests on top of BaseApi's commonGet and hands each raw response body
 * upward as a Flowable<String>. BUFFER backpressure queues emitted bodies instead of dropping
 * them.
 */
package unnamed

import android.content.Context

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class SignInApi(context: Context, httpClient: HttpClient3) : BaseApi(context, httpClient) {

    /**
     * 获取签到列表
     */
    fun getSignInList(): Flowable<String> {
        return commonGet("http://api.app.example/api/sign_in/list").toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * 签到接口
     */
    fun requestSignIn(bid: String): Flowable<String> {
        val params = createRequestParams()
        params.put("bid", bid)
        return commonGet("http://api.app.example/api/sign_in/sign", params).toFlowable(BackpressureStrategy.BUFFER)
    }


    /**
     * s and e are sent as the startTime and endTime request parameters, alongside startCycle.
     */
    fun updateRestTime(s: Int, e: Int, startCycle: String): Flowable<String> {
        val params = createRequestParams()
        params.put("startTime", s)
        params.put("endTime", e)
        params.put("startCycle", startCycle)
        return commonGet("http://api.app.example/api/home/update_rest_time", params).toFlowable(BackpressureStrategy.BUFFER)

    }
}
