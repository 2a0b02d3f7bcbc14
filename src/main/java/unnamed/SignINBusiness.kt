/*
 * Turns the raw response strings from SignInApi into typed sign-in results. One shared instance
 * wires SignInApi to the application context and HTTP client from SkeletonDI, and presenters reach
 * it through getInstance. Each method maps the repository's Flowable<String> through a response
 * parser.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.order.entity.QRResponseEntity
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity

import io.reactivex.Flowable

class SignINBusiness(private val respository: SignInApi) {

    companion object {
        /**
         * Built in the companion's initializer, so SkeletonDI.appCmp() must already be set up
         * before getInstance is first called.
         */
        private val instance: SignINBusiness = run {
            val context = SkeletonDI.appCmp().applicationContext()
            val httpClient = SkeletonDI.appCmp().httpClient()
            val repository = SignInApi(context, httpClient)
            SignINBusiness(repository)
        }

        fun getInstance(): SignINBusiness {
            return instance
        }
    }

    /**
     * 获取签到列表
     */
    fun getSignList(): Flowable<List<SignInEntity>> {
        // The anonymous TypeToken subclass keeps the generic ApiResponse<List<SignInEntity>> type
        // available at runtime for Gson.
        return respository.getSignInList().map { ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<List<SignInEntity>>>() {}) }
    }

    /**
     * 签到接口
     */
    fun requestSignIn(bid: String): Flowable<QRResponseEntity> {
        return respository.requestSignIn(bid).map { SkeletonDI.appCmp().responseParser.parseBody(it, QRResponseEntity::class.java) }
    }

    fun updateRestTime(startTime: Int, endTime: Int, startCycle: String): Flowable<AutoRestRespone> {
        return respository.updateRestTime(startTime, endTime, startCycle).map { ResponseParser.parseWithFallback(it, object : TypeToken<ApiResponse<AutoRestRespone>>() {}, AutoRestRespone::class.java) }
    }
}
