/*
 * Turns each ChooseAtApi string stream into a typed bean stream. Every method maps the raw
 * response through ResponseParser.parseOrThrowWithCallback, so subscribers get either a bean or an
 * error. One ChooseAtApi instance per model serves all three calls.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.medialibrary.entity.ChooseAtDataBean
import com.privetix.medialibrary.video.entity.CheckBlackBean
import io.reactivex.Flowable

class ChooseAtModel() {
    private val httpModule = ChooseAtApi()

    fun getMyAtUsers(page: Int, userType: Int): Flowable<ChooseAtDataBean> {
        val observable = httpModule.fetchMyAtUsers(page, userType).map {
            // The anonymous TypeToken subclass keeps the full generic type
            // ApiResponse<ChooseAtDataBean> at runtime, which Gson needs to parse the wrapped
            // bean.
            ResponseParser.parseOrThrowWithCallback<ChooseAtDataBean>(it, object : TypeToken<ApiResponse<ChooseAtDataBean>>() {})
        }
        return observable
    }

    fun searchMyAtUsers(content: String): Flowable<ChooseAtDataBean> {
        val observable = httpModule.searchAtUsers(content).map {
            ResponseParser.parseOrThrowWithCallback<ChooseAtDataBean>(it, object : TypeToken<ApiResponse<ChooseAtDataBean>>() {})
        }
        return observable
    }

    fun checkBlack(bid: String): Flowable<CheckBlackBean> {
        val observable = httpModule.checkBlack(bid).map {
            ResponseParser.parseOrThrowWithCallback<CheckBlackBean>(it, object : TypeToken<ApiResponse<CheckBlackBean>>() {})
        }
        return observable
    }
}
