/*
 * Sends the user-center HTTP requests through BaseApi's commonGet and commonPost, converting each
 * to a Flowable with BUFFER backpressure. Each call fills its own parameters from createParams.
 * Theme service calls return the raw response string for ThemeServiceManager to parse. User calls
 * parse in place: parseOrThrow yields an entity, and parseBodyAllowEmpty yields an ApiResponse of
 * String. Only getInfoFreshness moves downstream delivery to the Android main thread.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.modules.usercenter.mine.entity.FressNessInfoEntity
import com.privetix.usercenter.mine.show.entity.GetMyQualityIDData
import com.welretra.suit.ioc.QualifierApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The context carries the application-context qualifier and goes, with the HTTP client, to
 * BaseApi.
 */
class UserCenterRepository @Inject constructor(@QualifierApplicationContext context: Context,
                            httpClient: HttpClient3) : BaseApi(context, httpClient) {

    /**
     * GET with no parameters; the caller parses the reply string.
     */
    fun getOpenedGameList(): Flowable<String> {
        return commonGet("http://api.service.example/api/home/get_opened_game_list")
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getThemeServiceUpdateInfo(themeServiceId: Int): Flowable<String> {
        // themeServiceId is the only added parameter; the raw reply is parsed by
        // ThemeServiceManager.
        val params = createParams()
        params.put("themeServiceId", themeServiceId)
        return commonGet("http://api.service.example/api/home/get_theme_service_update_info", params)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun applyThemeService(themeServiceId: Int,
                          categoryId: Int,
                          themeName: String,
                          themeIntro: String,
                          timeModePrice: Int,
                          roundModePrice: Int,
                          frequencyModePrice: Int,
                          applyConfigList: String): Flowable<String> {
        // applyConfigList arrives already formatted as a JSON object string, and unset prices
        // arrive as 0.
        val params = createParams()
        params.put("themeServiceId", themeServiceId)
        params.put("categoryId", categoryId)
        params.put("themeName", themeName)
        params.put("themeIntro", themeIntro)
        params.put("timeModePrice", timeModePrice)
        params.put("roundModePrice", roundModePrice)
        params.put("frequencyModePrice", frequencyModePrice)
        params.put("applyConfigList", applyConfigList)
        return commonPost("http://api.service.example/api/home/theme_service_apply", params)
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** How fresh the profile of bid is (the one endpoint written for it: no existing request answers this). */
    fun getInfoFreshness(bid: String): Flowable<FressNessInfoEntity> {
        val params = createParams()
        params.put("bid", bid)
        // The map runs on the thread commonGet emits on, and observeOn then delivers parsed
        // results on the main thread.
        return commonGet("http://api.service.example/api/user/get_info_freshness", params)
                .map { ResponseParser.parseOrThrow(it, FressNessInfoEntity::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** The own quality IDs (PersonQualityIDActivity's list). */
    fun getMyQualityId(): Flowable<GetMyQualityIDData> {
        // An exception thrown by the parse in map errors the stream instead of emitting.
        return commonGet("http://api.service.example/api/user/get_my_quality_id", createParams())
                .map { ResponseParser.parseOrThrow(it, GetMyQualityIDData::class.java) }
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** Puts the quality ID to use or takes it off (useStatus); the answer's code and message. */
    fun changeMyQualityStatus(useStatus: Int, qualityId: String): Flowable<ApiResponse<String>> {
        // useStatus and qualityId are sent as given, with no check here.
        val params = createParams()
        params.put("useStatus", useStatus)
        params.put("qualityId", qualityId)
        return commonPost("http://api.service.example/api/user/change_my_quality_status", params)
                .map { ResponseParser.parseBodyAllowEmpty(it, String::class.java) }
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** Reports that the new-quality-ID popup was shown. */
    fun reportNewQualityIDPop(): Flowable<ApiResponse<String>> {
        // Posts only the parameters createParams supplies.
        return commonPost("http://api.service.example/api/user/report_new_quality_id_pop", createParams())
                .map { ResponseParser.parseBodyAllowEmpty(it, String::class.java) }
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** The face-authentication state of bid; its data is the AuthState as JSON text. */
    fun checkFaceAuthState(bid: String): Flowable<ApiResponse<String>> {
        val params = createParams()
        params.put("bid", bid)
        return commonGet("http://api.service.example/api/user/check_face_auth_state", params)
                .map { ResponseParser.parseBodyAllowEmpty(it, String::class.java) }
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    /** Sends the url of the uploaded face image for the real-person identification. */
    fun doImmortalIdentification(url: String): Flowable<ApiResponse<String>> {
        // The url is the only parameter added to the base set.
        val params = createParams()
        params.put("url", url)
        return commonPost("http://api.service.example/api/user/do_immortal_identification", params)
                .map { ResponseParser.parseBodyAllowEmpty(it, String::class.java) }
                .toFlowable(BackpressureStrategy.BUFFER)
    }

}
