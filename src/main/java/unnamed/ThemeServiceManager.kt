/*
 * Fetches theme service lists and submits theme service applications through UserCenterRepository.
 * Both list calls map their raw response strings through a parser object. applyThemeService
 * flattens an item entity into request values, including a hand-built JSON object of config ids to
 * values. parseApplyResult then reduces the reply to true or raises a DataRuntimeException for any
 * nonzero code.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceItemEntity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceListEntity
import io.reactivex.Flowable
import javax.inject.Inject

class ThemeServiceManager @Inject constructor(var userCenterRepository: UserCenterRepository) {

    fun getThemeServiceList(): Flowable<SystemThemeServiceListEntity> {
        return userCenterRepository.getOpenedGameList()
                .map(ThemeServiceListParserCopy)
    }

    fun getThemeServiceListByCategory(themeServiceId: Int): Flowable<SystemThemeServiceListEntity> {
        return userCenterRepository.getThemeServiceUpdateInfo(themeServiceId)
                .map(ThemeServiceListParser)
    }

    fun applyThemeService(themeServiceId: Int,
                          systemThemeServiceApply: SystemThemeServiceItemEntity): Flowable<Boolean> {
        // A missing category chain sends category id 0.
        val categoryId = systemThemeServiceApply.themeServerHunterCategory?.hunterCategory?.categoryId ?: 0
        var themeNameVM = ""
        var themeIntroVM = ""
        systemThemeServiceApply.normal?.forEach {
            if (it.themeConfigName == "") {
                themeNameVM = it.userConfigValue ?: ""
            }
            if (it.themeConfigName  == "") {
                themeIntroVM = it.userConfigValue ?: ""
            }
            if (it.themeConfigName == "") {
                themeIntroVM = it.userConfigValue ?: ""
            }
        }
        // 价格为0时按0处理，否则取对应价格
        val applyPriceLimit = systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit
        // Each price is the formatted value when present and 0 otherwise; a null applyPriceLimit
        // makes the != 0 test true, and the elvis then yields 0.
        val timeModePriceVM = if (applyPriceLimit?.userTimeModePriceFormat != 0) {
            applyPriceLimit?.userTimeModePriceFormat ?: 0
        } else 0
        val roundModePriceVM = if (applyPriceLimit?.userRoundModePriceFormat != 0) {
            applyPriceLimit?.userRoundModePriceFormat ?: 0
        } else 0
        val frequencyModePriceVM = if (applyPriceLimit?.userFrequencyModePriceFormat != 0) {
            applyPriceLimit?.userFrequencyModePriceFormat ?: 0
        } else 0

        // Keys are config ids; configs (5,"a") and (6,null) give {"5":"a","6":""}, with no comma
        // after the last entry, and a null list gives {}.
        var applyConfigListVM = "{"
        systemThemeServiceApply.themeServerHunterCategory?.systemThemeServiceConfigList?.forEachIndexed{ index, systemThemeServiceConfigEntity ->
            applyConfigListVM += if (index == systemThemeServiceApply.themeServerHunterCategory?.systemThemeServiceConfigList?.lastIndex) {
                "\"${systemThemeServiceConfigEntity.sThemeServiceConfigId}\":\"${systemThemeServiceConfigEntity.userConfigValue ?: ""}\""
            } else {
                "\"${systemThemeServiceConfigEntity.sThemeServiceConfigId}\":\"${systemThemeServiceConfigEntity.userConfigValue ?: ""}\","
            }
        }
        applyConfigListVM += "}"
        return userCenterRepository.applyThemeService(themeServiceId,
                categoryId, themeNameVM, themeIntroVM,
                timeModePriceVM, roundModePriceVM, frequencyModePriceVM, applyConfigListVM)
                .map { parseApplyResult(it) }
    }

    /**
     * Only code 0 returns true; any other code, including the default -1, throws with the message
     * and raw reply, which errors the Flowable.
     */
    private fun parseApplyResult(result: String): Boolean {
        // A reply that is not a JSON object counts as code -1 with no message.
        val json = try {
            org.json.JSONObject(result)
        } catch (e: org.json.JSONException) {
            org.json.JSONObject()
        }
        val error: Int = json.optInt("code", -1)
        val message: String = json.optString("msg", "")
        if (error != 0) {
            throw DataRuntimeException(message, result, error)
        }
        return true
    }
}
