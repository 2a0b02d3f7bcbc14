package unnamed

import android.content.Context
import com.welretra.suit.ioc.QualifierApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject

class UserCenterRepository @Inject constructor(@QualifierApplicationContext context: Context,
                            httpClient: HttpClient3) : BaseApi(context, httpClient) {

    fun getOpenedGameList(): Flowable<String> {
        return commonGet("http://api.service.example/api/home/get_opened_game_list")
                .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getThemeServiceUpdateInfo(themeServiceId: Int): Flowable<String> {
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

}
